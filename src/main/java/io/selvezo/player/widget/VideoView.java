/*
 * Wraps one Vitamio MediaPlayer at a time behind a SurfaceView and acts as the MediaController's
 * player. setVideoPath builds a new player for each path and forwards its prepared, error and
 * completion events to the listeners set on this view; the player starts on prepare only when the
 * static bool allows. mediaSet joins the top bar, the live bottom bar and the main controller to
 * this view, and it needs setMediaController to have run first. Most other methods either store a
 * value or hand it on to a controller. Several getters return static views held by the controller
 * classes rather than by this instance.
 */
package io.selvezo.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.VodPlayerUrl;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.VolumeUtils;

import java.util.Map;

/**
 * 播放器画面: plays one path at a time and joins the top, bottom and live
 * controllers to it.
 */
public class VideoView extends SurfaceView implements
		MediaController.MediaPlayerControl, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	/** Play as soon as the current path is prepared; start() sets it, pause() clears it. */
	public static boolean bool;
	/** "0" VOD, "1" live. */
	public static String playType;

	/**
	 * Replaced on each setVideoPath and released when the view leaves its window; null until the
	 * first path is opened.
	 */
	private MediaPlayer mediaPlayer;
	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnErrorListener onErrorListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	/**
	 * Set by setMediaController. mediaSet and setVolumeVisibility use it without a null check, so
	 * it must be set before either is called.
	 */
	private MediaController mediaController;
	private MediaControllerTop mcTop;
	private MediaControllerButtomLive mcbl;
	private ImageButton lockscreenBtn;
	private ChannelInfo channelInfo;
	private String userCode;
	private String videoTitle;
	private String playType2;
	private boolean monitorVolumeKey;
	/**
	 * The three visibility ints are only stored and returned here; nothing in this class applies
	 * them to a view.
	 */
	private int rlTopControllerVisibility;
	private int lockscreenBtnVisibility;
	private int llBottomVisibility;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both bars are created here, so they exist before any setter forwards a value to them.
		mcTop = new MediaControllerTop(context);
		mcbl = new MediaControllerButtomLive(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** Opens the path only while shown: a hidden view has no surface to play on. */
	public void setVideoPath(String path) {
		// Returning here leaves any earlier player as it was, still playing if it was playing.
		if (getVisibility() != VISIBLE)
			return;
		// The old player is released before the new one is built, so at most one player is alive
		// at a time.
		if (mediaPlayer != null)
			mediaPlayer.release();
		mediaPlayer = new MediaPlayer(getContext());
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setDataSource(path);
		mediaPlayer.setDisplay(getHolder());
		// Preparation runs asynchronously; onPrepared below is called once it finishes.
		mediaPlayer.prepareAsync();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// bool is static, so a start() or pause() on any VideoView decides whether this player
		// starts. A start() called before prepare is remembered in this way.
		if (bool)
			mp.start();
		if (onPreparedListener != null)
			onPreparedListener.onPrepared(mp);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// With no listener the error counts as unhandled, and false goes back to the player.
		return onErrorListener != null && onErrorListener.onError(mp, what, extra);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (onCompletionListener != null)
			onCompletionListener.onCompletion(mp);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	@Override
	public void start() {
		// Set even when no player exists yet, so the next prepared path starts on its own.
		bool = true;
		if (mediaPlayer != null)
			mediaPlayer.start();
	}

	@Override
	public void pause() {
		bool = false;
		if (mediaPlayer != null)
			mediaPlayer.pause();
	}

	@Override
	public void seekTo(long pos) {
		if (mediaPlayer != null)
			mediaPlayer.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	@Override
	public long getDuration() {
		// Both time getters return 0 before any path has been opened.
		return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
	}

	@Override
	public long getCurrentPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	/** The player reports no buffering. */
	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/** The player renders no frames to capture. */
	public Bitmap getCurrentFrame() {
		return null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After the view leaves its window, playback needs a new setVideoPath.
		if (mediaPlayer != null)
			mediaPlayer.release();
	}

	public void setMediaController(MediaController controller) {
		mediaController = controller;
	}

	/**
	 * Joins the controllers to this view; call after the play type, channel
	 * and definitions are set.
	 */
	public void mediaSet() {
		mcbl.setAnchorView(this);
		mcTop.setAnchorView(this);
		mcTop.setVideoTitle(videoTitle);
		// mediaController must already be set here; a null one fails at this call.
		mediaController.setMcTop(mcTop);
		mediaController.setMcButtomLive(mcbl);
		mediaController.setAnchorView(this);
		mediaController.setMediaPlayer(this);
		// Looked up in the controller's own views after it has been given its anchor and player.
		lockscreenBtn = (ImageButton) mediaController.findViewById(R.id.mediacontroller_lockscreen);
		// Tag 1 means unlocked, and each click flips the tag between 1 and 2.
		lockscreenBtn.setTag(1);
		lockscreenBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On tag 1, a click locks: it shows the lockscreen drawable and fixes the
				// orientation. On tag 2 it unlocks and lets the user rotate again. The cast
				// requires this view to live in an Activity context.
				boolean lock = Integer.parseInt(v.getTag().toString()) == 1;
				v.setTag(lock ? 2 : 1);
				v.setBackgroundResource(lock ? R.drawable.mediacontroller_lockscreen
						: R.drawable.mediacontroller_unlockscreen);
				((Activity) getContext()).setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED
						: ActivityInfo.SCREEN_ORIENTATION_USER);
			}
		});
		mediaController.setLockscreenBtn(lockscreenBtn);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN toggles the controller, so one tap toggles once; returning true keeps
		// the rest of the gesture here.
		if (mediaController != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mediaController.isShowing())
				mediaController.hide();
			else
				mediaController.show();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are taken only while monitoring is on and a controller exists; every other
		// key goes to super.
		if (monitorVolumeKey && mediaController != null
				&& (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			VolumeUtils volume = new VolumeUtils(getContext());
			// Example: a current volume of 5 with volume-up asks for 6. The seek bar then reads
			// the volume back rather than using 6, so it shows whatever level VolumeUtils kept.
			volume.setVolume(volume.getCurVolume() + (keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1));
			mediaController.getVolumeSeekbar().setProgress(volume.getCurVolume());
			mediaController.setVolumeStatus();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setMonitorVolumeKey(boolean monitor) {
		monitorVolumeKey = monitor;
	}

	public void setVideoMaLv(VodPlayerUrl vodPlayerUrl) {
		if (mediaController != null)
			mediaController.setVideoMaLv(vodPlayerUrl);
	}

	public void setVolumeVisibility(int visibility) {
		// Forwards to the controller without checking it, so setMediaController must come first.
		mediaController.setVolumeVisibility(visibility);
	}

	public void setVideoTitle(String title) {
		videoTitle = title;
	}

	public View getVideoTitle() {
		// A static view of MediaControllerTop, shared by every top bar rather than taken from
		// mcTop.
		return MediaControllerTop.titleView;
	}

	public void setVideoTitleVisibility(int visibility) {
		getVideoTitle().setVisibility(visibility);
	}

	/** This view shows no brightness or volume gesture hints. */
	public void setHintBrightnessVisibility(int visibility) {
	}

	public void setHintVolumeVisibility(int visibility) {
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserCode() {
		return userCode;
	}

	/** The top bar sends the session's user when it adds a favourite, so no name is kept here. */
	public void setUserName(String userName) {
	}

	public void setResourceCode(String resourceCode) {
		// Both caption setters forward to the top bar, which keeps the value; this view holds no
		// copy.
		mcTop.setResourceCode(resourceCode);
	}

	public void setCaptionName(String captionName) {
		mcTop.setCaptionName(captionName);
	}

	public void setPlayType(String type) {
		// playType is static, so setting it changes the value for every VideoView and for any code
		// that reads VideoView.playType.
		playType = type;
	}

	public String getPlayType() {
		return playType;
	}

	/** "0" film, "1" series. */
	public void setPlayType2(String type) {
		playType2 = type;
	}

	public String getPlayType2() {
		return playType2;
	}

	/** The seek bar also drives live time shift, so it is never hidden. */
	public boolean isLive() {
		return false;
	}

	/** This view has no guide of its own over the picture. */
	public int getGuideVisibility() {
		return View.GONE;
	}

	public void setChannelInfo(ChannelInfo info) {
		channelInfo = info;
		// Kept for getChannelInfo and also handed to the live bottom bar.
		mcbl.setChannelInfo(info);
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public MediaControllerButtomLive getMCBL() {
		return mcbl;
	}

	public void setMapOne(Map<String, String> one) {
		// Both map setters pass their map straight to the top bar, through getMapone and
		// getMaptwo.
		mcTop.getMapone(one);
	}

	public void setMapTwo(Map<String, String> two) {
		mcTop.getMaptwo(two);
	}

	public View getTopController() {
		// Read from this view's mcTop instance, unlike the static views returned by the getters
		// below.
		return mcTop.rl_topcontroll;
	}

	public void setRlTopControllerVisibility(int visibility) {
		rlTopControllerVisibility = visibility;
	}

	public int getRlTopControllerVisibility() {
		return rlTopControllerVisibility;
	}

	public View getHs() {
		// hs is static in MediaControllerButtomLive and is not taken from mcbl.
		return MediaControllerButtomLive.hs;
	}

	public void setLlBottomVisibility(int visibility) {
		llBottomVisibility = visibility;
	}

	public int getLlBottomVisibility() {
		return llBottomVisibility;
	}

	public View getLockscreenBtn() {
		// Null until mediaSet has run.
		return lockscreenBtn;
	}

	public void setLockscreenBtnVisibility(int visibility) {
		lockscreenBtnVisibility = visibility;
	}

	public int getLockscreenBtnVisibility() {
		return lockscreenBtnVisibility;
	}

	public View getShareBtn() {
		// This getter and the ones after it return static views of MediaControllerTop, the same
		// objects whichever VideoView asks.
		return MediaControllerTop.shareBtn1;
	}

	public View getBack() {
		return mcTop.backBtnLayout;
	}

	public View getBackBtn() {
		return MediaControllerTop.backBtn;
	}

	public View upBtn() {
		return MediaControllerTop.upBtn;
	}

	public View downBtn() {
		return MediaControllerTop.downBtn;
	}

	public TextView liveBtn() {
		return MediaControllerTop.liveBtn;
	}
}
