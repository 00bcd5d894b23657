// Stand-in for iFlytek's SpeechUser: a speech service's sign-in; it signs in only to a server_url that is a URL.
package com.iflytek.speech;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class SpeechUser {
	private static final SpeechUser USER = new SpeechUser();

	public static SpeechUser getUser() {
		return USER;
	}

	/** The speech server signed in to; null when the params name none that is a URL. */
	private URL server;

	public void login(Context context, String user, String password, String params, Object listener) {
		server = null;
		for (String param : params.split(","))
			if (param.startsWith("server_url="))
				try {
					server = new URL(param.substring("server_url=".length()));
				} catch (MalformedURLException e) {
				}
	}

	boolean isLoggedIn() {
		return server != null;
	}
}
