// Stand-in for the player library's VolumeUtils: the music stream's volume.
package io.vov.vitamio.utils;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {
	private final AudioManager audioManager;

	public VolumeUtils(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public int getCurVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVolume(int volume) {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
}
