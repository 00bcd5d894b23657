/*
 * Shows one channel's program schedule, one day at a time, for a live player screen. It lets the
 * user switch days, book or cancel upcoming programs, replay past ones and jump back to the live
 * broadcast. onCreate reads the channel code and Platform from the arguments, and onCreateView
 * builds day tabs from DateUtility.getEpgDateStrings and selects tab 7; every tab change or
 * requestData2 call then fetches that day's schedule into list. EpgAdapter draws list, picking
 * each row's label by comparing the program's begin and end times with the clock, and its click
 * handlers drive LivePlayerActivity, VideoView and the media controller widgets through their
 * static fields. Static fields such as nowPosition, isFirst, ll_list and markLiveOnce are shared
 * with those classes and across instances.
 */
package com.galtedex.ott.pad.gehua.view.live;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.service.TimeService;
import com.galtedex.ott.pad.gehua.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.Program;
import com.galtedex.ott.pad.gehua.view.module.vod.ProgramList;
import com.galtedex.ott.pad.gehua.view.module.vod.VodPlayerUrl;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerButtomLive;
import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * onCreate needs a "Platform" argument, because it calls equals on that value directly; "arg" and
 * "beginTime" are optional.
 */
public class ProgramListFragment extends BaseFragment {
	private HttpTask mHttpTask = new HttpTask();
	/**
	 * Schedule of the selected day. Each successful response replaces it, and the adapter,
	 * delBook, yuyue and requestLive all read it by row index.
	 */
	private List<Program> list = new ArrayList<Program>();
	/**
	 * Index of the row last drawn as live; the same value is also saved under "location" in the
	 * "config" preferences.
	 */
	public static int nowPosition = 0;
	public EpgAdapter epgAdapter;
	/**
	 * Set to true by requestLive once a replay stream has started; it is static so other classes
	 * can read it.
	 */
	public static boolean isFirst = false;
	/**
	 * Views for the bottom controller bar. Clicking a past program clears this list, and going
	 * back to live re-adds its views to MediaControllerButtomLive.ll_bottom if that bar is empty.
	 */
	public static List<RelativeLayout> ll_list = new ArrayList<RelativeLayout>();
	private int selectedEpgListIndex = -1;
	/**
	 * X offset where the indicator animation last ended, used as the start of the next
	 * TranslateAnimation.
	 */
	private int currentIndicatorLeft = 7;
	private HorizontalScrollView mHsv;
	private ImageView iv_nav_indicator;
	private RadioGroup rg_weekdays;
	private LayoutInflater mInflater;
	private VideoView videoView;
	/**
	 * One date string per tab. Characters 0-10 are sent as the request date and characters 11-13
	 * become the tab label, so every entry must be at least 13 characters long.
	 */
	private static List<String> tabTitle = null;
	/**
	 * One twelfth of the screen width, used for each tab and for the indicator, so about twelve
	 * tabs fit across the screen.
	 */
	private int indicatorWidth;
	/**
	 * Index of the selected tab; it equals the RadioButton id because initRadioGroup sets each id
	 * to its position.
	 */
	private int dayIndex = 0;
	/**
	 * Row the user last clicked, or -1 for none; clicking the same row a second time sets it back
	 * to -1.
	 */
	private int clickPosition = -1;
	/**
	 * "5" opens the list on the program whose begin time is beginTime2; with "1", clicking a past
	 * program does not call requestLive.
	 */
	private String Platform = "1";
	private String beginTime2;
	private ListView listview;
	int currentPosition = 0;
	private Session session = Session.getInstance();
	private ProgramList programList = new ProgramList();

	private SharedPreferences.Editor editor;
	/**
	 * While true, the adapter highlights the current live row once and then clears this flag.
	 * onPause sets it again, so the highlight comes back after a resume; it is static, so all
	 * instances share it.
	 */
	public static Boolean markLiveOnce = true;

	/**
	 * While false and Platform is "5", the row whose begin time matches beginTime2 is drawn as
	 * playing and the live branch of getView is skipped.
	 */
	private boolean isClicked = false;

