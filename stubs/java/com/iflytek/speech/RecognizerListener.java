// Stand-in for iFlytek's RecognizerListener: the callbacks of one recognition session.
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onVolumeChanged(int volume);

	void onEndOfSpeech();

	void onResults(ArrayList<RecognizerResult> results, boolean isLast);

	void onEvent(int eventType, int arg1, int arg2, String info);

	void onEnd(SpeechError error);

	void onCancel();
}
