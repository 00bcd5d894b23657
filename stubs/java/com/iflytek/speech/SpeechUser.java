// Stand-in for iFlytek's SpeechUser: a speech service's sign-in; nothing to sign in to here.
package com.iflytek.speech;

import android.content.Context;

public class SpeechUser {
	private static final SpeechUser USER = new SpeechUser();

	public static SpeechUser getUser() {
		return USER;
	}

	public void login(Context context, String user, String password, String params, Object listener) {
	}
}
