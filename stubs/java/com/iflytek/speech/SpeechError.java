// Stand-in for iFlytek's SpeechError.
package com.iflytek.speech;

public class SpeechError {
	private final String errorDesc;

	public SpeechError(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public String getErrorDesc() {
		return errorDesc;
	}
}
