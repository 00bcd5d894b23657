/*
 * Shows a floating strip of program tiles for a live channel in a PopupWindow anchored to a
 * VideoView, and plays a tapped program as time-shifted live. setAnchorView inflates the layout,
 * and when the video's play type is "1" it calls requestDeta, which fetches the signed schedule
 * for one day, keeps programs that began within the last four hours and builds one tile per
 * program. Tapping a tile calls requestLive, which requests a play URL delayed by the seconds
 * since that program began, starts playback and sets MediaController's seek bar on a 0 to 1000
 * scale spanning four hours. getFocus, run from show, maps the seek bar back to a time and scrolls
 * to the matching tile. The static list, ll_bottom, hs and program are shared with other classes.
 */
package io.selvezo.player.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.live.ProgramListFragment;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.Program;
import com.galtedex.ott.pad.gehua.view.module.vod.ProgramList;
import com.galtedex.ott.pad.gehua.view.module.vod.VodPlayerUrl;
import com.galtedex.ott.pad.gehua.view.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.listener.OnCallbackListener;
import io.vov.vitamio.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Bottom controller for live playback. It shows the day's program list of the
 * channel in a floating window and plays the selected program with time shift.
 */
public class MediaControllerButtomLive extends FrameLayout {

	private Context mContext;
	/**
	 * show does nothing while this is null, so setAnchorView must run before show.
	 */
	private View mAnchor;
	public View mRoot;
	public PopupWindow mWindow;
	/**
	 * initControllerView reads its asset ID when the play type is "1", so setChannelInfo must be
	 * called before setAnchorView in that case.
	 */
	private ChannelInfo info;

	/**
	 * Static so other classes can read it; it is set only in requestLive's success callback and
	 * stays null until then.
	 */
	static public Program program = null;

	private OnCallbackListener onCallbackListener;
	/**
	 * Read by findType; when it is null, no type matches.
	 */
	private int[] callBackTypes;

	private VideoView videoView;
	/**
	 * Static row holding one tile per program, with each tile's index matching the program's index
	 * in list.
	 */
	public static LinearLayout ll_bottom;
	/**
	 * Refilled from DateUtility on each requestDeta; only the entry at todayIndex is read.
	 */
	private static List<String> tabTitle = null;

	/**
	 * Channel code of the last schedule request, which requestLive reuses as the resource to play.
	 */
	public String resourceCode;

	public static HorizontalScrollView hs;

	public MediaControllerButtomLive(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		// Each constructor only stores the context and builds an empty popup; setAnchorView
		// attaches the content later.
		initFloatingWindow();
	}

	public MediaControllerButtomLive(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initFloatingWindow();
	}

	public MediaControllerButtomLive(Context context) {
		super(context);
		mContext = context;
		initFloatingWindow();

	}

	public void setOnCallbackListener(OnCallbackListener onCallbackListener,
			int[] types) {
		this.onCallbackListener = onCallbackListener;
		this.callBackTypes = types;
	}

