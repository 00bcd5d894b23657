// Stand-in for the Gridsum video tracker's VideoInfo: the described video.
package com.gridsum.videotracker.entity;

public class VideoInfo {
	public String VideoName;
	public String VideoUrl;
	public String Cdn;
	public String VideoTVChannel;
	public String VideoWebChannel;
	public String extendProperty1;
	public String extendProperty2;
	public String extendProperty3;

	public VideoInfo(String videoId) {
	}
}
