// Stand-in for the Gridsum video tracker's VodMetaInfo.
package com.gridsum.videotracker.entity;

public class VodMetaInfo {
	public void setIsBitrateChangeable(boolean changeable) {
	}
}