	/**
	 * The popup is not focusable, so key focus stays with the player; it has no background
	 * drawable and is touchable outside its bounds.
	 */
	private void initFloatingWindow() {
		mWindow = new PopupWindow(mContext);
		mWindow.setFocusable(false);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);
	}

	/**
	 * Set the view that acts as the anchor for the control view. It must be a
	 * VideoView.
	 * 
	 * @param view
	 *            The view to which to anchor the controller when it is visible.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;
		// The anchor must be a VideoView, because this cast throws ClassCastException for any
		// other view.
		videoView = (VideoView) mAnchor;
		// makeControllerView inflates into this FrameLayout, so without this call a repeated
		// setAnchorView would stack a second copy of the layout.
		removeAllViews();
		mRoot = makeControllerView();
		// The popup's content is this whole FrameLayout, full width and as tall as its content.
		mWindow.setContentView(mRoot);
		mWindow.setWidth(LayoutParams.MATCH_PARENT);
		mWindow.setHeight(LayoutParams.WRAP_CONTENT);
		initControllerView(mRoot);

	}

	/**
	 * Create the view that holds the widgets that control playback.
	 * 
	 * @return The controller view.
	 */
	public View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout and ids are looked up by name at runtime, against the package of the context.
		int resId = getResources().getIdentifier("mediacontroller_live_bottom",
				"layout", mContext.getPackageName());
		// Because this view is passed as the root, the layout is attached to it and the return
		// value is this FrameLayout rather than the layout's own root.
		return inflate.inflate(resId, this);
	}

	public void initControllerView(View v) {
		int idLlbottom = getResources().getIdentifier("ll_bottom", "id",
				mContext.getPackageName());
		ll_bottom = (LinearLayout) v.findViewById(idLlbottom);

		int idHs = getResources().getIdentifier("hs", "id",
				mContext.getPackageName());
		hs = (HorizontalScrollView) v.findViewById(idHs);
		// Only play type "1" loads the schedule here, and info must already be set, because its
		// asset ID becomes the channel code.
		if (videoView.getPlayType().equals("1")) {
			requestDeta(info.getAssetID());
		}

		setListener();
	}

	private void setListener() {

	}

	/**
	 * Does a linear search and stops at the first match; it returns false when callBackTypes is
	 * null or lacks the type.
	 */
	private boolean findType(int findType) {
		boolean canFinded = false;
		if (callBackTypes != null) {
			for (int type : callBackTypes) {
				if (type == findType) {
					canFinded = true;
					break;
				}
			}
		}
		return canFinded;
	}

	/**
	 * Show the controller on screen.
	 */
	public void show(int[] location, int animStyle) {

		if (mAnchor != null) {

			this.setVisibility(View.VISIBLE);
			mWindow.setAnimationStyle(animStyle);
			// Only portrait reads location, setting y from its second entry minus the popup height
			// and 2 px.
			int curOrientation = getResources().getConfiguration().orientation;
			if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
				y = location[1] - mWindow.getHeight() - 2;

			}
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point outSize = new Point();
			display.getSize(outSize);
			// These hold the display size in pixels, and getFocus derives its scroll step from
			// them, so they must be set before it runs.
			width = outSize.x;
			height = outSize.y;

			System.out.println("height px---------------" + height);

			// With NO_GRAVITY, the offsets are x 0 and the display height as y.
			mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, 0, height);

			// Scrolls the strip to the program that matches the seek bar's current position.
			getFocus();

		}
	}

	/**
	 * Remove the controller from the screen.
	 */
	public void hide() {
		// show reverses both steps.
		mWindow.dismiss();
		this.setVisibility(View.GONE);
	}

	private String userCode;
	private String userName;
	private ProgramList programList = new ProgramList();
	/**
	 * Chooses which date string sets the day to load, so the date list needs more than eight
	 * entries.
	 */
	private int todayIndex = 7;
	/**
	 * Static and filtered; tiles, requestLive and getFocus all address programs by their index in
	 * this list.
	 */
	public static List<Program> list = new ArrayList<Program>();
	/**
	 * Index of the on-air tile, found while tiles are built; if several tiles match, the last one
	 * wins, and if none match, it keeps its previous value.
	 */
	public int colorTag = 0;

	public void requestDeta(String resourceCode) {
		this.resourceCode = resourceCode;
		String rurl = null;
		// A TreeMap yields its keys in sorted order whenever it is iterated.
		TreeMap<String, String> map = new TreeMap<String, String>();

		tabTitle = DateUtility.getEpgDateStrings();

		// The range covers the whole day of the date entry at index todayIndex. "+" and "%3A" are the
		// URL-encoded space and colon. tabTitle must have more than todayIndex entries.
		map.put("beginTime",
				tabTitle.get(todayIndex).substring(0, 10) + "+00%3A00%3A00");
		map.put("channelResourceCode", resourceCode);
		map.put("curPage", "1");
		map.put("endTime",
				tabTitle.get(todayIndex).substring(0, 10) + "+23%3A59%3A59");
		map.put("pageSize", "0");
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		// The schedule uses the Session's user, whereas requestLive sends the values given to the
		// setters.
		map.put("userCode", Session.getInstance().getUserCode());
		map.put("userName", Session.getInstance().getUserName());
		map.put("version", "V001");

		rurl = HttpTask.getUrl(InterfaceURL.LIVE_JIEMUDAN_LIST, map);
		try {
			// authKey is the MD5 of the full URL with a fixed string appended; if hashing throws,
			// the URL is sent without authKey.
			String md5 = MD5Encryption.getMD5(rurl + "YOUR_AUTH_SALT");
			rurl = rurl + "&authKey=" + md5;
			System.out.println("直播节目单地址----------------" + rurl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The request is asynchronous, so list and the tiles keep their old contents until
		// onSuccess runs.
		mHttpTask.getSchoolNum(rurl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String respon = responseInfo.result;

				// The old list is emptied in place before the field points at the newly parsed
				// list, so anyone holding the old reference sees it empty.
				list.clear();
				programList = JsonAPI.getLivetJiemuList(responseInfo.result);
				list = programList.getProgram();
				// Begin times in epoch seconds, in list order, taken before the four-hour filter
				// runs.
				timeList = new ArrayList<Long>();
				for (int i = 0; i < list.size(); i++) {
					String beginTime = list.get(i).getBeginTime();

					long seconds = DateUtility.dataStrToSeconds(beginTime);

					timeList.add(seconds);
				}

				// show the name of the program currently on air in the title
				long nowSeconds = System.currentTimeMillis() / 1000;
				// When now falls strictly between two neighbouring begin times, the earlier
				// program's name becomes the title; for example, begins of 1000 and 2000 with now
				// at 1500 pick index 0. The last program can never match, and platform "5" skips
				// this.
				for (int i = 1; i < timeList.size(); i++) {
					if (nowSeconds > timeList.get(i - 1)
							&& nowSeconds < timeList.get(i)
							&& !LivePlayerActivity.Platform.equals("5")) {
						MediaControllerTop.titleView.setText(list.get(i - 1)
								.getEventName());
					}
				}

				int size = list.size();

				// keep only programs that started within the last 4 hours
				for (int i = 0; i < size; i++) {
					long beginMillis = DateUtility.dataStrToSeconds(list.get(i)
							.getBeginTime()) * 1000;
					long nowMillis = System.currentTimeMillis();

					long elapsedMillis = nowMillis - beginMillis;

					// The limit is 14,400,000 ms, which is four hours, and future programs are
					// dropped too. After a removal, i and size step back so the element shifted
					// into slot i is still checked.
					if (elapsedMillis > 4 * 60 * 60 * 1000L || elapsedMillis < 0) {
						list.remove(i);
						i--;
						size--;
					}
				}

				System.out.println("list2----------------------" + list.size());

				// The row is rebuilt to match the filtered list one to one.
				ll_bottom.removeAllViews();

				for (int i = 0; i < list.size(); i++) {
					final RelativeLayout childView = (RelativeLayout) View.inflate(mContext,
							R.layout.mediacontroller_live_bottom_item, null);
					RelativeLayout.LayoutParams params;
					
					WindowManager wm = (WindowManager) mContext
							.getSystemService(Context.WINDOW_SERVICE);
					Display display = wm.getDefaultDisplay();
					Point outSize = new Point();
					display.getSize(outSize);
					width = outSize.x;
					int height = outSize.y;
					
					// A tile is a quarter of the longer screen side in either orientation; for
					// example, 1920x1080 gives 480 px. getFocus uses the same quarter for its
					// scroll step.
					if(height > width){
						 params = new RelativeLayout.LayoutParams(
								height/4, RelativeLayout.LayoutParams.MATCH_PARENT);
					}else{
						 params = new RelativeLayout.LayoutParams(
									width/4, RelativeLayout.LayoutParams.MATCH_PARENT);
					}

					childView.setPadding(10, 0, 10, 0);
					// The tag records the tile's index in list; the click handler and colorTag
					// read it back.
					childView.setTag(i);

					TextView tv_time = (TextView) childView
							.findViewById(R.id.time);
					ImageView img = (ImageView) childView.findViewById(R.id.img);

					TextView tv_name = (TextView) childView
							.findViewById(R.id.name);

					String endTime1 = list.get(i).getEndTime();
					String startTime1 = list.get(i).getBeginTime();

					// Both times must read as a date, a space, then a colon-separated time, so "…
					// 08:30:00" yields "08:30"; text without a space or colon throws
					// ArrayIndexOutOfBoundsException.
					String[] endParts = endTime1.split(" ");
					String[] endClock = endParts[1].split(":");
					String endHourMinute = endClock[0] + ":" + endClock[1];

					String[] startParts = startTime1.split(" ");
					String[] startClock = startParts[1].split(":");
					String startHourMinute = startClock[0] + ":" + startClock[1];

					String endTime = list.get(i).getEndTime();
					String startTime = list.get(i).getBeginTime();

					// 判断是否在直播中

					long starttime1 = DateUtility.dataToSeconds(startTime);
					long endtime1 = DateUtility.dataToSeconds(endTime);
					long nowPlay = System.currentTimeMillis() / 1000;
					// The on-air check uses dataToSeconds, not the dataStrToSeconds used by the
					// filter; both bounds are exclusive.
					if (nowPlay > starttime1 && nowPlay < endtime1) {
						tv_time.setTextColor(getResources().getColor(
								R.color.live_progrom));
						tv_name.setTextColor(getResources().getColor(
								R.color.live_progrom));
						colorTag = (Integer) childView.getTag();
					} else {
						tv_time.setTextColor(Color.WHITE);
						tv_name.setTextColor(Color.WHITE);
					}

					tv_time.setText(startHourMinute + "-" + endHourMinute);
					tv_time.setTextSize(14);
					String eventDate = list.get(i).getEventDate();
					// The poster path is built from the channel code, the event date with hyphens
					// removed and the program ID; ImageLoader fills the tile asynchronously.
					String newEVDate = eventDate.replace("-", "");

					String pngUrl = "http://203.0.113.7/channel/poster/"
							+ list.get(i).getChannelResourceCode()
							+ "/"
							+ newEVDate
							+ "/"
							+ list.get(i).getProgramId()
							+ "_684_513.jpg";
					imageLoader.displayImage(pngUrl, img);

					tv_name.setText(list.get(i).getEventName());
					tv_name.setTextSize(14);

					// Tiles are added in list order, so a child's index in ll_bottom equals its
					// tag.
					ll_bottom.addView(childView, params);

					childView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// The tapped program is requested, then every tile's text is reset to
							// white and only the tapped tile is highlighted.
							int index = (Integer) childView.getTag();

							requestLive(index);

							for (int i = 0; i < ll_bottom.getChildCount(); i++) {

								RelativeLayout childView1 = (RelativeLayout) ll_bottom
										.getChildAt(i);

								if (childView1 != null) {
									// Children 0 and 2 of each tile must be the time and name
									// TextViews in the item layout, or these casts fail.
									TextView tvTime = (TextView) childView1
											.getChildAt(0);
									TextView tvName = (TextView) childView1
											.getChildAt(2);
									tvTime.setTextColor(Color.WHITE);
									tvName.setTextColor(Color.WHITE);

								}
							}
							RelativeLayout childView1 = (RelativeLayout) ll_bottom
									.getChildAt(index);
							TextView tvTime = (TextView) childView1
									.getChildAt(0);
							TextView tvName = (TextView) childView1
									.getChildAt(2);
							tvTime.setTextColor(getResources().getColor(
									R.color.live_progrom));
							tvName.setTextColor(getResources().getColor(
									R.color.live_progrom));
						}
					});

				}
				
				 // On platform "5", the built tiles move into ProgramListFragment.ll_list and are
				 // removed from this row, so they are shown there instead.
				 if(LivePlayerActivity.Platform.equals("5")){
					 ProgramListFragment.ll_list.clear();
				 
	              for(int i=0;i<ll_bottom.getChildCount();i++){
				       RelativeLayout row = (RelativeLayout) ll_bottom.getChildAt(i);
			            ProgramListFragment.ll_list.add(row);
		            }
				  ll_bottom.removeAllViews();
				  return;
				 }
 


			}

			// A failed request leaves list and the tiles as they were.
			public void onFailure(HttpException error, String msg) {

				System.out.println("失败--------------------");

			};
		});

	}

	private HttpTask mHttpTask = new HttpTask();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Both stay 0 until show runs, and requestDeta's tile loop also overwrites width.
	 */
	private int width;
	private int height;

	public void setChannelInfo(ChannelInfo info) {
		this.info = info;
	}

	/**
	 * position must be a valid index into list as it stands when the tile is tapped.
	 */
	public void requestLive(final int position) {

		String rurl = null;
		TreeMap<String, String> map = new TreeMap<String, String>();

		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");

		// For example, a program that began 90 minutes ago gives elapsedMillis 5,400,000 and delay
		// 5400 seconds.
		long beginMillis = DateUtility.dataStrToSeconds(list.get(position)
				.getBeginTime()) * 1000;

		long nowMillis = System.currentTimeMillis();

		long elapsedMillis = nowMillis - beginMillis;

		long delay = elapsedMillis / 1000;
		map.put("delay", new StringBuilder(String.valueOf(delay)).toString());
		System.out.println("请求的时移:" + delay);

		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "1");
		map.put("playType", "4");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");
		map.put("resourceCode", resourceCode);
		System.out.println("请求的resourceCode:" + resourceCode);
		map.put("serviceId", "");
		map.put("shiftend", "");
		map.put("shifttime", "");
		map.put("subID", "");
		map.put("terminalType", "3");
		map.put("timecode", "0");
		// These are whatever setUserCode and setUserName last stored.
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("version", "V001");
		rurl = HttpTask.getUrl(InterfaceURL.LIVE, map);
		try {
			String md5 = MD5Encryption.getMD5(rurl + "YOUR_AUTH_SALT");
			rurl = rurl + "&authKey=" + md5;
			System.out.println("拼接2" + rurl);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uses a fresh HttpUtils rather than mHttpTask, and its callback runs asynchronously.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, rurl, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// program is set whenever a response arrives, even when ret is not "0".
				program = list.get(position);

				String respon = responseInfo.result;
				System.out.println("respon========" + respon);
				VodPlayerUrl vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
				// Only a ret of "0" plays, and it always plays the first URL in the bit-rate list.
				if (vodUPlayerUrl.getRet().equals("0")) {
					videoView.setVideoPath(vodUPlayerUrl.getBitPlayUrlList()
							.get(0).getUrl());
					videoView.start();
					SeekBar mProgress = MediaController.mProgress;
					long beginMillis = DateUtility
							.dataStrToSeconds(list.get(position).getBeginTime())
							* 1000;
					long nowMillis = System.currentTimeMillis();

					long elapsedMillis = nowMillis - beginMillis;
					// Seconds are truncated by long division before the conversion to float. For
					// example, 5400 s / 14400 = 0.375, so progressShare is 0.625 and the bar is
					// set to 625, with 1000 meaning now.
					float currentTimeSec = elapsedMillis / 1000;

					float elapsedShare = currentTimeSec / (4 * 60 * 60);
					float progressShare = 1 - elapsedShare;
					// This local shadows the captured parameter, so the earlier list.get(position)
					// calls still use the parameter.
					int position = (int) (progressShare * 1000);
					System.out.println("底部点击progress:---" + position);
					mProgress.setProgress(position);

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	private ArrayList<Long> timeList;

	/**
	 * requestLive sends this value, so it must be set before a tile is tapped.
	 */
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Starts as the screen height from DeviceUtils; show replaces it in portrait.
	 */
	public int y = DeviceUtils.getScreenWH(getContext())[1];

	/**
	 * Inverts requestLive's seek bar mapping to get a wall-clock time, then finds the latest
	 * program that began before that time.
	 */
	public void getFocus() {
		int position = MediaController.mProgress.getProgress();

		float progressShare = position / (float) 1000;

		// This reverses the progress mapping in requestLive. A progress of 750 gives progressShare = 0.75, so
		// secondsBack = 0.25 * 14400 = 3600 seconds, and seekMillis points one hour back from now.
		int secondsBack = (int) ((1 - progressShare) * 4 * 60 * 60);

		long nowMillis = System.currentTimeMillis();

		long seekMillis = nowMillis - secondsBack * 1000;

		int size = list.size();

		// Keyed by begin time, so programs sharing a begin time keep only the later index.
		TreeMap<Long, String> map = new TreeMap<Long, String>();

		for (int i = 0; i < size; i++) {

			String beginTime = list.get(i).getBeginTime();

			long beginMillis = DateUtility.dataStrToSeconds(beginTime) * 1000;

			if (seekMillis > beginMillis) {
				map.put(beginMillis, i + "");
			}
		}

		Set<Long> keys = map.keySet();

		if (keys != null) {
			Iterator<Long> iterator = keys.iterator();

			long latestBeginMillis = 0;

			// 遍历key值.
			while (iterator.hasNext()) {

				// 获得的key值赋给beginMillis.
				long beginMillis = iterator.next();

				// Keeps the largest key, which is the latest begin time before the seek time.
				if (beginMillis > latestBeginMillis) {
					latestBeginMillis = beginMillis;
				}
			}

			// This is the latest program that began before the seek bar's time. If none began
			// before it, the map is empty, latestBeginMillis stays 0, the value is null and nothing
			// scrolls.
			String value = map.get(latestBeginMillis);

			System.out.println("value的值:" + value);

			if (value != null) {
				int traWeith;
				int itemWidth = Math.max(width, height) / 4;
				// The first three programs need no scroll.
				if (Integer.parseInt(value) <= 2) {
					traWeith = 0;
				} else {

					// This scrolls so the found program sits third from the left, and indices 0 to
					// 2 stay at the start. Items are a quarter of the longer screen side, so with
					// width 1920, index 5 scrolls to (5 - 2) * 480 = 1440 px. The size comes from
					// show() and is 0 if it has not run.
					traWeith = (Integer.parseInt(value) - 2) * itemWidth;
				}

				// The Handler is tied to the calling thread's Looper, and the scroll runs 100 ms
				// later.
				Handler h = new Handler();

				final int traWidth2 = traWeith;
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						hs.smoothScrollTo(traWidth2, 0);
					}
				}, 100);
			}

		}

	}
}
