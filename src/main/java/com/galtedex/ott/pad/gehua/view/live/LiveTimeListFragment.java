/*
 * Shows a horizontally scrolling programme guide: one row per live channel, 20 pixels per minute
 * across 24 hours, with a marker for the current time. onCreateView builds the hour ruler and
 * calls requestDataList; that fetches the channels, and requestDeta then fetches each channel's
 * schedule one at a time, chained through the hand handler until titleListZong lines up with
 * titleList and ScrollAdapter is attached. Every row's CHScrollView2 goes into the static
 * mHScrollViews list, and onScrollChanged moves them all together. A background thread wakes every
 * five minutes and, via handler, moves the time marker and redraws the rows.
 */
package com.galtedex.ott.pad.gehua.view.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.dialog.OrderDialog;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.ListChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.Poster;
import com.galtedex.ott.pad.gehua.view.module.vod.Program;
import com.galtedex.ott.pad.gehua.view.module.vod.ProgramList;
import com.galtedex.ott.pad.gehua.view.util.CHScrollView2;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.selvezo.player.widget.MediaControllerButtomLive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

/**
 * 类描述:按时播放
 */
public class LiveTimeListFragment extends BaseFragment {
	/**
	 * Sends the per-channel schedule requests; one instance is reused for every channel.
	 */
	private HttpTask mHttpTask=new HttpTask();
	private ProgramList programList = new ProgramList();
	/**
	 * Holds only the most recently parsed schedule; every list is also appended to titleListZong,
	 * which is what the adapter reads.
	 */
	private List<Program> listProgram = new ArrayList<Program>();
	private List<ChannelInfo> titleList = new ArrayList<ChannelInfo>();
	private List<List<Program>> titleListZong = new ArrayList<List<Program>>();//各频道的节目单
	private ListChannelInfo channelInfoList;
	private String columnID;
	/**
	 * Static, so every instance of this fragment shares it; it holds the header scroll view plus
	 * one scroll view per visible row, and all of them are scrolled together.
	 */
	protected static List<CHScrollView2> mHScrollViews = new ArrayList<CHScrollView2>();
	/**
	 * The scroll view being touched; onScrollChanged skips it so it does not get its own scroll
	 * echoed back.
	 */
	public static HorizontalScrollView mTouchView;
	private ScrollAdapter mAdapter;
	public Context context;
	CHScrollView2 headerScroll;
	private ListView mListView;
	private static List<String> tabTitle = null;
	private ChannelInfo channelInfo = new ChannelInfo();
	public static RequestQueue mQueue;
	/**
	 * Index into titleList of the channel whose schedule is being fetched; it only moves forward,
	 * in hand.
	 */
	int channelIndex=0;
	public TextView chscroll_background;
	public TextView chscroll_new_time;
	public TextView chscroll;
	String clockText;
	String lujing3;
	/**
	 * True until the first row is placed; that row and the header are then scrolled to the current
	 * time instead of following another row.
	 */
	public Boolean firstScroll=true;
	/**
	 * Minutes since midnight, e.g. 14:35 gives 875; multiplied by 20 it is the pixel position of
	 * now on the timeline.
	 */
	private int minuteOfDay;
	private Thread myThread;
	//刷新当前时间
	Handler handler = new Handler() {
		// Runs on the main thread for each message from MyThreadTime, so views can be changed here
		// directly.
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");       
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间
			clockText = formatter.format(curDate);
			String strH = clockText.substring(0, 2);
			String strM = clockText.substring(3, 5);
			int strHint = Integer.parseInt(strH);
			int strMint = Integer.parseInt(strM);
			// Parses "HH:mm:ss" by position, e.g. "14:35:10" gives 14*60+35 = 875.
			minuteOfDay = strHint*60+strMint;
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
			// The marker is 100 px wide and shifted left by 50, so its centre sits on
			// minuteOfDay*20, e.g. a left margin of 875*20-50 = 17450.
			params1.setMargins(minuteOfDay*20-50, 0, 0, 0);
			chscroll_new_time.setLayoutParams(params1);
			chscroll_new_time.setText(clockText.substring(0,5));
			if (mAdapter != null) {
				// Redraws the rows so each row's shaded background and now-line use the new
				// minuteOfDay.
				mAdapter.notifyDataSetChanged();
			}
		};
	};
	//获取节目单数据
		Handler hand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// With 3 channels, messages arrive at channelIndex 0, 1 and 2; only at 2 is size
				// equal to index+1, so the adapter is built once, after every schedule is in.
				if(titleList.size()==channelIndex+1){
					mAdapter = new ScrollAdapter(context, titleListZong,R.layout.common_item_hlistview, titleList);
					mListView.setAdapter(mAdapter);
				}else{
					channelIndex++;
					// The first argument picks the date string at index 7 of tabTitle; the middle
					// argument is not read by requestDeta.
					requestDeta(7,titleList.size(),channelIndex);
				}
			}
		};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// minuteOfDay and clockText must be set here because initViews, run later from
		// onCreateView, uses them to place the marker.
		SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");       
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		clockText = formatter.format(curDate);
		String strH = clockText.substring(0, 2);
		String strM = clockText.substring(3, 5);
		int strHint = Integer.parseInt(strH);
		int strMint = Integer.parseInt(strM);
		minuteOfDay = strHint*60+strMint;
		mQueue = Volley.newRequestQueue(getActivity());
	//传递的参数  （频道类型）
		Bundle bundle = getArguments(); // 获得传递来的参数  
		// The channel type used to filter the channel list; it falls back to an empty string when
		// the argument is absent.
		columnID = bundle.getString("arg", "");
		lujing3 = bundle.getString("lujing3", "");
		// Date strings for the EPG; requestDeta takes the first 10 characters of one of them as
		// the query date.
		tabTitle = DateUtility.getEpgDateStrings();
		myThread = new Thread(new MyThreadTime());//创建线程
		myThread.start();//开启线程
	}
	//获取时间
	public void getNewTime(){
		// Only the delivery matters; handleMessage does not read what.
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
	}
	//请求分类数据
	public void requestDataList() {
		// A TreeMap keeps the parameters in key order, so the URL that is hashed for authKey is
		// built the same way every time.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("pageSize","1000");
		map.put("channelType", columnID);
		map.put("channelVersion","0");
		map.put("terminalType","0");
		map.put("version","V002");
		map.put("curPage","1");
		map.put("resolution","640*1136");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST, map);
		try {
			// The signature is the MD5 of the full URL with a fixed suffix; if hashing throws, the
			// request is sent without authKey.
			String authKey = MD5Encryption.getMD5(url + "AUTH_KEY_SALT");
			url = url + "&authKey=" + authKey;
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
					public void onLoading(long total, long current, boolean isUploading) {
					
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						List<String> list = new ArrayList<String>();//标题
						channelInfoList=JsonAPI.getLivetList(data);
						List<ChannelInfo> channels = channelInfoList.getChannelInfo();	
						// The adapter and hand both read titleList, so it has to be replaced
						// before the schedule chain starts.
						titleList=channels;
						// With no channels the chain never starts and no adapter is ever set, so
						// the list stays empty.
						if(channels.size()>0){
							requestDeta(7,channels.size(),channelIndex);
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					
					}
				});
	}
	//获取节目单
	protected void requestDeta(final int i,int listNum,int num) {
			TreeMap<String, String> map1=new TreeMap<String, String>();
			// Asks for one whole day: the date from tabTitle plus a URL-encoded 00:00:00 start and
			// 23:59:59 end.
			map1.put("beginTime",tabTitle.get(i).substring(0,10)+"+00%3A00%3A00");
			map1.put("channelResourceCode", titleList.get(num).getAssetID());
			map1.put("curPage", "1");
			map1.put("endTime",tabTitle.get(i).substring(0,10)+"+23%3A59%3A59");
			map1.put("pageSize", "0");
			map1.put("resolution", "1280*720");
			map1.put("terminalType", "3");
			map1.put("userCode", Session.getInstance().getUserCode());
			map1.put("userName", Session.getInstance().getUserName());
			map1.put("version", "V001");
			
			String lujing = HttpTask.getUrl(InterfaceURL.LIVE_JIEMUDAN_LIST, map1);
			try {
				String authKey = MD5Encryption.getMD5(lujing+"AUTH_KEY_SALT");
				lujing=lujing+"&authKey="+authKey;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHttpTask.getSchoolNum(lujing,new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// Adding an empty list on failure keeps titleListZong in step with titleList;
					// getView shows an empty row for it.
					titleListZong.add(new ArrayList<Program>());
					hand.sendMessage(new Message());
				}
				@Override
				public void onSuccess(ResponseInfo<String> t) {
					programList = JsonAPI.getLivetJiemuList(t.result);
					listProgram = programList.getProgram();
					// Appended, not set by index, so the order relies on the chain issuing one
					// request at a time.
					titleListZong.add(listProgram);
					Message message = new Message();
					hand.sendMessage(message);
				}
			});
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		new CHScrollView2(getActivity());
		View v = inflater.inflate(R.layout.activity_hlistview, container, false);
		initViews(v);
		return v;
	}

	/**
	 * Uses clockText and minuteOfDay from onCreate; it must run before requestDataList, because
	 * the adapter later scrolls headerScroll.
	 */
	private void initViews(View v) {
	  	headerScroll = (CHScrollView2)v.findViewById(R.id.item_scroll_title);
	  	LinearLayout linear_time = (LinearLayout)v.findViewById(R.id.linear_time);
	  	chscroll_new_time = (TextView)v.findViewById(R.id.chscroll_new_time);
	  	FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT);
	  	params1.setMargins(minuteOfDay*20-50, 0, 0, 0);
	  	chscroll_new_time.setLayoutParams(params1);
	  	chscroll_new_time.setText(clockText.substring(0,5));
		// 48 labels of 600 px, each half an hour at 20 px per minute, making 28800 px = 1440
		// minutes * 20, the same scale the rows use.
		for(int i=0;i<24;i++){
			TextView t = new TextView(context);
		  	t.setWidth(600);
		  	t.setText(i+":00");
		  	TextView t1 = new TextView(context);
		  	t1.setWidth(600);
		  	t1.setText(i+":30");
		  	linear_time.addView(t);
		  	linear_time.addView(t1);
		}
		// The header goes into the shared list first, so the first row to be added finds it and
		// lines up with it.
		mHScrollViews.add(headerScroll);
		mListView = (ListView)v.findViewById(R.id.hlistview_scroll_list);
		// 请求直播频道数据
		requestDataList();
	}

	/**
	 * One row per channel in from; data is the same list as titleListZong, and getView reads the
	 * field directly.
	 */
	class ScrollAdapter extends BaseAdapter {
		private Context context;
		private List<List<Program>> data = new ArrayList<List<Program>>();
		private int res;
		private List<ChannelInfo> from;
		public ScrollAdapter(Context context, List<List<Program>> data,
				int resource, List<ChannelInfo> from) {
			this.context = context;	
			this.data = data;
			this.res = resource;
			this.from = from;
		}
		@Override
		public int getCount() {
			// The count comes from the channel list, which hand only uses once the schedules match
			// it one for one.
			return from.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// Row views are never reused: a new layout is inflated each time, so the recycled
			// view's scroll view must leave the shared list or it would still get scrolled.
			View v = convertView;
			if (convertView != null) {
				mHScrollViews.remove(convertView.findViewById(R.id.item_chscroll_scroll));
			}
			// A channel without programmes becomes an empty placeholder View, with no scroll view
			// and no entry in mHScrollViews.
			if(titleListZong.get(position).size()>0){
				v = LayoutInflater.from(context).inflate(res, null);
				ImageView item_img_live = (ImageView)v.findViewById(R.id.item_img_live);
				List<Poster> listPoster = channelInfoList.getChannelInfo().get(position).getPoster();
				// Uses the first poster only, with every "HD" removed from its path.
				String url = listPoster.get(0).getServerLocalPath();
				url = url.replace("HD","");
				ImageLoader.getInstance().displayImage(url, item_img_live);
				TextView item_titlev = (TextView)v.findViewById(R.id.item_titlev);
				LinearLayout chscrollLinear = (LinearLayout) v.findViewById(R.id.chscroll_linear);
				// These fields are overwritten by each row built; they only ever point at the most
				// recent row's views.
				chscroll_background = (TextView)v.findViewById(R.id.chscroll_background);
				chscroll = (TextView)v.findViewById(R.id.chscroll);
				CHScrollView2 item_chscroll_scroll = (CHScrollView2) v.findViewById(R.id.item_chscroll_scroll);
				addHViews(item_chscroll_scroll, item_titlev, position);
				
				// Shades the part of the row that lies before now, e.g. 875*20 = 17500 px at
				// 14:35.
				FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(minuteOfDay*20, ViewGroup.LayoutParams.MATCH_PARENT);
				chscroll_background.setLayoutParams(params1);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(5, ViewGroup.LayoutParams.MATCH_PARENT);
				// A 5 px line placed at the current-time offset.
				params.setMargins(minuteOfDay*20, 0, 0, 0);
				chscroll.setLayoutParams(params);
				for(int j=0;j<titleListZong.get(position).size();j++){
					final int programIndex = j;
					LinearLayout linear = new LinearLayout(context);
					linear.setOrientation(LinearLayout.VERTICAL);
					
					TextView textView = new TextView(context);
					textView.setText(titleListZong.get(position).get(j).getEventName().toString());
					TextView textView1 = new TextView(context);
					
					// Cuts "HH:mm" out of the timestamp at characters 11-16, so the times must be
					// "yyyy-MM-dd HH:mm..." strings.
					String begin = titleListZong.get(position).get(j).getBeginTime().substring(11, 16);
					String end = titleListZong.get(position).get(j).getEndTime().substring(11, 16);
					textView1.setText(begin+"-"+end);
					String be = begin.substring(0, 2);
					String en = end.substring(0, 2);
					// Drops a leading zero before parsing, e.g. "09" becomes "9".
					if(be.substring(0, 1).equals("0")){
						be = be.substring(1, 2);
					}
					if(en.substring(0, 1).equals("0")){
						en = en.substring(1, 2);
					}
					System.out.println(be+","+en);
					int beginHour = Integer.parseInt(be);
					int endHour = Integer.parseInt(en);
					String be1 = begin.substring(3, 5);
					String en1 = end.substring(3, 5);
					System.out.println(be+","+en+","+be1+","+en1);
					if(be1.substring(0, 1).equals("0")){
						be1 = be1.substring(1, 2);
					}
					if(en1.substring(0, 1).equals("0")){
						en1 = en1.substring(1, 2);
					}
					int beginMinute = Integer.parseInt(be1+"");
					int endMinute = Integer.parseInt(en1+"");
					final long startTime = DateUtility.dealTimeToMillis(titleListZong.get(position).get(j).getBeginTime());
					final long endTime = DateUtility.dealTimeToMillis(titleListZong.get(position).get(j).getEndTime());
					// Taken when the row is built, not when it is clicked, so the click branch
					// goes by the time of the last redraw.
					final long nowTime = System.currentTimeMillis();
					// Length in minutes from the clock parts, e.g. 09:30-10:15 gives 60-15 = 45
					// minutes, so each text is 45*20 = 900 px wide.
					int juli=(endHour-beginHour)*60+(endMinute-beginMinute);
					textView.setWidth(juli*20);
					textView.setHeight(70);
					textView.setGravity(Gravity.CENTER);
					textView1.setHeight(70);
					textView1.setWidth(juli*20);
					textView1.setGravity(Gravity.CENTER);
					// Highlights the programme that is on now.
					if(startTime<nowTime && nowTime<endTime){
						textView.setTextColor(getResources().getColor(R.color.live_yellow));
						textView1.setTextColor(getResources().getColor(R.color.live_yellow));
					}
					linear.addView(textView);
					linear.addView(textView1);
					linear.setBackgroundResource(R.drawable.time_epg_item_bg);
					chscrollLinear.addView(linear);
					linear.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Toast.makeText(LiveTimeListFragment.this.getActivity(), titleListZong.get(position).get(programIndex).getEventName().toString(),
									Toast.LENGTH_LONG).show();
							// Future programme: a tap books it through OrderDialog, or cancels an
							// existing booking with delBook, and flips the local isBook flag
							// either way.
							if(startTime > nowTime){//预约
								if(titleListZong.get(position).get(programIndex).getIsBook()==0){
									OrderDialog.createOrderDialog(context, titleListZong.get(position).get(programIndex).getChannelResourceCode(), titleListZong.get(position).get(programIndex).getProgramId());
									titleListZong.get(position).get(programIndex).setIsBook(1);
								}else{
									delBook(titleListZong.get(position).get(programIndex).getProgramId());
									titleListZong.get(position).get(programIndex).setIsBook(0);
								}
							}else if(startTime < nowTime && nowTime< endTime){//直播
								System.out.println("大汉奸："+titleListZong.get(position).get(programIndex).toString());
								// channelInfo is a single field shared by every row; each click
								// overwrites it before it goes into the intent.
								channelInfo.setAssetID(titleListZong.get(position).get(programIndex).getChannelResourceCode());
								channelInfo.setVideoType(Integer.parseInt(titleListZong.get(position).get(programIndex).getVideoType()));
								channelInfo.setChannelName(titleList.get(position).getChannelName());
								channelInfo.setChannelNumber(titleList.get(position).getChannelNumber());
								Intent intent = new Intent(context, LivePlayerActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("assetlist", channelInfo);
								intent.putExtra("bundle", bundle);
								intent.putExtra("LiveVod", "1");
								intent.putExtra("Platform", titleList.get(position).getPlatform());
								
								intent.putExtra("lujing1", "直播/回看");
								intent.putExtra("lujing2", "按节目");
								intent.putExtra("lujing3", lujing3);
								
								context.startActivity(intent);
								ArrayList<Pair<String, String>> pairs=new ArrayList<>();
								pairs.add(new Pair<>("页面", "直播/回看"));
								pairs.add(new Pair<>("栏目", "按节目"));
								pairs.add(new Pair<>("位置", lujing3));
								pairs.add(new Pair<>("行为类型", "点击"));
								// Logs the click with the tracker, using the page, column,
								// position and action pairs.
								GridsumWebDissector.getInstance().trackEvent(getActivity(), "",channelInfo.getChannelName(), "", 200, pairs);
							}else{
								//回看
								MediaControllerButtomLive.program = titleListZong.get(position).get(programIndex);
								channelInfo.setAssetID(titleListZong.get(position).get(programIndex).getChannelResourceCode());
								channelInfo.setVideoType(Integer.parseInt(titleListZong.get(position).get(programIndex).getVideoType()));
								channelInfo.setChannelName(titleList.get(position).getChannelName());
								channelInfo.setChannelNumber(titleList.get(position).getChannelNumber());
								Intent intent = new Intent(context, LivePlayerActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("assetlist", channelInfo);
								intent.putExtra("bundle", bundle);
								intent.putExtra("LiveVod", "1");
								// Platform "1" maps to 1; any other value, or null, maps to 5.
								if(titleList.get(position).getPlatform() != null){
									if(titleList.get(position).getPlatform().equals("1")){
										intent.putExtra("Platform", 1);
									}else{
										intent.putExtra("Platform", 5);
									}
								}else{
									intent.putExtra("Platform", 5);
								}
								
								intent.putExtra("Platform", "5");
								intent.putExtra("beginTime", titleListZong.get(position).get(programIndex).getBeginTime());
								intent.putExtra("endTime", titleListZong.get(position).get(programIndex).getEndTime());
								intent.putExtra("eventName", titleListZong.get(position).get(programIndex).getEventName());
								
								intent.putExtra("lujing1", "直播/回看");
								intent.putExtra("lujing2", "按节目");
								intent.putExtra("lujing3", lujing3);
								
								context.startActivity(intent);
								
								ArrayList<Pair<String, String>> pairs=new ArrayList<>();
								pairs.add(new Pair<>("页面", "直播/回看"));
								pairs.add(new Pair<>("栏目", "按节目"));
								pairs.add(new Pair<>("位置", lujing3));
								pairs.add(new Pair<>("行为类型", "点击"));
								GridsumWebDissector.getInstance().trackEvent(getActivity(), "",channelInfo.getChannelName(), "", 200, pairs);
							}
						}
					});
				}
				
				return v;
			}else{
				return new View(context);
			}
		}
		/**
		 * Cancels a booking on the server and shows a toast with the result; the caller has
		 * already reset isBook locally, whatever the reply.
		 */
		public void delBook(String programId){
			TreeMap<String, String> map2 = new TreeMap<String, String>();
			map2.put("programId", programId);
			map2.put("userName", Session.getInstance().getUserName());
			map2.put("userCode", Session.getInstance().getUserCode());
			map2.put("version", "V002");
			String url2 = HttpTask.getUrl(InterfaceURL.DELBOOK,map2);
			try {
				String authKey = MD5Encryption.getMD5(url2 + "AUTH_KEY_SALT");
				url2 = url2 + "&authKey=" + authKey;
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.GET, url2,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}
						@Override
						public void onSuccess(ResponseInfo<String> t) {
							String result = t.result;
							JSONObject jsonObject = JSON.parseObject(result);
							// A "ret" of "0" means success; otherwise the server's retInfo text is
							// shown.
							if(jsonObject.getString("ret").equals("0")){
								Toast.makeText(context, "取消预约成功", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, jsonObject.getString("retInfo"), Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	/**
	 * Lines up the new row's scroll view with the last one registered, then registers it and sets
	 * the channel name from titleList at i.
	 */
	public void addHViews(final CHScrollView2 hScrollView, final TextView v, final int i) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			// The last registered view is the header or a row that is already lined up, so its
			// offset is where every row should be.
			final CHScrollView2 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// Posted so the scroll happens after the new row is laid out; scrollTo on an
			// unmeasured view may not take effect.
			mListView.post(new Runnable() {
				@Override
				public void run() {
					if(firstScroll){
						// Puts the current time 700 px from the left, e.g. 17500-700 = 16800 at
						// 14:35.
						headerScroll.scrollTo(minuteOfDay*20-700, 0);
						hScrollView.scrollTo(minuteOfDay*20-700, 0);
						firstScroll=false;
					}else{
						// Reads getScrollX again when the runnable runs, not the value saved
						// above, to pick up any scroll made in between.
						hScrollView.scrollTo(scrollView.getScrollX(), 0);
					}
				}
			});
		}
		mHScrollViews.add(hScrollView);
		v.setText(titleList.get(i).getChannelName());
	}

	/**
	 * change the scroll of item view  
	 */
	public static void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHScrollView2 scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GridsumWebDissector.getInstance(). trackPageView(LiveTimeListFragment.this);
	}
	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance(). trackFragmentHeartBeat();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the shared list so later scroll broadcasts do not reach views that are gone.
		mHScrollViews.clear();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting ends the sleep in MyThreadTime, whose catch returns and stops the thread.
		myThread.interrupt();
	}
	//线程实现类，每隔五分钟刷新当前时间
		public class MyThreadTime implements Runnable {  
			@Override  
			public void run() {  
			while (true) {  
				try {  
					Thread.sleep(1000*60*5); 
					getNewTime();
				} catch (InterruptedException e) {  
					return;
				}  
			}
		}
	}  
}
