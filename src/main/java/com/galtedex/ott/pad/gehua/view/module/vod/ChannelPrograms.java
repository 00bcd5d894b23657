/*
 * Links a channel resource code to its current Program; both are read-only and null when never
 * set.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

public class ChannelPrograms {
	private String channelResourceCode;
	private Program currentProgram;

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public Program getCurrentProgram() {
		return currentProgram;
	}
}
