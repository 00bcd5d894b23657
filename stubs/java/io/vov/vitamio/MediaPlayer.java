// Stand-in for Vitamio's MediaPlayer: opens the stream over HTTP and keeps a clock-driven position; renders nothing.
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_ERROR_IO = -1004;
	/** Length assumed when the server states none in X-Duration-Ms. */
	private static final long DEFAULT_DURATION = 30 * 60 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String path;
	private long duration;
	private long position;
	private long startedAt;
	private boolean playing;
	private boolean released;
	private OnPreparedListener onPreparedListener;
	private OnErrorListener onErrorListener;
	private OnCompletionListener onCompletionListener;
	private final Runnable completion = () -> {
		position = duration;
		playing = false;
		if (onCompletionListener != null)
			onCompletionListener.onCompletion(this);
	};

	public MediaPlayer(Context context) {
	}

	public void setDataSource(String path) {
		this.path = path;
	}

	/**
	 * The holder is ignored; Vitamio draws the decoded frames onto it.
	 */
	public void setDisplay(SurfaceHolder holder) {
	}

	public void prepareAsync() {
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
				int code = conn.getResponseCode();
				long length = conn.getHeaderFieldLong("X-Duration-Ms", DEFAULT_DURATION);
				conn.disconnect();
				handler.post(code < 300 ? () -> prepared(length) : () -> error(MEDIA_ERROR_UNKNOWN, code));
			} catch (IOException e) {
				handler.post(() -> error(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO));
			}
		}).start();
	}

	private void prepared(long length) {
		if (released)
			return;
		duration = length;
		if (onPreparedListener != null)
			onPreparedListener.onPrepared(this);
	}

	private void error(int what, int extra) {
		if (!released && onErrorListener != null)
			onErrorListener.onError(this, what, extra);
	}

	public void start() {
		if (playing || duration == 0)
			return;
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		handler.postDelayed(completion, duration - position);
	}

	public void pause() {
		if (!playing)
			return;
		position = getCurrentPosition();
		playing = false;
		handler.removeCallbacks(completion);
	}

	public void stop() {
		pause();
		position = 0;
	}

	public void release() {
		pause();
		released = true;
	}

	public void seekTo(long msec) {
		boolean wasPlaying = playing;
		pause();
		position = Math.max(0, Math.min(msec, duration));
		if (wasPlaying)
			start();
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getCurrentPosition() {
		return playing ? Math.min(duration, position + SystemClock.uptimeMillis() - startedAt) : position;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * Always 0 here, as is the height below, where Vitamio reports the decoded video's size once
	 * prepared.
	 */
	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		onCompletionListener = listener;
	}
}
