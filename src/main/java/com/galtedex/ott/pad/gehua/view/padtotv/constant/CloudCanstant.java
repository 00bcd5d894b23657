/*
 * Constants shared by the pad-to-TV code: the request heads that command strings start with,
 * message codes for network state, cloud command types, terminal types and the class names of the
 * live and VOD activities.
 */
package com.galtedex.ott.pad.gehua.view.padtotv.constant;

public class CloudCanstant {
	
	/**
	 * java 对CC库请求的标识头
	 */
	public static final String URL_HEAD_Query = "query://get_status";
	
	/**
	 * The query, live, back and VOD heads are the four that CloudRequestInterceptor intercepts.
	 */
	public static final String URL_HEAD_LIVE = "ui://play.html";
	
	public static final String URL_HEAD_BACK = "XornPvr://";
	
	public static final String URL_HEAD_VOD = "XorVOD://";
	
	public static final String URL_HEAD_VOLUME_CONTRAL = "Volume://";
	
	public static final String URL_HEAD_PLAY_CONTRAL = "VodAction://";
	
	/**
	 * Network-state message codes run 9000 to 9002.
	 */
	public static final int MSG_NETWORK_CONNECTED=9000;
	public static final int MSG_NETWORK_UNCONNECTED=9001;
	public static final int MSG_NETWORK_DISCONNECTED=9002;

	public static final int CLOUD_CMD_TYPE_TONGZHI=0;
	public static final int CLOUD_CMD_TYPE_CONTRAL=1;
	
	public static final int TERMINAL_TYPE_STB=1;
	public static final int TERMINAL_TYPE_MOBILE=2;
	
	/**
	 * Held as strings, so these activity names are not checked against any class.
	 */
	public static final String VOD_ACTIVITY = "com.galtedex.dvbott.vod.activity.VodActivity";
	public static final String LIVE_ACTIVITY = "com.galtedex.dvbott.live.activity.LiveActivity";
}
