/*
 * Wraps the channelInfo list of ChannelInfo entries, null until filled.
 */
package com.galtedex.ott.pad.gehua.view.module.vod;

import java.util.List;

public class ListChannelInfo {
	private List<ChannelInfo> channelInfo;

	public List<ChannelInfo> getChannelInfo() {
		return channelInfo;
	}
}
