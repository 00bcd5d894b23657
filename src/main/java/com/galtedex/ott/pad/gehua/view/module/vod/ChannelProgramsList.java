/*
 * Wraps the list of ChannelPrograms entries, null when nothing filled it.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class ChannelProgramsList {
	private List<ChannelPrograms> channelPrograms;

	public List<ChannelPrograms> getChannelPrograms() {
		return channelPrograms;
	}
}
