// Stand-in for iFlytek's RecognizerResult: recognised text.
package com.iflytek.speech;

public class RecognizerResult {
	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