	private View view;
	private String columnID;
	private SharedPreferences sp;
	/**
	 * Day tab on which a past program was last clicked, so that row shows "正在播放" only on that
	 * day's list and not at the same position on other days.
	 */
	private int clickDayIndex;

	/**
	 * Bound to the looper of the thread that builds the fragment. Message 1, sent by requestDeta,
	 * installs a new EpgAdapter so the list shows the new schedule; the handler also delays the
	 * TimeService restart after a booking.
	 */
	Handler han = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				epgAdapter = new EpgAdapter(getActivity());
				listview.setAdapter(epgAdapter);
				break;
			}
		};
	};

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Filled on every onCreate; because the field is static, all instances see the dates
		// computed last.
		tabTitle = DateUtility.getEpgDateStrings();
		Bundle bundle = getArguments();
		// Channel resource code used in every schedule request; it defaults to empty when missing.
		columnID = bundle.getString("arg", "");
		Platform = bundle.getString("Platform");
		// beginTime2 is set only for platform "5", and getView reads it only under the same
		// condition.
		if (Platform.equals("5")) {
			beginTime2 = bundle.getString("beginTime");
		}

		// The "config" preferences hold the location, durTime and delay values that this fragment
		// writes.
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 初始化视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_programlist, null);
		findViews();
		setListener();
		// The 100 ms delay lets layout finish first; 10000 exceeds the scroll range, so the scroll
		// clamps to the far right end.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mHsv.smoothScrollTo(10000, 0);
			}
		}, 100);
		((RadioButton) rg_weekdays.getChildAt(7)).performClick();
		if (Platform.equals("5")) {

		} else {
			// Uses the same offset rule as the tab listener: tab 7's left edge minus tab 2's left
			// edge.
			mHsv.smoothScrollTo(((RadioButton) rg_weekdays.getChildAt(7)).getLeft()
					- ((RadioButton) rg_weekdays.getChildAt(2)).getLeft(), 0);
		}
		// dayIndex is already 7 here. This second request for the same day only refreshes an
		// existing adapter and then scrolls to the program that is on now.
		requestData2(columnID);
		return view;
	}

	private void setListener() {

		rg_weekdays.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id equals the tab index, so getChildAt returns null only for ids
				// outside the tabs, such as -1 when the check is cleared.
				if (rg_weekdays.getChildAt(checkedId) == null)
					return;
				// Slides from the previous end point to the new tab's left edge; setFillAfter
				// keeps the indicator there once the 100 ms animation ends.
				TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
						((RadioButton) rg_weekdays.getChildAt(checkedId)).getLeft(), 0, 0);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);
				// 执行位移动画
				iv_nav_indicator.startAnimation(animation);

				currentIndicatorLeft = ((RadioButton) rg_weekdays.getChildAt(checkedId)).getLeft();

				// Keeps the selected tab two tabs in from the left edge. For example, with 80 px
				// tabs, tab 5 at 400 and tab 2 at 160 give a scroll of 240. For tabs 0 and 1 the
				// target is negative, so the view clamps at 0.
				mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_weekdays.getChildAt(checkedId)).getLeft() : 0)
						- ((RadioButton) rg_weekdays.getChildAt(2)).getLeft(), 0);

				dayIndex = checkedId;
				// Reloads the schedule for the new day, and han then rebuilds the adapter.
				requestDeta(true);
			}
		});

	}

	private void findViews() {

		mHsv = (HorizontalScrollView) view.findViewById(R.id.hs);
		iv_nav_indicator = (ImageView) view.findViewById(R.id.iv_nav_indicator_weekdays);

		rg_weekdays = (RadioGroup) view.findViewById(R.id.rg_weekdays);

		listview = (ListView) view.findViewById(R.id.listview);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1280 px wide screen gives 106 px per tab.
		indicatorWidth = dm.widthPixels / 12;

		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);

		mInflater = LayoutInflater.from(getActivity());
		initRadioGroup();

	}

	private void initRadioGroup() {
		// Clears any earlier tabs so that rebuilding the group does not add duplicates.
		rg_weekdays.removeAllViews();

		for (int i = 0; i < tabTitle.size(); i++) {
			RadioButton rb = (RadioButton) View.inflate(getActivity(), R.layout.live_radiobutton_item, null);
			// The listener relies on the id being equal to the index, both for
			// getChildAt(checkedId) and for dayIndex.
			rb.setId(i);
			if (i == 7) {
				// Both branches use characters 11-13 of the date string as the label.
				rb.setText(tabTitle.get(i).substring(11, 13));
			} else {
				rb.setText(tabTitle.get(i).substring(11, 13));
			}

			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));

			rg_weekdays.addView(rb);

		}

	}

	/**
	 * 请求列表网络数据
	 */
	@Override
	protected void requestDeta(boolean showDialog) {

		// TreeMap keeps parameters in key order, so the same inputs always iterate in the same
		// order and produce the same signed URL.
		TreeMap<String, String> map = new TreeMap<String, String>();
		// One calendar day from 00:00:00 to 23:59:59; the space and colons are already URL-encoded
		// as "+" and "%3A".
		map.put("beginTime", tabTitle.get(dayIndex).substring(0, 10) + "+00%3A00%3A00");
		map.put("channelResourceCode", columnID);
		map.put("curPage", "1");
		map.put("endTime", tabTitle.get(dayIndex).substring(0, 10) + "+23%3A59%3A59");
		map.put("pageSize", "0");
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("userCode", Session.getInstance().getUserCode());
		map.put("userName", Session.getInstance().getUserName());
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.LIVE_JIEMUDAN_LIST, map);
		try {

			// authKey is the MD5 of the whole URL plus a fixed suffix string, and it is appended
			// last so it covers every parameter before it. If hashing throws, the URL is sent
			// without authKey.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SECRET_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {

			e.printStackTrace();
		}

		mHttpTask.getSchoolNum(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				list.clear();

				// 解析JSON数据
				programList = JsonAPI.getLivetJiemuList(t.result);
				// list now refers to the parsed programs, and the adapter reads this field
				// directly.
				list = programList.getProgram();

				// Message 1 makes han build a new adapter instead of notifying the old one.
				Message msg = new Message();
				msg.what = 1;
				han.sendMessage(msg);

			}

		});

	}

	/**
	 * 请求列表网络数据
	 */

	public void requestData2(String resourceCode) {

		// Stored so that later day switches through requestDeta query this same channel.
		columnID = resourceCode;

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("beginTime", tabTitle.get(dayIndex).substring(0, 10) + "+00%3A00%3A00");
		map.put("channelResourceCode", resourceCode);
		map.put("curPage", "1");
		map.put("endTime", tabTitle.get(dayIndex).substring(0, 10) + "+23%3A59%3A59");
		map.put("pageSize", "0");
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("userCode", Session.getInstance().getUserCode());
		map.put("userName", Session.getInstance().getUserName());
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.LIVE_JIEMUDAN_LIST, map);
		try {

			String authKey = MD5Encryption.getMD5(url + "AUTH_SECRET_PLACEHOLDER");
			url = url + "&authKey=" + authKey;

		} catch (Exception e) {

			e.printStackTrace();
		}

		mHttpTask.getSchoolNum(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				list.clear();

				// 解析JSON数据
				programList = JsonAPI.getLivetJiemuList(t.result);
				list = programList.getProgram();
				// epgAdapter is still null if the requestDeta response has not arrived; in that
				// case only the scroll is scheduled.
				if (epgAdapter != null) {
					epgAdapter.notifyDataSetChanged();
				}

				listScroll();
			}

		});

	}

	// 滑动到当前时间的节目
	public void listScroll() {
		// Every program that covers the current time schedules a selection. The runnables read
		// currentPosition only when they fire, so if programs overlap, the last match wins.
		for (int i = 0; i < list.size(); i++) {
			Program programInfo = list.get(i);
			String beginTime = programInfo.getBeginTime();
			String endTimes = programInfo.getEndTime();
			try {
				beginTime = beginTime.substring(11, 16);
				endTimes = endTimes.substring(11, 16);
			} catch (Exception e) {
			}

			long startTime = DateUtility.dealTimeToMillis(programInfo.getBeginTime());
			long endTime = DateUtility.dealTimeToMillis(programInfo.getEndTime());
			long nowTime = System.currentTimeMillis();
			// 比较时间

			if ((startTime <= nowTime && nowTime < endTime)) {
				currentPosition = i;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The one-second delay lets the adapter fill the list first. The selection
						// goes three rows above the live program, so with the live program at row
						// 10, row 7 lands at the top.
						listview.setSelection(currentPosition - 3);

					}
				}, 1000);

			}
		}
	}

	public void delBook(final int position) {

		TreeMap<String, String> map = new TreeMap<String, String>();

		// position indexes the current list, so list must still hold the rows that the adapter
		// drew.
		map.put("programId", list.get(position).getProgramId());
		map.put("userName", session.getUserName());
		map.put("userCode", session.getUserCode());
		// Cancelling a booking sends version V002, while booking and schedule requests send V001.
		map.put("version", "V002");

		String url = HttpTask.getUrl(InterfaceURL.DELBOOK, map);
		try {

			String authKey = MD5Encryption.getMD5(url + "AUTH_SECRET_PLACEHOLDER");
			url = url + "&authKey=" + authKey;

		} catch (Exception e) {

			e.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				String result = t.result;
				System.out.println("取消预约信息:" + result);
				JSONObject jsonObject = JSON.parseObject(result);
				// A "ret" of "0" means success; any other value shows the server's "retInfo" text
				// in a toast.
				if (jsonObject.getString("ret").equals("0")) {
					Toast.makeText(getActivity(), "取消预约成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), jsonObject.getString("retInfo"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void yuyue(final int position) {

		TreeMap<String, String> map = new TreeMap<String, String>();

		// Books the program at this row; the row has already flipped its label and isBook in the
		// click handler.
		map.put("version", "V001");
		map.put("userCode", session.getUserCode());
		map.put("userName", session.getUserName());
		map.put("ChannelResourceCode", list.get(position).getChannelResourceCode());
		map.put("programId", list.get(position).getProgramId());
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");

		String url = HttpTask.getUrl(InterfaceURL.YUYUE, map);
		try {

			String authKey = MD5Encryption.getMD5(url + "AUTH_SECRET_PLACEHOLDER");
			url = url + "&authKey=" + authKey;

		} catch (Exception e) {

			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				JSONObject jsonObject = JSON.parseObject(result);
				if (jsonObject.getString("ret").equals("0")) {
					Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
					System.out.println("预约:" + jsonObject.getString("retInfo"));
				} else {
					Toast.makeText(getActivity(), jsonObject.getString("retInfo"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Of the two booking calls, only booking reports a network failure to the user.
				Toast.makeText(getActivity(), "预约失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void requestLive(final int position) {

		// Milliseconds since the program began. For example, a program that began 30 minutes ago
		// gives 1,800,000 ms, sent below as delay "1800".
		long time1 = (DateUtility.dataStrToSeconds(list.get(position).getBeginTime())) * 1000L;
		long time2 = System.currentTimeMillis();
		final long useTime = time2 - time1;

		TreeMap<String, String> map = new TreeMap<String, String>();

		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
		map.put("delay", useTime / 1000 + "");
		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "1");
		map.put("playType", "4");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");
		map.put("resourceCode", list.get(position).getChannelResourceCode());
		map.put("serviceId", "");
		map.put("shiftend", "");
		map.put("shifttime", "");
		map.put("subID", "");
		map.put("terminalType", "3");
		map.put("timecode", "0");
		map.put("userCode", session.getUserCode());
		map.put("userName", session.getUserName());
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.LIVE, map);
		try {

			String authKey = MD5Encryption.getMD5(url + "AUTH_SECRET_PLACEHOLDER");
			url = url + "&authKey=" + authKey;

		} catch (Exception e) {

			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// Duration in seconds, matching the ×1000 conversion above; a 19:00 to 19:30
				// program stores 1800.
				long startTime = DateUtility.dataStrToSeconds(list.get(position).getBeginTime());
				long endTime2 = DateUtility.dataStrToSeconds(list.get(position).getEndTime());
				long durTime2 = endTime2 - startTime;
				// durTime and delay are saved before ret is checked, so a failed response still
				// overwrites them.
				editor.putLong("durTime", durTime2);
				editor.putString("delay", useTime / 1000 + "");
				editor.commit();
				String respon = responseInfo.result;
				// 解析得到播放地址
				VodPlayerUrl vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
				if (vodUPlayerUrl.getRet().equals("0")) {
					Boolean MaLvBool;
					// Stops and ends both the live and the VOD playback objects, then clears
					// vodPlay, before the new stream starts.
					if (LivePlayerActivity.livePlay != null) {
						LivePlayerActivity.livePlay.onStateChanged("stopped");
					}
					if (null != LivePlayerActivity.livePlay) {
						LivePlayerActivity.livePlay.endPlay();
					}
					if (LivePlayerActivity.vodPlay != null) {
						LivePlayerActivity.vodPlay.onStateChanged("stopped");
					}
					if (null != LivePlayerActivity.vodPlay) {
						LivePlayerActivity.vodPlay.endPlay();
					}
					LivePlayerActivity.vodPlay = null;
					// MaLvBool is true when the response lists more than one bitrate URL; the
					// first URL is always the one played.
					if (vodUPlayerUrl.getBitPlayUrlList().size() > 1) {
						MaLvBool = true;
					} else {
						MaLvBool = false;
					}
					LivePlayerActivity.guoshuang(vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl(), MaLvBool,
							list.get(position).getEventName());
					VideoView.bool = true;
					// The cast means this fragment must be attached to a LivePlayerActivity.
					videoView = ((LivePlayerActivity) getActivity()).getVideoView();

					videoView.setVideoPath(vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl());
					videoView.start();

					MediaControllerTop.titleView.setText(list.get(position).getEventName());
					SeekBar mProgress = MediaController.mProgress;
					long time1 = (DateUtility.dataStrToSeconds(list.get(position).getBeginTime())) * 1000L;
					long time2 = System.currentTimeMillis();
					float procent1 = (time2 - time1) / 1000 / (4 * 3600.0F);
					float procent2 = 1 - procent1;
					int progress = (int) (1000 * procent2);
					// Setting 0 and then 1 makes the seek bar report a change even if it already
					// sat at 1, and isFirst and seekType are set before that second call.
					mProgress.setProgress(0);
					isFirst = true;
					LivePlayerActivity.seekType = 2;
					mProgress.setProgress(1);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});

	}

	@Override
	public void onDestroyView() {
		// Uses reflection to null the support Fragment's private mChildFragmentManager after the
		// view goes away. If that field is missing, the wrapped RuntimeException crashes the app.
		super.onDestroyView();
		// 通过反射清空子FragmentManager
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reads the outer list field directly, so replacing list and then notifying the adapter is
	 * enough to show new rows.
	 */
	public class EpgAdapter extends BaseAdapter {

		private Context mContext;

		public EpgAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Program.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Ignores convertView and inflates a fresh row every time, so each row gets its own
			// listeners and no styling carries over from a recycled row.
			final ViewEpgHolder holder = new ViewEpgHolder();
			View view = mInflater.inflate(R.layout.item_programe_list, null);
			holder.whole = (RelativeLayout) view.findViewById(R.id.epg_back_linearlayout);
			holder.epgStartTime = (TextView) view.findViewById(R.id.live_epgStartTime);
			holder.epgProgrameName = (TextView) view.findViewById(R.id.live_epgProgrameName);
			holder.epgItemstate = (TextView) view.findViewById(R.id.epg_item_state);
			holder.iv_point = (ImageView) view.findViewById(R.id.iv_point);
			view.setTag(holder);
			final Program programInfo = list.get(position);
			String beginTime = programInfo.getBeginTime();
			String endTimes = programInfo.getEndTime();
			// Rows show the HH:mm part, characters 11-16. If a time string is shorter than that,
			// substring throws and the full begin string is shown instead.
			try {
				beginTime = beginTime.substring(11, 16);
				endTimes = endTimes.substring(11, 16);
			} catch (Exception e) {
			}

			holder.epgStartTime.setText(beginTime);
			holder.epgProgrameName.setText(programInfo.getEventName());
			final long startTime = DateUtility.dealTimeToMillis(programInfo.getBeginTime());
			final long endTime = DateUtility.dealTimeToMillis(programInfo.getEndTime());
			final long nowTime = System.currentTimeMillis();
			// 比较时间

			if (nowTime > endTime) {
				holder.epgItemstate.setClickable(false);
				if (clickPosition == position && clickPosition >= 0 && clickDayIndex == dayIndex) {
					holder.iv_point.setImageResource(R.drawable.time_point_active2x);
					holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_orange);
					holder.epgItemstate.setText("正在播放");
					holder.epgItemstate.setTextSize(14);
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.progrom_name));
					holder.epgProgrameName.setTextColor(getResources().getColor(R.color.live_yellow));
					holder.epgStartTime.setTextColor(getResources().getColor(R.color.live_yellow));
				} else {
					holder.iv_point.setImageResource(R.drawable.time_point_normal2x);
					holder.epgItemstate.setText("回    看");
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_blue));
					holder.epgProgrameName.setTextColor(getResources().getColor(R.color.live_dark));
					holder.epgStartTime.setTextColor(getResources().getColor(R.color.live_gray));
					holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_blue);
				}
			} else if ((startTime <= nowTime && nowTime < endTime) && (!Platform.equals("5") || isClicked)) {
				// The clicked live row takes the live styling and is saved as nowPosition and
				// "location".
				if (clickPosition == position && clickPosition >= 0) {
					holder.iv_point.setImageResource(R.drawable.time_point_active2x);
					holder.epgStartTime.setTextColor(getResources().getColor(R.color.progrom_name));
					holder.epgProgrameName.setTextColor(getResources().getColor(R.color.progrom_name));
					holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_orange);
					holder.epgItemstate.setText("直播中");
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.progrom_name));
					holder.epgItemstate.setClickable(false);
					nowPosition = position;
					editor.putInt("location", position);
					editor.commit();
					if (clickPosition == position && clickPosition >= 0) {
						holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_orange);
					}
				}
				// Highlights the first live row drawn after creation or resume, then clears the
				// static flag. Later redraws of that row keep default styling unless it is
				// clickPosition.
				if (markLiveOnce && !Platform.equals("5")) {
					holder.iv_point.setImageResource(R.drawable.time_point_active2x);
					holder.epgStartTime.setTextColor(getResources().getColor(R.color.progrom_name));
					holder.epgProgrameName.setTextColor(getResources().getColor(R.color.progrom_name));
					holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_orange);
					holder.epgItemstate.setText("直播中");
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.progrom_name));
					nowPosition = position;
					editor.putInt("location", position);
					editor.commit();
					if (clickPosition == position && clickPosition >= 0) {
						holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_orange);
						holder.epgItemstate.setText("直播中");
						holder.epgItemstate.setTextColor(getResources().getColor(R.color.progrom_name));
					}
					markLiveOnce = false;
				}

			} else if (startTime >= nowTime) {

				holder.epgItemstate.setClickable(true);
				if (programInfo.getIsBook() == 0) {
					holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_blue);
					holder.epgItemstate.setText("预    约");
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_blue));
				} else if (1 == programInfo.getIsBook()) {
					holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_blue);
					holder.epgItemstate.setText("已预约");
					holder.epgItemstate.setTextColor(getResources().getColor(R.color.live_blue));
				}
				holder.iv_point.setImageResource(R.drawable.time_point_normal2x);
				holder.epgProgrameName.setTextColor(getResources().getColor(R.color.live_dark));
				holder.epgStartTime.setTextColor(getResources().getColor(R.color.live_gray));
				holder.epgItemstate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Booking requires a non-empty user code; otherwise a login toast is
						// shown.
						if (session.getUserCode() != null && !session.getUserCode().equals("")) {
							if (1 == programInfo.getIsBook()) {
								holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_blue);
								holder.epgItemstate.setText("预   约");
								// The label and isBook flip at once, before the server answers.
								delBook(position);
								programInfo.setIsBook(0);
							} else {
								yuyue(position);

								programInfo.setIsBook(1);
								holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_blue);
								holder.epgItemstate.setText("已预约");

								// TimeService is stopped now and started again through han after
								// 1000 × 100 ms, which is 100 seconds.
								Intent serviceIntent2 = new Intent(mContext, TimeService.class);
								mContext.stopService(serviceIntent2);
								han.postDelayed(new Runnable() {

									@Override
									public void run() {
										Intent serviceIntent = new Intent(mContext, TimeService.class);
										mContext.startService(serviceIntent);
									}
								}, 1000 * 100);

							}
						} else {
							Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();

						}

					}
				});
			}
			// Runs after the branches above, so for platform "5" the row whose begin string
			// exactly equals beginTime2 overrides their styling and shows "正在播放".
			if (Platform.equals("5") && beginTime2.equals(programInfo.getBeginTime()) && !isClicked) {
				holder.iv_point.setImageResource(R.drawable.time_point_active2x);
				holder.epgStartTime.setTextColor(getResources().getColor(R.color.progrom_name));
				holder.epgProgrameName.setTextColor(getResources().getColor(R.color.progrom_name));
				holder.epgItemstate.setBackgroundResource(R.drawable.program_list_background_orange);
				holder.epgItemstate.setText("正在播放");
				holder.epgItemstate.setTextColor(getResources().getColor(R.color.progrom_name));
			}
			holder.whole.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Rows marked "正在播放" and upcoming programs ignore row clicks; upcoming
					// programs are handled by the label's own listener.
					if (holder.epgItemstate.getText().equals("正在播放") || startTime >= nowTime) {
					} else if ((startTime <= nowTime && nowTime < endTime)) {

						// Live row clicked: replay stops and the player goes back to
						// LivePlayerActivity.pathUrl with seekType 1 and liveBack set, and the
						// progress bar is set to 1000.
						if (LivePlayerActivity.livePlay != null) {
							LivePlayerActivity.livePlay.onStateChanged("stopped");
						}
						if (null != LivePlayerActivity.livePlay) {
							LivePlayerActivity.livePlay.endPlay();
						}
						if (LivePlayerActivity.vodPlay != null) {
							LivePlayerActivity.vodPlay.onStateChanged("stopped");
						}
						if (null != LivePlayerActivity.vodPlay) {
							LivePlayerActivity.vodPlay.endPlay();
						}
						LivePlayerActivity.vodPlay = null;
						LivePlayerActivity.guoshuang(LivePlayerActivity.pathUrl, true, "1");
						VideoView.bool = true;
						LivePlayerActivity.seekType = 1;
						LivePlayerActivity.liveBack = true;
						System.out.println("回到直播...");
						MediaController.mProgress.setProgress(1000);
						// Puts the saved bottom-bar views back, but only when the bar is empty, so
						// they are not added twice.
						if (ll_list.size() != 0) {
							if (MediaControllerButtomLive.ll_bottom.getChildCount() == 0) {
								for (int i = 0; i < ll_list.size(); i++) {
									MediaControllerButtomLive.ll_bottom.addView(ll_list.get(i));
								}
							}
						}

						// Toggles the selection: clicking a new row selects it, and clicking the
						// selected row again clears it.
						if (position != clickPosition) {
							clickPosition = position;
						} else {
							clickPosition = -1;
						}
						if (videoView != null) {
							videoView.start();
						}
						epgAdapter.notifyDataSetChanged();
					} else {

						// Past program clicked: clears the bottom bar and its saved views, records
						// the program and day, and starts replay through requestLive unless
						// Platform is "1".
						ll_list.clear();
						clickDayIndex = dayIndex;
						MediaControllerButtomLive.program = list.get(position);
						if (MediaControllerButtomLive.ll_bottom != null) {
							MediaControllerButtomLive.ll_bottom.removeAllViews();
						}
						if (!Platform.equals("1")) {
							requestLive(position);
						}

						if (position != clickPosition) {
							clickPosition = position;
						} else {
							clickPosition = -1;
						}

						epgAdapter.notifyDataSetChanged();

					}
				}

			});
			return view;
		}

		class ViewEpgHolder {
			RelativeLayout whole;
			TextView epgStartTime;
			private TextView epgProgrameName;
			TextView epgItemstate;
			ImageView iv_point;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Records a page view for this fragment whenever it resumes.
		GridsumWebDissector.getInstance().trackPageView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
		// Re-arms the one-time live highlight for the next time rows are drawn.
		markLiveOnce = true;
	}
}
