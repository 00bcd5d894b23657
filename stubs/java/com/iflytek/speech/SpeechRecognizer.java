// Stand-in for iFlytek's SpeechRecognizer: no microphone here; it hears only words handed to setHeardText.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SpeechRecognizer {
	private static String heardText;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecognizerListener listener;

	public static SpeechRecognizer createRecognizer(Context context, String params) {
		return new SpeechRecognizer();
	}

	/** The words the next session hears, for a test or a run. */
	public static void setHeardText(String text) {
		heardText = text;
	}

	public void startListening(RecognizerListener l, String ent, String params, String grammar) {
		if (!SpeechUser.getUser().isLoggedIn()) {
			handler.post(() -> l.onEnd(new SpeechError("not logged in")));
			return;
		}
		listener = l;
		handler.post(l::onBeginOfSpeech);
	}

	/** Ends the session: its words, or an error when none were heard. */
	public void stopListening() {
		final RecognizerListener l = listener;
		if (l == null)
			return;
		listener = null;
		final String text = heardText;
		heardText = null;
		handler.post(() -> {
			l.onEndOfSpeech();
			if (text == null) {
				l.onEnd(new SpeechError("no speech heard"));
				return;
			}
			ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
			results.add(new RecognizerResult(text));
			l.onResults(results, true);
			l.onEnd(null);
		});
	}

	public void cancel() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
