/*
 * Drives an on-screen playback control bar for a VideoView and keeps it in sync with the player.
 * When built in code, the bar lives in a PopupWindow that the controller positions over the video.
 * When inflated from XML, it is this view, and showing or hiding it only toggles visibility.
 * mHandler runs the one-second progress tick, the auto-hide timer and the delayed rotation
 * release, and a second handler auto-hides after the volume slider is released. The seek bar
 * always spans 0..1000: VOD seeks the player directly, while live turns the bar into a seconds
 * delay and requests a new stream URL through requestLive. Call setAnchorView and setMediaPlayer
 * before show, because both the layout and the pause icon read them.
 */
package io.selvezo.player.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.live.ProgramListFragment;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.BitPlayUrlList;
import com.galtedex.ott.pad.gehua.view.module.vod.Program;
import com.galtedex.ott.pad.gehua.view.module.vod.VodPlayerUrl;
import com.galtedex.ott.pad.gehua.view.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import io.selvezo.player.listener.OnCallbackListener;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.CommonUtils;
import io.vov.vitamio.utils.DensityUtil;
import io.vov.vitamio.utils.DeviceUtils;
import io.vov.vitamio.utils.Log;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.utils.VolumeUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class MediaController extends FrameLayout {

	/**
	 * Span in seconds for the seekType 2 live mode, read from the "durTime" preference (default
	 * 100); the h:m:s arithmetic below treats it as seconds.
	 */
	private long durTime;
	/**
	 * The "config" preferences hold the stored small-screen size ("wid", "hei"), the live
	 * "durTime" and "delay" values, and the first-run guide flags; editor writes back to the same
	 * file.
	 */
	private SharedPreferences sp;
	private String userCode;
	private String userName;
	private String beforeTime;

	/**
	 * Programmatic path: mFromXml is still false here, so both popup windows are created and
	 * setAnchorView later inflates the bar into this view and uses it as popup content.
	 * initController always returns true, so only mFromXml decides this branch.
	 */
	public MediaController(Context context) {
		super(context);
		if (!mFromXml && initController(context)) {
			initFloatingWindow();
			initVolumeWindow();
		}
	}

	/**
	 * XML path: the controller is its own root and no popup windows are created, so mWindow and
	 * volumeWindow stay null. show and hide take their mFromXml branches, which just toggle this
	 * view's visibility.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = this;
		mFromXml = true;
		initController(context);

	}

	public void setLockscreenBtn(ImageButton lockscreenBtn) {
		this.lockscreenBtn = lockscreenBtn;
	}

	/**
	 * Caches the context, preferences, editor, AudioManager and VolumeUtils that every later
	 * method relies on; it has no failure path and always reports success.
	 */
	private boolean initController(Context context) {
		mContext = context;
		sp = mContext.getSharedPreferences("config",
				Activity.MODE_PRIVATE);
		editor = sp.edit();
		mAM = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		volumeUtils = new VolumeUtils(context);

		return true;
	}

	/**
	 * Only the XML constructor sets mRoot before inflation finishes, so this wires the child
	 * buttons for that path; the popup path wires them in setAnchorView instead.
	 */
	@Override
	public void onFinishInflate() {
		if (mRoot != null)
			initControllerView(mRoot);
	}

	private OnCallbackListener onCallbackListener;
	/**
	 * Codes the external listener wants to handle itself; findType checks them, and code 4 takes
	 * over the full/small screen button.
	 */
	private int[] callBackTypes;

	/**
	 * If types contains 4, a switch-screen tap calls onCallback(4, null) instead of resizing the
	 * video here. A null array means no type is delegated.
	 */
	public void setOnCallbackListener(
			OnCallbackListener onCallbackListener, int[] types) {
		this.onCallbackListener = onCallbackListener;
		this.callBackTypes = types;
	}

	public void setMcTop(MediaControllerTop mcTop) {
		this.mcTop = mcTop;
	}

	public void setMcButtomLive(MediaControllerButtomLive mcButtomLive) {
		this.mcButtomLive = mcButtomLive;
	}

	/**
	 * Non-focusable, so key events stay with the activity; content and width are set later by
	 * setAnchorView, once the anchor and stored sizes are known.
	 */
	private void initFloatingWindow() {
		mWindow = new PopupWindow(mContext);
		mWindow.setFocusable(false);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);
		mAnimStyle = android.R.style.Animation;
	}

	/**
	 * Builds the vertical volume popup, whose slider range is 0 to the device's maximum volume, so
	 * progress maps one-to-one to volume steps.
	 */
	private void initVolumeWindow() {
		volumeWindow = new PopupWindow(mContext);
		volumeWindow.setFocusable(false);
		volumeWindow.setBackgroundDrawable(null);
		volumeWindow.setOutsideTouchable(true);
		View volumeView = makeVolumeView();
		volumeWindow.setContentView(volumeView);
		volumeWindow.setWidth(LayoutParams.WRAP_CONTENT);
		volumeWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mAnimStyle = android.R.style.Animation;
		volumeSeekbar = (VerticalSeekBar) volumeView.findViewById(getResources()
				.getIdentifier("mediacontroller_volume_seekbar", "id",
						mContext.getPackageName()));
		volumeSeekbar.setOnSeekBarChangeListener(volumeChangeListener);
		volumeSeekbar.setMax(volumeUtils.getMaxVolume());
		// Tracks whether a finger is on the slider: volumeChangeListener only applies changes
		// while it is down, and hide refuses to run meanwhile.
		volumeSeekbar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					volumeSeekbarDown = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					volumeSeekbarDown = false;
					// After release, the bar fades one second later through the separate handler,
					// so show's removal of FADE_OUT from mHandler cannot cancel this fade.
					handler.sendEmptyMessageDelayed(FADE_OUT, 1000);
					break;
				}
				// Returning false lets the seek bar still process the touch and move its thumb.
				return false;
			}
		});

	}

	public VerticalSeekBar getVolumeSeekbar() {
		return volumeSeekbar;
	}

	/**
	 * Picks the mute icon when the current volume is below 1 (that is, 0) and the normal icon
	 * otherwise; does nothing if the layout had no volume button.
	 */
	public void setVolumeStatus() {
		if (volumeButton != null) {
			if (volumeUtils.getCurVolume() < 1) {
				volumeButton.setBackgroundResource(getResources()
						.getIdentifier("mediacontroller_volume_mute",
								"drawable", mContext.getPackageName()));
			} else {
				volumeButton.setBackgroundResource(getResources()
						.getIdentifier("mediacontroller_volume", "drawable",
								mContext.getPackageName()));
			}
		}
	}

	/**
	 * Toggles the volume popup. When opening, it first syncs the slider to the real volume and
	 * then places the popup above the button: x is the button's left minus 5dp, and y is the
	 * button's top minus (20dp + the popup height dimen). Example at density 2 with the button at
	 * (300, 600) and a 160px height: the popup sits at (290, 400).
	 */
	public void showVolumeWindow() {
		if (volumeWindow.isShowing()) {
			volumeWindow.dismiss();
		} else {
			volumeSeekbar.setProgress(volumeUtils.getCurVolume());
			volumeWindow.setAnimationStyle(mAnimStyle);
			int[] location = new int[2];
			volumeButton.getLocationOnScreen(location);
			volumeWindow.showAtLocation(videoView, Gravity.NO_GRAVITY,
					location[0] - DensityUtil.dip2px(mContext, 5),
					location[1]
							- (DensityUtil.dip2px(mContext, 20) + mContext
									.getResources()
									.getDimensionPixelOffset(
											getResources()
													.getIdentifier(
															"mediacontroller_volume_height",
															"dimen",
															mContext.getPackageName()))));
		}
	}

	/**
	 * Hides the navigation bar over the video, then calls PopupWindow.setWindowLayoutType by
	 * reflection to make the bar an attached-dialog window. Any failure, including a missing
	 * method, is only logged.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setWindowLayoutType() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				videoView
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
				Method setWindowLayoutType = PopupWindow.class.getMethod(
						"setWindowLayoutType",
						new Class[] { Integer.TYPE });
				setWindowLayoutType.invoke(mWindow,
						WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
			} catch (Exception e) {
				Log.e("setWindowLayoutType", e);
			}
		}
	}

	/**
	 * Binds the controller to the video and, on the popup path, rebuilds its content. Width rule:
	 * the first call uses the stored small-screen width, later calls use it again in small mode
	 * (screenType 1), and otherwise use MATCH_PARENT. A missing "wid" or "hei" preference gives 0.
	 */
	public void setAnchorView(VideoView view) {
		width = sp.getInt("wid", 0);
		hei = sp.getInt("hei", 0);
		
		videoView = view;
		if (!mFromXml) {
			// makeControllerView inflates into this view, so old children must be cleared first,
			// or a second call would stack a duplicate bar.
			removeAllViews();

			mRoot = makeControllerView();
			mWindow.setContentView(mRoot);

			if (initFirst) {
				mWindow.setWidth(width);
				initFirst = false;
			} else if (screenType == 1) {
				mWindow.setWidth(width);
			} else {
				mWindow.setWidth(LayoutParams.MATCH_PARENT);
			}

			mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		}
		initControllerView(mRoot);
	}

	/**
	 * Because inflate is given this as the parent, the returned view is this FrameLayout itself,
	 * so mRoot and the popup content are the controller.
	 */
	protected View makeControllerView() {
		return ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(
						getResources().getIdentifier("mediacontroller_bottom",
								"layout", mContext.getPackageName()), this);
	}

	/**
	 * Closes the volume popup before recording the new orientation, so a popup placed for the old
	 * layout is not left showing.
	 */
	public void setScreenOrientation(final int orientation) {
		volumeWindow.dismiss();

		screenOrientation = orientation;
		if (mSwitchscreenButton != null)
			mSwitchscreenButton.setBackgroundResource(getResources()
					.getIdentifier("mediacontroller_smallscreen", "drawable",
							mContext.getPackageName()));
	}

	private View makeVolumeView() {
		return ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(
						getResources().getIdentifier("mediacontroller_volume",
								"layout", mContext.getPackageName()), null);
	}

	/**
	 * Before the first layout pass, mRoot has height 0, so the dimen value stands in until a real
	 * height exists.
	 */
	private int getMediacontrollerHeight() {
		int controllerHeight = mRoot.getHeight();
		if (controllerHeight < 1) {
			controllerHeight = mContext
					.getResources()
					.getDimensionPixelOffset(
							getResources().getIdentifier(
									"mediacontroller_height", "dimen",
									mContext.getPackageName()));
		}
		return controllerHeight;
	}

	/**
	 * Needs a layout that contains the volume button; initControllerView leaves the field null
	 * when the id is missing.
	 */
	public void setVolumeVisibility(int visibility) {
		volumeButton.setVisibility(visibility);
	}

	public void setSwitchscreenVisibility(int visibility) {
		mSwitchscreenButton.setVisibility(visibility);
	}

	/**
	 *  player full screen click 
	 */
	public void switchScreenClick() {
		if (mSwitchscreenButton != null)
			mSwitchscreenButton.performClick();
	}

	// 查找有回调方法
	private boolean findType(int type) {
		boolean isHad = false;
		if (callBackTypes != null) {
			for (int t : callBackTypes)
				if (t == type) {
					isHad = true;
					break;
				}
		}
		return isHad;
	}

	/**
	 * Forces the small-screen state whatever the current mode is. It hides all bars, restores the
	 * system UI and the stored width by height, sets screenType to 1, and resets the lock button
	 * tag to 1. When system auto-rotate is on, free rotation is handed back to the user after 3
	 * seconds.
	 */
	public void toSmall() {
		mRoot.setVisibility(View.GONE);
		mcButtomLive.hide();
		mcTop.hide();

		videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		mWindow.setWidth(width);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, hei);
		videoView.setLayoutParams(layoutParams);

		screenType = 1;

		mSwitchscreenButton.setBackgroundResource(getResources()
				.getIdentifier("mediacontroller_smallscreen", "drawable",
						mContext.getPackageName()));
		if (videoView.getLockscreenBtn() != null) {
			videoView.getLockscreenBtn()
					.setBackgroundResource(
							getResources().getIdentifier(
									"mediacontroller_unlockscreen", "drawable",
									mContext.getPackageName()));
			videoView.getLockscreenBtn().setTag(1);
		}

		if (CommonUtils.screenIsOpenRotate(mContext)) {
			mHandler.sendEmptyMessageDelayed(ORIENTATION_USER, 3000);
		}
	}

	/**
	 * Looks up each child by resource name through getIdentifier, so one layout name works for any
	 * package; missing optional buttons stay null and are skipped. mDefinition must exist, because
	 * its click listener is set without a check.
	 */
	private void initControllerView(View v) {

		volumeButton = (ImageButton) v
				.findViewById(getResources().getIdentifier(
						"mediacontroller_volume_btn", "id",
						mContext.getPackageName()));
		if (volumeButton != null) {
			volumeButton.requestFocus();
			volumeButton.setOnClickListener(mVolumeListener);
		}
		mSwitchscreenButton = (ImageButton) v.findViewById(getResources()
				.getIdentifier("mediacontroller_switchscreen", "id",
						mContext.getPackageName()));
		if (mSwitchscreenButton != null) {
			mSwitchscreenButton.requestFocus();
			mSwitchscreenButton.setOnClickListener(mSwitchScreenListener);
		}

		mPauseButton = (ImageButton) v
				.findViewById(getResources().getIdentifier(
						"mediacontroller_play_pause", "id",
						mContext.getPackageName()));
		if (mPauseButton != null) {
			mPauseButton.requestFocus();
			mPauseButton.setOnClickListener(mPauseListener);
		}

		mProgress = (SeekBar) v.findViewById(getResources().getIdentifier(
				"mediacontroller_seekbar", "id", mContext.getPackageName()));
		if (mProgress != null) {
			SeekBar seeker = mProgress;

			// Every seek bar value in this class is per-mille (0..1000): setProgress writes it,
			// and both seek listeners and requestLive's callers read it the same way.
			mProgress.setMax(1000);
			// Live play restores the last chosen position; mPosition starts at 1000, the right
			// edge of the bar.
			if(!videoView.getPlayType().equals("0")) {
				mProgress.setProgress(mPosition);
			}
			
			mProgress.requestFocus();
			
			// playType "0" is VOD and seeks the player directly; anything else uses the live
			// listener, which requests a new stream instead.
			if (videoView.getPlayType().equals("0")) {
				seeker.setOnSeekBarChangeListener(mSeekListener);
			} else {
				seeker.setOnSeekBarChangeListener(mLiveSeekBarChangeListener);
			}
		}
		mEndTime = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_time_total", "id", mContext.getPackageName()));

		mCurrentTime = (TextView) v.findViewById(getResources()
				.getIdentifier("mediacontroller_time_current", "id",
						mContext.getPackageName()));
		mDefinition = (TextView) v.findViewById(getResources().getIdentifier(
				"mediacontroller_definition", "id", mContext.getPackageName()));
		// The definition label takes the first bitrate name only once; isInitDef keeps a later
		// rebuild from overwriting the name the user picked in showPopwindow.
		if (list != null && list.size() != 0 && !isInitDef) {
			isInitDef = true;
			text = list.get(0).getBitrate();
			mDefinition.setText(text);
		}
		mDefinition.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bitrate picker opens only for VOD (the static playType "0").
				if(VideoView.playType.equals("0")){
					showPopwindow(videoView);
				}
				
			}
		});

	}

	/**
	 * Must come before show: updatePausePlay calls mPlayer.isPlaying whenever a pause button
	 * exists.
	 */
	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/**
	 * Control the action when the seekbar dragged by user
	 * 
	 * @param seekWhenDragging
	 *            True the media will seek periodically
	 */
	public void setInstantSeeking(boolean seekWhenDragging) {
		mInstantSeeking = seekWhenDragging;
	}

	/**
	 * Shows the bar with the 6000 ms auto-hide.
	 */
	public void show() {
		show(sDefaultTimeout);
	}

	public interface OnShownListener {
		public void onShown();
	}

	public interface OnHiddenListener {
		public void onHidden();
	}

	private String captionName;

	public void setCaptionName(String captionName) {
		this.captionName = captionName;
	}

	/**
	 * Set the TextView that shows the seek time while dragging
	 * 
	 * @param v
	 *            the TextView to be set
	 */
	public void setInfoView(OutlineTextView v) {
		mInfoView = v;
	}

	/**
	 * <p>
	 * Change the animation style resource for this controller.
	 * </p>
	 * 
	 * <p>
	 * If the controller is showing, calling this method will take effect only
	 * the next time the controller is shown.
	 * </p>
	 * 
	 * @param animationStyle
	 *            animation style to use when the controller appears and
	 *            disappears. Set to -1 for the default animation, 0 for no
	 *            animation, or a resource identifier for an explicit animation.
	 * 
	 */
	public void setAnimationStyle(int animationStyle) {
		mAnimStyle = animationStyle;
	}

	/**
	 * Shows the bar and lays it out for the current mode. It returns early without a videoView or
	 * while the guide overlay is visible. The layout block runs only on the first call after a
	 * hide, and only once the video is attached to a window. Every call refreshes the pause icon,
	 * starts a progress tick, and resets the fade timer unless timeout is 0.
	 */
	public void show(int timeout) {	
		
		mRoot.setVisibility(View.VISIBLE);
		// Refreshed on every call, before the early return, so the field tracks the latest
		// configuration.
		orientation = getResources().getConfiguration().orientation;
		if(videoView == null || videoView.getGuideVisibility()==View.VISIBLE)
			return;
		
		if (!mShowing && videoView != null && videoView.getWindowToken() != null) {
			// Live streams hide the seek bar here, and VOD shows both the bar and the total time.
			if(videoView.isLive())
				mProgress.setVisibility(View.GONE);
			else {
				
				mEndTime.setVisibility(View.VISIBLE);
				
				mProgress.setVisibility(View.VISIBLE);
			}
			
			if (mPauseButton != null)
				mPauseButton.requestFocus();

			if (mFromXml) {
				setVisibility(View.VISIBLE);
			} else {
				int[] location = new int[2];
				videoView.getLocationOnScreen(location);
				Rect anchorRect = new Rect(location[0], location[1],
						location[0] + videoView.getWidth(), location[1]
								+ videoView.getHeight());

				mWindow.setAnimationStyle(mAnimStyle);

				mDefinition.setText(text);

				if (videoView.getPlayType().equals("0")){
					
					if(videoView.getPlayType2().equals("0")){

					}
				}
				

				// Full screen (screenType 2): VOD places the popup at the screen height, and live
				// anchors it to the bottom, raised by 200dp rounded to pixels. Example at density
				// 2: px = 400.
				if (screenType == 2) {

					if (videoView.getPlayType().equals("0")) {

						int y = DeviceUtils.getScreenWH(getContext())[1]
								.intValue();
						mWindow.showAtLocation(videoView, Gravity.NO_GRAVITY,
								0, y);
					} else {

						final float scale = mContext.getResources()
								.getDisplayMetrics().density;
						int px = (int) (200 * scale + 0.5f);
						System.out.println("px----------------" + px);
						int y = DeviceUtils.getScreenWH(getContext())[1]
								.intValue() - px;
						System.out.println("y---------------" + y);
						mWindow.showAtLocation(videoView, Gravity.BOTTOM, 0,
								px);
					}
				}

				// Small screen: the bar's top is the anchor's bottom minus the bar height, so it
				// overlays the bottom of the video. Example: anchor top 100, height 400, bar 60 →
				// y = 440.
				if (screenType == 1) {
					int y = anchorRect.bottom - getMediacontrollerHeight();
					mWindow.showAtLocation(videoView, Gravity.NO_GRAVITY, 0, y);
				}
				if (mcTop != null)
					mcTop.show(location, mAnimStyle);
				if (mcButtomLive != null)
					mcButtomLive.show(location, mAnimStyle);

				// The lock button appears only in full screen, with the visibility the VideoView
				// reports; in small screen it is always hidden.
				if (lockscreenBtn != null) {
					if (screenType == 2) {
						lockscreenBtn.setVisibility(videoView
								.getLockscreenBtnVisibility());
					} else {
						lockscreenBtn.setVisibility(View.GONE);
					}

				}

				if (mPauseButton != null) {
					if (screenType == 2)
						mPauseButton.setVisibility(View.VISIBLE);
					else
						mPauseButton.setVisibility(View.VISIBLE);
				}
				if (mcTop.mRoot != null) {
					if (screenType == 2)
						mcTop.mRoot.setBackgroundColor(getResources()
								.getColor(R.color.mediacontroller_bg));
					else {
						mcTop.mRoot.setBackgroundColor(getResources()
								.getColor(R.color.small_bg));

					}
				}
				if (videoView.getVideoTitle() != null) {
					if (screenType == 2)
						videoView.getVideoTitle().setVisibility(View.VISIBLE);
					else {
						videoView.getVideoTitle().setVisibility(View.GONE);
					}
				}

				if (mCurrentTime != null) {
					if (screenType == 2)
						mCurrentTime.setVisibility(View.VISIBLE);
					else
						mCurrentTime.setVisibility(View.GONE);
				}

				// Live hides the like button and shows the horizontal strip only in full screen;
				// VOD does the reverse for the live bottom bar and the like button.
				if (!videoView.getPlayType().equals("0")) {
					MediaControllerTop.goodBtn.setVisibility(View.GONE);
					if (videoView.getHs() != null) {
						if (screenType == 2)
							videoView.getHs().setVisibility(
									videoView.getLlBottomVisibility());
						else
							videoView.getHs().setVisibility(View.GONE);
					}
				} else {
					mcButtomLive.setVisibility(View.GONE);
					MediaControllerTop.goodBtn.setVisibility(View.VISIBLE);
				}

				if (mSwitchscreenButton != null && mDefinition != null) {
					if (screenType == 2) {
						mSwitchscreenButton.setVisibility(View.VISIBLE);
						mDefinition.setVisibility(View.VISIBLE);
					} else {
						mSwitchscreenButton.setVisibility(View.VISIBLE);
						mDefinition.setVisibility(View.GONE);
					}
				}

				if (MediaControllerTop.backBtn != null) {
					if (screenType == 2) {
						MediaControllerTop.backBtn
								.setBackgroundResource(R.drawable.nav_icon_back_normal2x);
					} else {
						MediaControllerTop.backBtn
								.setBackgroundResource(R.drawable.video_back_select);
					}
				}

				if (videoView.getTopController() != null) {
					if (screenType == 2) {
						videoView.getTopController().setVisibility(
								videoView.getRlTopControllerVisibility());
						if (videoView.getPlayType().equals("0")) {
							if (videoView.getPlayType2().equals("0")) {
								mcTop.changeBtn.setVisibility(View.GONE);
								MediaControllerTop.liveBtn.setVisibility(View.GONE);
								// VOD full screen without the live button: right-aligned top
								// buttons spaced in 80dp steps (down 0, up 80, share 160, like
								// 240). When playType2 is "1", the live button is shown, and share
								// and like move to 240 and 320dp.
								RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								rl.rightMargin = dip2px(mContext, 0);
								rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.downBtn.setLayoutParams(rl);

								RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								rl2.rightMargin = dip2px(mContext, 80);
								rl2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl2.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.upBtn.setLayoutParams(rl2);

								RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(dip2px(
										mContext, 20), dip2px(mContext, 20));
								rl3.rightMargin = dip2px(mContext, 160);
								rl3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl3.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.shareBtn1
										.setLayoutParams(rl3);

								RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(dip2px(
										mContext, 22), dip2px(mContext, 22));
								rl4.rightMargin = dip2px(mContext, 240);
								rl4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl4.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.goodBtn.setLayoutParams(rl4);
							} else if (videoView.getPlayType2().equals("1")) {
								mcTop.changeBtn.setVisibility(View.GONE);
								MediaControllerTop.liveBtn.setVisibility(View.VISIBLE);
								RelativeLayout.LayoutParams rl5 = new RelativeLayout.LayoutParams(
										dip2px(mContext, 20),
										dip2px(mContext, 20));
								rl5.rightMargin = dip2px(mContext, 240);
								rl5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl5.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.shareBtn1
										.setLayoutParams(rl5);

								RelativeLayout.LayoutParams rl6 = new RelativeLayout.LayoutParams(dip2px(
										mContext, 22), dip2px(mContext, 22));
								rl6.rightMargin = dip2px(mContext, 320);
								rl6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								rl6.addRule(RelativeLayout.CENTER_VERTICAL);
								MediaControllerTop.goodBtn.setLayoutParams(rl6);
							}
						}
					} else {
						videoView.getTopController().setVisibility(View.GONE);
					}
				}
				// Refreshes the volume icon, because the volume may have changed through hardware
				// keys while the bar was hidden.
				if (volumeUtils.getCurVolume() < 1) {
					volumeButton.setBackgroundResource(getResources()
							.getIdentifier("mediacontroller_volume_mute",
									"drawable", mContext.getPackageName()));
				} else {
					volumeButton.setBackgroundResource(getResources()
							.getIdentifier("mediacontroller_volume",
									"drawable", mContext.getPackageName()));
				}
			}

			// Set only inside the first-show block, so repeated calls skip the layout work until
			// hide clears it.
			mShowing = true;
			if (mShownListener != null)
				mShownListener.onShown();
		}
		updatePausePlay();
		// The first tick is immediate; each tick then reschedules itself in mHandler while the bar
		// stays shown.
		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		// A timeout of 0 keeps the bar up, but a FADE_OUT that is already queued is left in place;
		// otherwise any earlier fade is replaced by one at the new timeout.
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
					timeout);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Does nothing while the volume slider is held or the bar is already hidden. Stopping
	 * SHOW_PROGRESS here is what ends the tick loop. If the window is already gone, the
	 * IllegalArgumentException is only logged, and the state still becomes hidden and the listener
	 * is notified.
	 */
	public void hide() {

		if (videoView != null && !volumeSeekbarDown
				&& mShowing) {
			try {

				mHandler.removeMessages(SHOW_PROGRESS);
				if (mFromXml) {
					setVisibility(View.GONE);
				} else {
					mWindow.dismiss();
					if (mcTop != null)
						mcTop.hide();
					if (mcButtomLive != null)
						mcButtomLive.hide();
					if (lockscreenBtn != null)
						lockscreenBtn.setVisibility(View.GONE);
					volumeWindow.dismiss();

				}
			} catch (IllegalArgumentException ex) {
				Log.d("MediaController already removed");
			}
			mShowing = false;

			if (mHiddenListener != null)
				mHiddenListener.onHidden();
		}
	}

	public void setOnShownListener(OnShownListener l) {
		mShownListener = l;
	}

	public void setOnHiddenListener(OnHiddenListener l) {
		mHiddenListener = l;
	}

	/**
	 * FADE_OUT hides the bar. SHOW_PROGRESS refreshes the bar and schedules the next tick at the
	 * next whole second of playback: position 12345 ms gives a delay of 1000 - 345 = 655 ms.
	 * ORIENTATION_USER returns rotation to the user unless the lock button's tag is 2.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				pos = setProgress();
				// The tick chain stops while dragging or once hidden; show or the end of a seek
				// restarts it.
				if (!mDragging && mShowing) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
				}
				break;
			case ORIENTATION_USER:
				int flg = (Integer.parseInt(lockscreenBtn.getTag().toString()));
				if (flg != 2)
					((Activity) mContext)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
				break;
			}
		}
	};

	/**
	 * Text that the seekType 2 live listener builds for the end label (zero-padded total duration)
	 * and the start label; setProgress copies endTime1 into mEndTime.
	 */
	private String currentTime1 = "";
	private String endTime1 = "";

	/**
	 * Returns the playback position in ms so the handler can align ticks, or 0 when there is no
	 * player or the user is dragging. Bar value = 1000 * position / duration: 30000 of 120000 ms
	 * gives 250. Buffer percent times 10 fills the secondary track: 45 gives 450.
	 */
	private long setProgress() {
		if (mPlayer == null || mDragging)
			return 0;
		long position = mPlayer.getCurrentPosition();// 获取当前时间点
		duration = mPlayer.getDuration();// 获取视频总时长
		if (mProgress != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			mProgress.setSecondaryProgress(percent * 10);
		}

		mDuration = duration;

		String currentTime = StringUtils.generateTime(position);
		Date dt = new Date(); //获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// Wall-clock time now, formatted HH:mm:ss; live seekType 1 uses it as the right-hand
		// label.
		String endTime = sdf.format(dt);
		
		
		if (TextUtils.isEmpty(currentTime)) {
			mCurrentTime.setVisibility(View.GONE);
		} else {
			if (mCurrentTime != null
					&& videoView.getPlayType().equals("0")) {

				if (screenType == 2) {
					mCurrentTime.setVisibility(View.VISIBLE);
					mCurrentTime.setText(currentTime);
				}

			} else if (mCurrentTime != null
					&& videoView.getPlayType().equals("1")
					&& LivePlayerActivity.seekType == 1) {

				// Live seekType 1 treats the bar as the last 14400 seconds (4 hours), with the
				// right edge at now. Progress 750 gives a delay of 3600 s, so the label shows the
				// clock time one hour ago. At progress 0, the playback position is shown instead.
				if (screenType == 2) {
					float procent = mProgress.getProgress() / (float)1000;
					int delay = (int)(14400*(1-procent));
					
					long useTime = System.currentTimeMillis() - delay*1000;
					Date dt2 = new Date(useTime);
					liveBeginTime = sdf.format(dt2);
					mCurrentTime.setVisibility(View.VISIBLE);
					System.out.println("progress~~~~~"+mProgress.getProgress());
					
					if(mProgress.getProgress() <= 0) {
						mCurrentTime.setText(currentTime);
					} else {
						mCurrentTime.setText(liveBeginTime);
					} 
				 
				}
			} else if (mCurrentTime != null
					&& videoView.getPlayType().equals("1")
					&& LivePlayerActivity.seekType == 2) {
				
				if (screenType == 2) {
					mCurrentTime.setVisibility(View.VISIBLE);					

					// seekType 2: current holds the chosen offset in seconds, set by the live
					// listener, and the elapsed play time in ms is added to it. Offset 1800 s plus
					// 5000 ms gives 1805 seconds of text.
					String currentTime2 = StringUtils
							.generateTime((long) (current * 1000+position));
					mCurrentTime.setText(currentTime2);
					mEndTime.setText(endTime1);
				}else {
					mEndTime.setText(endTime1);
					mCurrentTime.setVisibility(View.GONE);
				}
				mEndTime.setText(endTime1);
			}

			
			// Live seekType 1 shows the current clock time at the end; VOD shows the video
			// duration as unpadded h:m:s, so 3725000 ms gives "1:2:5".
			if (mEndTime != null && videoView.getPlayType().equals("1") 
					&& LivePlayerActivity.seekType == 1) {
				

				if (!TextUtils.isEmpty(endTime)) {					
					mEndTime.setVisibility(View.VISIBLE);				
					mEndTime.setText(endTime);
				}
			} else {
				if (mEndTime != null && videoView.getPlayType().equals("0")) {

					if (!TextUtils.isEmpty(endTime)) {
						
						mEndTime.setVisibility(View.VISIBLE);
						long durationMs = videoView.getDuration();
						int hour = (int) (durationMs / 1000 / 60 / 60);
						int minute = (int) ((durationMs / 1000 / 60) % 60);
						int second = (int) ((durationMs / 1000) % 60);
						mEndTime.setText(hour + ":" + minute + ":" + second);
					}

				}
			}

		}
		return position;
	}

	/**
	 * Any touch on the bar restarts the 6 s timer and hides the title; returning true consumes the
	 * touch.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(sDefaultTimeout);
		videoView.getVideoTitle().setVisibility(View.GONE);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(sDefaultTimeout);
		return false;
	}

	/**
	 * Play-pause, headset hook and space toggle only on the first press, since repeat count 0
	 * keeps a held key from flickering. Stop only pauses. Back and menu hide the bar and are
	 * consumed here, because dispatch stays true. Every other key keeps the bar up and goes
	 * through normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatch = true;
		int keyCode = event.getKeyCode();
		if (event.getRepeatCount() == 0
				&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
			doPauseResume();
			show(sDefaultTimeout);
			if (mPauseButton != null)
				mPauseButton.requestFocus();
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				updatePausePlay();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			hide();
		} else {
			show(sDefaultTimeout);
			dispatch = super.dispatchKeyEvent(event);
		}
		return dispatch;
	}

	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		public void onClick(View v) {
			doPauseResume();
			show(sDefaultTimeout);
		}
	};

	/**
	 * The icon shows the action the next tap performs: the pause icon while playing, the play icon
	 * otherwise. It returns early until the views exist.
	 */
	private void updatePausePlay() {
		if (mRoot == null || mPauseButton == null)
			return;

		if (mPlayer.isPlaying()) {
			mPauseButton.setBackgroundResource(getResources().getIdentifier(
					"mediacontroller_pause", "drawable",
					mContext.getPackageName()));
		} else {
			mPauseButton.setBackgroundResource(getResources().getIdentifier(
					"mediacontroller_play", "drawable",
					mContext.getPackageName()));
		}
	}

	/**
	 * Tells every registered activity state listener the new state ("paused" or "playing") before
	 * changing the player, then refreshes the icon.
	 */
	private void doPauseResume() {
		if (mPlayer.isPlaying()) {
			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("paused");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("paused");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("paused");
			}
			mPlayer.pause();
		} else {
			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("playing");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("playing");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("playing");
			}
			mPlayer.start();
		}
		updatePausePlay();
	}

	/**
	 * Disables the pause button and seek bar along with the container, so a disabled controller
	 * ignores taps on its children.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (mPauseButton != null)
			mPauseButton.setEnabled(enabled);
		if (mProgress != null)
			mProgress.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	public void setCurrentTimeVisibility(int currentTimeVisibility) {
		this.currentTimeVisibility = currentTimeVisibility;
	}

	public int getCurrentTimeVisibility() {
		return currentTimeVisibility;
	}

	private View mRoot;
	/**
	 * Static, so it always refers to the seek bar of the most recently initialised controller and
	 * other classes can read it; all instances share it.
	 */
	public static SeekBar mProgress;
	private TextView mEndTime, mCurrentTime;
	private boolean mShowing;
	private boolean mDragging;
	private static final int sDefaultTimeout = 6000;
	private static final int FADE_OUT = 1;
	/**
	 * Message codes: mHandler handles all three, while the separate handler only handles FADE_OUT.
	 */
	private static final int SHOW_PROGRESS = 2;
	private static final int ORIENTATION_USER = 3;
	private boolean mInstantSeeking = false;
	private boolean mFromXml = false;
	private boolean isInitDef = false;
	private ImageButton mPauseButton;
	private ImageButton mSwitchscreenButton;
	private ImageButton lockscreenBtn;
	private ImageButton volumeButton;
	private VerticalSeekBar volumeSeekbar;
	/**
	 * duration is refreshed on every tick; mDuration is the copy the VOD seek listener uses to
	 * convert per-mille to ms.
	 */
	private long mDuration, duration;
	private OnShownListener mShownListener;
	private OnHiddenListener mHiddenListener;
	private AudioManager mAM;
	private OutlineTextView mInfoView;
	private int currentTimeVisibility;
	/**
	 * 1 means small screen and 2 means full screen; show, setProgress and the switch listener
	 * branch on it, and any other value makes a switch tap do nothing.
	 */
	public int screenType = 1;
	private int screenOrientation;
	private int mAnimStyle;
	private PopupWindow mWindow;
	private PopupWindow volumeWindow;
	private VideoView videoView;
	private Context mContext;
	private VolumeUtils volumeUtils;
	private MediaControllerButtomLive mcButtomLive;
	private MediaControllerTop mcTop;
	private boolean volumeSeekbarDown;
	
	private MediaPlayerControl mPlayer;
	private TextView mDefinition;

	/**
	 * Small-screen size read from preferences in setAnchorView and restored when leaving full
	 * screen.
	 */
	private int hei;

	private int width;

	/**
	 * Makes the first setAnchorView use the stored width whatever screenType is.
	 */
	private boolean initFirst = true;

	/**
	 * Contract the bar drives: times are in ms, seekTo takes ms, and getBufferPercentage is
	 * expected to be in 0..100 to match the times-10 scaling in setProgress.
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		void seekTo(long pos);

		boolean isPlaying();

		long getDuration();

		long getCurrentPosition();

		int getBufferPercentage();

	}

	/**
	 * VOD seeking: starting a drag shows the bar for an hour so it cannot fade mid-drag, stops the
	 * ticks that would move the thumb back, and mutes when instant seeking is on.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			show(3600000);
			mHandler.removeMessages(SHOW_PROGRESS);
			if (mInstantSeeking)
				mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
			if (mInfoView != null) {
				mInfoView.setText("");
				mInfoView.setVisibility(View.VISIBLE);
			}
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if (!fromuser)
				return;

			// Per-mille to ms: progress 250 of a 600000 ms video gives 150000 ms, which is sought
			// at once only in instant mode and otherwise only shown as text.
			long newposition = (mDuration * progress) / 1000;
			String time = StringUtils.generateTime(newposition);
			if (mInstantSeeking)
				mPlayer.seekTo(newposition);
			if (mInfoView != null)
				mInfoView.setText(time);
		}

		// On release, it reports "seeking", seeks to the final thumb position unless instant mode
		// already did, restores the normal timeout and unmutes, then reports "playing".
		public void onStopTrackingTouch(SeekBar bar) {

			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("seeking");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("seeking");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("seeking");
			}

			float durationSeconds = (int) videoView.getDuration() / 1000;
			float current = (float) bar // 进度
					.getProgress() / 1000;

			if (!mInstantSeeking)
				mPlayer.seekTo(mDuration * bar.getProgress() / 1000);
			if (mInfoView != null) {
				mInfoView.setText("");
				mInfoView.setVisibility(View.GONE);
			}
			show(sDefaultTimeout);
			// Cancels the immediate tick that show just queued; the tick loop resumes one second
			// later, after mDragging is cleared.
			mHandler.removeMessages(SHOW_PROGRESS);
			mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("playing");
				System.out.println("onStateChanged=======PLAYING");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("playing");

				System.out.println("onStateChanged=======PLAYING");
			}

			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("playing");

				System.out.println("onStateChanged=======PLAYING");
			}

		}
	};

	public boolean isPlay = true;
	private String text = "";
	/**
	 * Bitrate entries set by setVideoMaLv; index 0 gives the initial label, and showPopwindow
	 * lists them in order.
	 */
	private List<BitPlayUrlList> list;

	/**
	 * Live time-shift seeking. seekProgress keeps the latest value from onProgressChanged, and
	 * release uses it to request a stream delayed by the matching number of seconds.
	 */
	private SeekBar.OnSeekBarChangeListener mLiveSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		private int seekProgress;

		public void onStopTrackingTouch(SeekBar seekBar) {
			if (VodPlayerActivity.vodPlay != null) {
				VodPlayerActivity.vodPlay.onStateChanged("seeking");
			}
			if (LivePlayerActivity.livePlay != null) {
				LivePlayerActivity.livePlay.onStateChanged("seeking");
			}
			if (LivePlayerActivity.vodPlay != null) {
				LivePlayerActivity.vodPlay.onStateChanged("seeking");
			}

			// seekType 1: delay = 14400 * (1 - progress/1000) seconds, so progress 500 gives 7200
			// s. Program start and end seconds are collected first, because requestLive's success
			// callback uses timeList and programs to set the title.
			if (LivePlayerActivity.seekType == 1) {

				float current = (float) seekProgress / 1000;
				float other = 1 - current;
				int delay = (int) (14400 * other);
				programs = MediaControllerButtomLive.list;
				timeList = new ArrayList<Long>();
				endTimeList = new ArrayList<Long>();
				
				for (int i = 0; i < programs.size(); i++) {

					String beginTimeString = programs.get(i).getBeginTime();
					String endTimeString = programs.get(i).getEndTime();

					long beginSeconds = DateUtility
							.dataStrToSeconds(beginTimeString);
					long endSeconds = DateUtility
							.dataStrToSeconds(endTimeString);

					timeList.add(beginSeconds);
					endTimeList.add(endSeconds);
					
					
				}



				requestLive(delay, 0);

				mPosition = seekProgress;
				seekBar.setProgress(mPosition);

			} else if (LivePlayerActivity.seekType == 2) {

				if (VodPlayerActivity.vodPlay != null) {
					VodPlayerActivity.vodPlay.onStateChanged("paused");
				}
				
				durTime = sp.getLong(
						"durTime", 100);
				String delay = sp.getString(
						"delay", "0");
				int programDelay = Integer.parseInt(delay);
				float oneTime = durTime / 1000f;
				int offsetSeconds = (int) (seekProgress * oneTime);
				int seekDelay = programDelay - offsetSeconds;
				requestLive(seekDelay, 0);

				mPosition = seekProgress;
				// Total span as zero-padded h:m:s: 3600 s gives "01:00:00". current keeps the
				// chosen offset in seconds for setProgress.
				long seconds = durTime % 60;
				long min = durTime / 60 % 60;
				long hour = durTime / 60 / 60;
				String hourString;
				if (hour < 10) {
					hourString = "0" + hour;
				} else {
					hourString = hour + "";
				}
				String minString;
				if (min < 10) {
					minString = "0" + min;
				} else {
					minString = min + "";
				}
				String secondString;
				if (seconds < 10) {
					secondString = "0" + seconds;
				} else {
					secondString = seconds + "";
				}
				endTime1 = hourString + ":" + minString + ":" + secondString;
				System.out.println("endTime1:" + endTime1);
				float precent = (float) seekProgress / 1000;
				current = durTime * precent;
				int seconds2 = (int) (current % 60);
				int min2 = (int) (current / 60 % 60);
				int hour2 = (int) (current / 60 / 60);
				currentTime1 = hour2 + ":" + min2 + ":" + seconds2;

				System.out.println("currentTime1:" + currentTime1);
				seekBar.setProgress(mPosition);
			}
			
			// Clears the return-to-live flag so the next programmatic progress change is not
			// mistaken for a jump back to live; show(0) keeps the bar up with no new fade.
			LivePlayerActivity.liveBack = false;
			show(0);
		}

		// Both live modes pin the bar open while the user drags; other seekType values leave it
		// alone.
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (LivePlayerActivity.seekType == 1) {
				
				show(0);
			} else if (LivePlayerActivity.seekType == 2) {
				show(0);
			}

		}

		// Runs for programmatic changes too, since fromUser is ignored. When
		// ProgramListFragment.isFirst is set, the first change requests the stream with the
		// seekType 2 formula and clears the flag. When liveBack is set, the flag is cleared before
		// requesting delay 0 and snapping to 1000, so the nested callback that setProgress
		// triggers only records seekProgress.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			if (ProgramListFragment.isFirst) {
				
				durTime = sp.getLong(
						"durTime", 100);
				String delay = sp.getString(
						"delay", "0");
				int programDelay = Integer.parseInt(delay);
				float oneTime = durTime / 1000f;
				int offsetSeconds = (int) (progress * oneTime);
				int seekDelay = programDelay - offsetSeconds;
				
				requestLive(seekDelay, 0);

				mPosition = progress;
				long seconds = durTime % 60;
				long min = durTime / 60 % 60;
				long hour = durTime / 60 / 60;
				String hourString;
				if (hour < 10) {
					hourString = "0" + hour;
				} else {
					hourString = hour + "";
				}
				String minString;
				if (min < 10) {
					minString = "0" + min;
				} else {
					minString = min + "";
				}
				String secondString;
				if (seconds < 10) {
					secondString = "0" + seconds;
				} else {
					secondString = seconds + "";
				}
				endTime1 = hourString + ":" + minString + ":" + secondString;

				float precent = (float) progress / 1000;
				current = durTime * precent;
				
				int seconds2 = (int) (current % 60);
				int min2 = (int) (current / 60 % 60);
				int hour2 = (int) (current / 60 / 60);
				String hourString2;
				if (hour2 < 10) {
					hourString2 = "0" + hour2;
				} else {
					hourString2 = hour2 + "";
				}
				String minString2;
				if (min2 < 10) {
					minString2 = "0" + min2;
				} else {
					minString2 = min2 + "";
				}
				String secondString2;
				if (seconds2 < 10) {
					secondString2 = "0" + seconds2;
				} else {
					secondString2 = seconds2 + "";
				}
				currentTime1 = hourString2 + ":" + minString2 + ":"
						+ secondString2;

				System.out.println("currentTime1:" + currentTime1);
				// Sets the same value the bar already has; the flag is cleared afterwards so later
				// changes take the other branch.
				seekBar.setProgress(mPosition);
				ProgramListFragment.isFirst = false;
			} else {
				if (LivePlayerActivity.liveBack) {
					LivePlayerActivity.liveBack = false;
					
					float current = (float) seekProgress / 1000;
					float other = 1 - current;
					int delay = (int) (14400 * other);
					programs = MediaControllerButtomLive.list;
					timeList = new ArrayList<Long>();
					endTimeList = new ArrayList<Long>();

					for (int i = 0; i < programs.size(); i++) {

						String beginTimeString = programs.get(i).getBeginTime();
						String endTimeString = programs.get(i).getEndTime();

						long beginSeconds = DateUtility.dataStrToSeconds(beginTimeString);
						long endSeconds = DateUtility.dataStrToSeconds(endTimeString);

						timeList.add(beginSeconds);
						endTimeList.add(endSeconds);
					}

					requestLive(0, 0);
					mPosition = 1000;
					seekBar.setProgress(mPosition);
				}
			}
			seekProgress = progress;
		}
	};
	
	/**
	 * Used only by the volume slider's release, and kept apart from mHandler so show's removal of
	 * mHandler's FADE_OUT does not affect it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			}
		};
	};
	private List<Program> programs;
	/**
	 * Applies a change only while a finger is on the slider, so the programmatic setProgress in
	 * showVolumeWindow does not change the volume. Afterwards it reads back the volume the system
	 * actually set and updates the icon.
	 */
	private SeekBar.OnSeekBarChangeListener volumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (volumeSeekbarDown) {
				volumeUtils.setVolume(progress);
				seekBar.setProgress(volumeUtils.getCurVolume());
				setVolumeStatus();
				return;
			}
		}
	};
	private String liveBeginTime;
	/**
	 * Seconds offset into the seekType 2 span, written by the live listener and added to the play
	 * position in setProgress.
	 */
	private float current;
	private SharedPreferences.Editor editor;
	private ArrayList<Long> timeList;
	private ArrayList<Long> endTimeList;

	private View.OnClickListener mVolumeListener = new View.OnClickListener() {
		public void onClick(View v) {
			showVolumeWindow();
		}
	};

	/**
	 * Full/small screen toggle. When type 4 is registered, the external listener handles it
	 * instead. Otherwise it hides all bars, swaps screenType between 1 and 2 with the matching
	 * system UI flag and video size, and resets the lock tag to 1. When auto-rotate is on, it
	 * schedules the rotation release.
	 */
	private View.OnClickListener mSwitchScreenListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (onCallbackListener != null && findType(4)) {
				onCallbackListener.onCallback(4, null);
			} else {
				ImageButton btn = (ImageButton) v;

				mRoot.setVisibility(View.GONE);
				mcButtomLive.hide();
				mcTop.hide();

				Activity activity = (Activity) (mContext);

				if (screenType == 2 ) {
					
					// Back to small: the stored width by height, the same values toSmall uses.
					videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					mWindow.setWidth(width);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, hei);
					videoView.setLayoutParams(layoutParams);

					screenType = 1;

					btn.setBackgroundResource(getResources().getIdentifier(
							"mediacontroller_smallscreen", "drawable",
							mContext.getPackageName()));

				} else if (screenType == 1 ){
					
					videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
					mWindow.setWidth(LayoutParams.MATCH_PARENT);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					videoView.setLayoutParams(layoutParams);
					screenType = 2;
					videoView.getVideoTitle().setVisibility(View.VISIBLE);

					btn.setBackgroundResource(getResources().getIdentifier(
							"mediacontroller_fullscreen", "drawable",
							mContext.getPackageName()));

				} else {
					return;
				}
				
				if (videoView.getLockscreenBtn() != null) {
					videoView.getLockscreenBtn()
							.setBackgroundResource(
									getResources().getIdentifier(
											"mediacontroller_unlockscreen",
											"drawable",
											mContext.getPackageName()));

					videoView.getLockscreenBtn().setTag(1);
				}

				if (CommonUtils.screenIsOpenRotate(mContext)) {
					mHandler.sendEmptyMessageDelayed(ORIENTATION_USER, 3000);
				}
				
				// First-run guides: each flag is written false as the guide appears, so it shows
				// once per install; commit writes synchronously before the next read.
				boolean mainFirst = sp.getBoolean("liveFullFirst", true);
				if (mainFirst && LivePlayerActivity.iv_guide2 != null) {
					LivePlayerActivity.iv_guide2.setVisibility(View.VISIBLE);
					//现在已经弹出所以将首次标示置为false
					editor.putBoolean("liveFullFirst", false);
					editor.commit();

					LivePlayerActivity.iv_guide2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							LivePlayerActivity.iv_guide2.setVisibility(View.GONE);

						}
					});

				}
				
				
				boolean vodFirst = sp.getBoolean("vodFullFirst",true);
				if(vodFirst && VodPlayerActivity.vod_guide!=null){
					// Loads the guide image resized to 1024x768, centre-cropped, in RGB_565 and
					// without memory caching, to keep this one-time bitmap small and out of the
					// cache.
					Picasso.with(mContext).load(R.drawable.guide_pic_vod_fullscreen2x)
					.config(Bitmap.Config.RGB_565)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.resize(1024, 768).centerCrop()
					.into(VodPlayerActivity.vod_guide);
			
					VodPlayerActivity.vod_guide.setVisibility(View.VISIBLE);
					
					editor.putBoolean("vodFullFirst", false);
					editor.commit();
					
					VodPlayerActivity.vod_guide.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							VodPlayerActivity.vod_guide.setVisibility(View.GONE);
							
						}
					});
				}
			}

		}
	};
	/**
	 * Initialised during construction, after the superclass constructor, so getResources is
	 * already available; show refreshes it.
	 */
	int orientation = getResources().getConfiguration().orientation;
	/**
	 * Last live seek position, in per-mille; 1000 is the right edge of the bar.
	 */
	private int mPosition = 1000;
	ArrayList<String> mainMenuItems = null;

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * init def list
	 * @param vodPlayerList
	 */
	public void setVideoMaLv(VodPlayerUrl vodPlayerList) {
		
		System.out.println("vodplayerList:---"+ vodPlayerList.toString());
		
		list = vodPlayerList.getBitPlayUrlList();
	}

	/**
	 * definition popwindow
	 * @param view
	 */
	private void showPopwindow(View view) {
		mainMenuItems = new ArrayList<String>();
		if(list != null && list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				mainMenuItems.add(list.get(i).getBitrate());
			}
		}
		View contentView;
		contentView = LayoutInflater.from(mContext).inflate(
				R.layout.definition_pop_menu, null);
		ListView mainMeneLV = (ListView) contentView
				.findViewById(R.id.list_definition);
		ArrayAdapter<String> mainMenuAdapter = new ArrayAdapter<String>(
				mContext, R.layout.definition_popwindow_item, mainMenuItems);

		mainMeneLV.setAdapter(mainMenuAdapter);
		final PopupWindow popupWindow = new PopupWindow(contentView, 120,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("mengdd", "onTouch : ");
				return false;
			}
		});
		// Selecting an entry dismisses the menu and switches to that URL. The bar value and
		// playback position are read before setVideoPath, which resets them.
		mainMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				
				int progress = mProgress.getProgress();
				final long pos = videoView.getCurrentPosition();
				
		
				BitPlayUrlList bitPlay = list.get(position);
				String name = bitPlay.getBitrate();
				text = name;
				final String url = bitPlay.getUrl();
				videoView.setVideoPath(url);
				mDefinition.setText(name);
				System.out.println("playtype:"+videoView.getPlayType());
				System.out.println("playtype2:"+videoView.getPlayType2());
				
				// VOD with playType2 "0" starts and seeks straight away; every VOD switch also
				// seeks again from onPrepared, once the new source is ready.
				if(videoView.getPlayType().equals("0")){
			
						if(videoView.getPlayType2().equals("0")) {
							videoView.start();
							videoView.seekTo(pos);
					
						}
					
					
				} else if(!videoView.getPlayType().equals("0")){
					
					// Live: the current bar value becomes the delay, so progress 250 gives 14400 *
					// 0.75 = 10800 s. The chosen list position is passed as the bitrate index into
					// the new response.
					int delay = (int)(14400 * Float.valueOf((1 - ((float)progress/1000))));
					requestLive(delay, position);
				}
				
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						if(videoView.getPlayType().equals("0")){
						
								System.out.println("posget-----------------------"+pos);
								System.out.println("duration-----------------"+videoView.getDuration());
								videoView.start();
								videoView.seekTo(pos);
							
						
					}
					}
				});
				
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		int[] location = new int[2];
		view.getLocationOnScreen(location);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.video_bubble_clarity_012x));
		WindowManager windowManager = ((Activity) mContext)
				.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		final float screenW = display.getWidth();
		final float screenH = display.getHeight();

		popupWindow.showAtLocation(
				view,
				Gravity.RIGHT | Gravity.BOTTOM,
				50,
				500);
	}

	/**
	 * Returns the shared seek bar's per-mille value.
	 */
	public int getProgressLocation() {

		return mProgress.getProgress();
	}

	/**
	 * Asks the live service for a stream delayed by delay seconds and plays the URL at index
	 * position. A TreeMap keeps the parameters in key order. The URL then gets an authKey, the MD5
	 * of the full URL with a fixed suffix. Network failures and non-"0" results are ignored, so
	 * the current stream keeps playing.
	 */
	public void requestLive(final int delay, final int position) {
		
		
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
		map.put("delay", delay+"");
		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "1");
		map.put("playType", "4");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");
		map.put("resourceCode", videoView.getChannelInfo().getAssetID());
		map.put("serviceId", "");
		map.put("shiftend", "");
		map.put("shifttime", "");
		map.put("subID", "");
		map.put("terminalType", "3");
		map.put("timecode", "0");
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.LIVE, map);

		try {
			// 请求签名：MD5(url + 盐值)
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url = url + "&authKey=" + authKey;
			System.out.println("拼接2" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						System.out.println("respon========" + respon);
						VodPlayerUrl vodUPlayerUrl = JsonAPI
								.getVodPlayerUrl(respon);
						String ret = vodUPlayerUrl.getRet();

						// A ret of "0" means success. The URL is taken from the list at position,
						// which must be a valid index in the new response.
						if (ret.equals("0")) {
							System.out.println("直播URL:========="
									+ vodUPlayerUrl.getBitPlayUrlList().get(0)
											.getUrl());
							videoView.setVideoPath(vodUPlayerUrl
									.getBitPlayUrlList().get(position).getUrl());
							
						
							videoView.start();
							
							if (VodPlayerActivity.vodPlay != null) {
								VodPlayerActivity.vodPlay.onStateChanged("playing");
								System.out.println("onStateChanged=======PLAYING");
							}
							if (LivePlayerActivity.livePlay != null) {
								LivePlayerActivity.livePlay.onStateChanged("playing");
				
								System.out.println("onStateChanged=======PLAYING");
							}

							if (LivePlayerActivity.vodPlay != null) {
								LivePlayerActivity.vodPlay.onStateChanged("playing");
				
								System.out.println("onStateChanged=======PLAYING");
							}
							
							// Epoch seconds for the moment now being played.
							long seconds = System.currentTimeMillis()/1000 - delay;
							
						
							
							// Finds the program whose start precedes the played moment while the
							// next start follows it. With starts [1000, 2000, 3000] and seconds
							// 2500, i = 2 matches, so programs[1] becomes the title. At the right
							// edge (1000), the last program is used.
							if(timeList!=null) {
								for (int i = 0; i < timeList.size(); i++) {
										if(i > 0 && seconds > timeList.get(i-1) && seconds <timeList.get(i)){
											
											MediaControllerTop.titleView.setText(programs.get(i-1).getEventName());
										}
								}
								if(mProgress.getProgress() == 1000) {
									MediaControllerTop.titleView.setText(programs.get(timeList.size()-1).getEventName());
								}
							
							
							}
							
						}

						

					}

					@Override
					public void onFailure(HttpException error, String msg) {
				

					}
				});

	}

	/**
	 * Rounds dp to the nearest pixel: 20dp at density 1.5 gives 30.5, truncated to 30.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
