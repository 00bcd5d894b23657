/*
 * Gives the live tests their helpers. liveTab() opens the main screen on its live tab, and login()
 * logs in through LoginDialog. get(), today() and booked() read the portal's programme and booking
 * data with fetch. player() starts LivePlayerActivity for a hand-built ChannelInfo, and playing()
 * reads the video view's media path by reflection. The helpers are static and keep no state;
 * login() goes through the shared Session.
 */
package com.galtedex.ott.pad.gehua.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.PortalTest;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.util.Session;

import java.io.Serializable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The live tab and player as the user reaches them, and what the stand-in server holds. */
abstract class LiveBase extends PortalTest {
	/**
	 * Base that get() puts in front of every path and query.
	 */
	static final String PORTAL = "http://ott.portal.example:8080";

	/** The main screen on its second tab, the live tab. */
	static Activity liveTab() throws Exception {
		Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		RadioGroup tabs = main.findViewById(R.id.rg_nav_content_live);
		// Holds until there are at least two tabs, since index 1 is clicked.
		waitFor(() -> tabs.getChildCount() > 1);
		tabs.getChildAt(1).performClick();
		return main;
	}

	/** Logs in as the seed user through the app's login dialog. */
	static void login(Activity activity) {
		// Clears the shared Session's login flag before the dialog is made; sendLogin then answers
		// the dialog with the seed user's credentials.
		Session.getInstance().setLogined(false);
		LoginDialog.createLoginDialog(activity);
		sendLogin("13800000001", "123456");
	}

	static JSONObject get(String pathAndQuery) {
		return JSON.parseObject(fetch(PORTAL + pathAndQuery));
	}

	/** Today's programmes of a channel, as the server lists them. */
	static JSONArray today(String channel) {
		return get("/msis/getChannelProgram?channelResourceCode=" + channel + "&userName=13800000001").getJSONArray("program");
	}

	/** Whether the seed user has booked the programme, as the server holds it. */
	static boolean booked(String programId) {
		// Looks for the id in quotes anywhere in the books text, so "12" does not match "123". A
		// match anywhere in that JSON text counts as booked.
		return get("/userCenter/queryBook?userName=13800000001").getString("books").contains("\"" + programId + "\"");
	}

	/** The live player for a channel, opened with the given Platform and extras (texts, or objects for its bundle). */
	static LivePlayerActivity player(String assetID, String platform, Object... extras) throws Exception {
		ChannelInfo info = new ChannelInfo();
		info.setAssetID(assetID);
		info.setChannelName("综合频道");
		info.setChannelNumber("1");
		Bundle bundle = new Bundle();
		bundle.putSerializable("assetlist", info);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class)
				.putExtra("bundle", bundle).putExtra("LiveVod", "1").putExtra("Platform", platform);
		// Extras come as name and value pairs: a String value becomes an intent extra, anything
		// else goes into the bundle as Serializable. E.g. ("lujing2", "x", "k", obj) puts lujing2
		// on the intent and k in the bundle. An odd count throws at the last name, and a value
		// that is not Serializable throws ClassCastException.
		for (int i = 0; i < extras.length; i += 2) {
			if (extras[i + 1] instanceof String) {
				intent.putExtra((String) extras[i], (String) extras[i + 1]);
			} else {
				bundle.putSerializable((String) extras[i], (Serializable) extras[i + 1]);
			}
		}
		return (LivePlayerActivity) Launch.open(intent);
	}

	/** The media path the player's video view plays now, or null. */
	static String playing(LivePlayerActivity player) {
		// Returns null when the video view has no mediaPlayer; otherwise returns that player's
		// path field.
		Object mp = ReflectionHelpers.getField(player.getVideoView(), "mediaPlayer");
		return mp == null ? null : (String) ReflectionHelpers.getField(mp, "path");
	}
}
