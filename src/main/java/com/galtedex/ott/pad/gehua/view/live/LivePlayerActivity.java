/*
 * Plays one channel in a Vitamio VideoView: a live stream, a program picked from the bottom bar,
 * or a look-back recording, chosen by the "Platform" intent extra. It also wires share, push-to-TV
 * and pull-from-TV actions. onCreate reads the intent, lays out the views and two fragments, then
 * sends one of three signed GET requests. A successful response leads to initVideoView, which
 * registers the playback with VideoTracker through guoshuang and attaches a new MediaController,
 * and then requestTitleDeta and requestDeta fill the per-category channel lists. Much of the state
 * sits in public static fields (info, Platform, list..list6, seekType, livePlay, vodPlay), so it
 * outlives any one instance and is read and written by other classes. Share results come back
 * through UIHandler to handleMessage.
 */
package com.galtedex.ott.pad.gehua.view.live;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.BitPlayUrlList;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.Datas;
import com.galtedex.ott.pad.gehua.view.module.vod.ListChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.Program;
import com.galtedex.ott.pad.gehua.view.module.vod.VodFuTitle;
import com.galtedex.ott.pad.gehua.view.module.vod.VodPlayerUrl;
import com.galtedex.ott.pad.gehua.view.padtotv.CloudController;
import com.galtedex.ott.pad.gehua.view.share.ShareModel;
import com.galtedex.ott.pad.gehua.view.share.SharePopupWindow;
import com.galtedex.ott.pad.gehua.view.util.DensityUtil;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.gridsum.tracker.GridsumWebDissector;
import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.ILiveInfoProvider;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.tools.utils.UIHandler;

import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerButtomLive;
import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * As View.OnClickListener it handles the share, push and pull views. As PlatformActionListener it
 * gets the share popup's callbacks, and as Handler.Callback it receives the messages those
 * callbacks post through UIHandler.
 */
public class LivePlayerActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	private SharePopupWindow share;
	private ImageView iv_live_pic;
	private RelativeLayout rl_bar;
	private SharedPreferences sp2;
	public static TextView tv_name;
	private TextView tv_tuiping;
	private TextView tv_laping;
	private int wid;
	public static RelativeLayout iv_guide;
	public static RelativeLayout iv_guide2;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor2;
	/**
	 * The default is overwritten in onCreate by the "LiveVod" intent extra, which is null if the
	 * extra is absent, and is then handed to videoview_live.setPlayType.
	 */
	private String LiveVod = "5444";
	/**
	 * list..list6 hold the channels of category indices 0 to 5, filled by requestDeta from the
	 * category response; a category with a higher index is fetched but not stored. Being static,
	 * they keep the last fetched lists after this activity is gone.
	 */
	public static List<ChannelInfo> list = new ArrayList<ChannelInfo>();
	public static List<ChannelInfo> list2 = new ArrayList<ChannelInfo>();
	public static List<ChannelInfo> list3 = new ArrayList<ChannelInfo>();
	public static List<ChannelInfo> list4 = new ArrayList<ChannelInfo>();
	public static List<ChannelInfo> list5 = new ArrayList<ChannelInfo>();
	public static List<ChannelInfo> list6 = new ArrayList<ChannelInfo>();
	/**
	 * Set to true only by the player's live button handler; nothing in this class resets it.
	 */
	public static boolean liveBack = false;
	public static String channelName = null;
	static List<Datas> listDatas;
	public static String[] tabTitle = null;
	/**
	 * 1 when the user leaves the screen or returns to live, 2 after a look-back stream has started
	 * in requestBack.
	 */
	public  static int seekType=1;
	private LiveChannelsFragment cf;
	private ProgramListFragment pf;
	private FragmentManager fragmentManager = getSupportFragmentManager();
	public static ArrayList<String> channelType;
	private Context context;
	private Activity activity;
	private HttpTask mHttpTask=new HttpTask();
	private RelativeLayout rl_live;
	private RelativeLayout imageview_vod;
	/**
	 * Replaced in onCreate by the bundle's "assetlist" entry. It is static because the static
	 * guoshuang reads the asset ID and channel name from it.
	 */
	public static ChannelInfo info=new ChannelInfo();
	/**
	 * Chooses the start path in onCreate: "1" hides the video and shows imageview_vod, "10" plays
	 * a program, "5" plays look-back, and any other non-null value plays live. A missing extra
	 * leaves it null, and then no stream is requested.
	 */
	public static String Platform="1";
	/**
	 * livePlay and vodPlay are the tracker sessions created by guoshuang. At most one of them is
	 * created per guoshuang call, and both are ended and nulled in onDestroy.
	 */
	public static LivePlay livePlay;
	public static VodPlay vodPlay;
	private static VideoInfo videoinfo;
	public static VideoTracker tracker;
	/**
	 * playingTime and pos are sampled only while the video is playing, by the position provider
	 * built in guoshuang.
	 */
	public static double playingTime;
	public static long pos;
	private FrameLayout fr_channel;
	private FrameLayout fr_prolist;
	private MediaController mediaController;
	private Program program;
	private RelativeLayout rl_liveback;
	private String endTime;
	private String beginTime;
	private String eventName;
	/**
	 * lujing1..lujing3 come from intent extras. They feed both the analytics event pairs and the
	 * VideoWebChannel string built in guoshuang.
	 */
	private static String lujing1="";
	private static String lujing2="";
	private static String lujing3="";
	private Session session=Session.getInstance();
	/**
	 * Starts empty and is assigned only by getNetworkType; guoshuang copies it into
	 * extendProperty3.
	 */
	static String strNetworkType="";
	/**
	 * Holds the first bit-rate URL of the last requestLive response, set in initVideoView.
	 */
	public static String pathUrl = "";
	public static String VersionName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the platform throws; views can
		// be looked up only after the layout is set.
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_live);
		context = this;
		activity = this;
		VersionName=getVersion();
		String amCode = "YOUR_AM_CODE";
		String amSiteId = "YOUR_AM_SITE_ID";
		// One tracker instance is obtained per code and site ID. The device model goes to setMfrs
		// and the OS release to setChip, so every play started from here carries these values.
		tracker  = VideoTracker.getInstance(amCode, amSiteId, this);
		tracker.setMfrs(android.os.Build.MODEL);
		tracker.setDevice("Android");
		tracker.setChip(android.os.Build.VERSION.RELEASE);
		// sp is a per-user preferences file named by the session's user code, and sp2 is the
		// shared "config" file. liveCode is cleared on each start, so the back handlers do not
		// call pf.requestData2 unless something sets liveCode again during this visit.
		sp = getSharedPreferences(session.getUserCode(), Context.MODE_PRIVATE);
		sp2 = getSharedPreferences("config", Context.MODE_PRIVATE);
		editor2=sp2.edit();
		editor2.putString("liveCode", "");
		editor2.commit();
		editor = sp.edit();
		Intent intent=getIntent();
		LiveVod=intent.getStringExtra("LiveVod");
		lujing1=intent.getStringExtra("lujing1");
		lujing2=intent.getStringExtra("lujing2");
		lujing3=intent.getStringExtra("lujing3");
		// The intent must carry a "bundle" extra with an "assetlist" entry. Otherwise
		// getSerializable or getChannelName is called on null and onCreate throws.
		Bundle bundle = intent.getBundleExtra("bundle");
		info=(ChannelInfo) bundle.getSerializable("assetlist");
		channelName=info.getChannelName();
		Platform=intent.getStringExtra("Platform");
		// The look-back times are read only for "5"; in other cases beginTime, endTime and
		// eventName stay null.
		if("5".equals(Platform)){//"5"表示直播回看  
			beginTime=intent.getStringExtra("beginTime");
			endTime=intent.getStringExtra("endTime");
			eventName=intent.getStringExtra("eventName");
		}
		
		// Order matters here. findViews needs info for the name label, initScreenSize needs the
		// views it sizes, and initFragment needs info, Platform and beginTime, all of which are
		// set above.
		findViews();
		initScreenSize();
		initFragment();	
		
		if(Platform!=null){
			// For "1" the video stays hidden and imageview_vod acts as a push button, yet
			// requestLive still runs and starts the stream in the hidden view.
			if(Platform.equals("1")){
				imageview_vod.setVisibility(View.VISIBLE);
				videoview_live.setVisibility(View.GONE);
				imageview_vod.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(Session.getInstance().isLogined()){//判断是否登陆
							if(Session.getInstance().isIsbind()){//判断是否绑定
								
								// Playback that has not started yet, or a seek bar at 1000 (the
								// value the live button and a fresh live start set), pushes the
								// live channel by number. Any other position pushes
								// MediaControllerButtomLive.program as a playback. parseInt throws
								// if the channel number is not numeric.
								if(MediaController.mProgress!=null){//判断是否直播
									if(MediaController.mProgress.getProgress()==1000){//判断是否直播
										CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
									}else{
										CloudController.getInstance().pushBackToTv(MediaControllerButtomLive.program.getProviderID(), MediaControllerButtomLive.program.getAssetID(), MediaControllerButtomLive.program.getKeyWord(), MediaControllerButtomLive.program.getEventName(), MediaControllerButtomLive.program.getBeginTime(), "00:00:13", MediaControllerButtomLive.program.getEndTime(), 1, 0, 1, MediaControllerButtomLive.program.getChannelID());
									}
								}else{
									CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
								}
							}else{
								// A logged-in user without a bound box gets a dialog whose confirm
								// button opens MyActivity.
								CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
								builder.setMessage("账号未与盒子绑定,需要绑定吗?");
								builder.setTitle("提示");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
												Intent intent=new Intent(LivePlayerActivity.this, MyActivity.class);
												startActivity(intent);
											}
										});
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();
							}	
						}else{
							// A user who is not logged in gets a dialog whose confirm button opens
							// the login dialog.
							CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
							builder.setMessage("请先登录");
							builder.setTitle("提示");
							builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
											LoginDialog.createLoginDialog(LivePlayerActivity.this);
										}
									});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}	
					}
				});
				requestLive();
			}else if(Platform.equals("10")){
				imageview_vod.setVisibility(View.GONE);
				videoview_live.setVisibility(View.VISIBLE);
				program=(Program) bundle.getSerializable("program");
				info=(ChannelInfo) bundle.getSerializable("assetlist");
				requestLive(program);
			}else if(Platform.equals("5")){
				imageview_vod.setVisibility(View.GONE);
				videoview_live.setVisibility(View.VISIBLE);
				requestBack(beginTime, endTime,eventName);
			} else{
				imageview_vod.setVisibility(View.GONE);
				videoview_live.setVisibility(View.VISIBLE);
				requestLive();
			}
		}
		// The guide overlay shows only on the first visit, because the flag is stored as false at
		// once. It sits 50dp below the top at the right, with width equal to the screen width
		// minus wid; for example a 2048 px screen with wid 1228 gives 820 px.
		boolean mainFirst=sp2.getBoolean("livePlayerFirst", true);
		if(mainFirst){
			DisplayMetrics dm=new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(dm.widthPixels-wid,DensityUtil.dip2px(this, 79));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    params.topMargin=DensityUtil.dip2px(this, 50);
		    iv_live_pic.setLayoutParams(params);
		    iv_guide.setVisibility(View.VISIBLE);
		    editor2.putBoolean("livePlayerFirst", false);
		    editor2.commit();
			iv_guide.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iv_guide.setVisibility(View.GONE);
				}
			});
		}
	}
	/*重新设置宽度和高度*/
	private void initScreenSize() {
		// The player width is 60% of the stored screen width (default 2048), and the height keeps
		// 16:9. With 2048, wid is (int)1228.8 = 1228 and hei is (int)(1228/16*9) = (int)690.75 =
		// 690. The stored height is read but not used.
		int width=sp2.getInt("width", 2048);
		sp2.getInt("height", 1536);
		wid=(int) (width*0.6f);
		int hei=(int) (wid/16.0f*9.0f);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(wid,hei);
		videoview_live.setLayoutParams(params);
		imageview_vod.setLayoutParams(params);
		// Stacks the 50dp bar below rl_live, and the channel frame below the bar down to the
		// bottom, all at the player width.
		RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(wid,DensityUtil.dip2px(context, 50));
		params2.addRule(RelativeLayout.BELOW, rl_live.getId());
		rl_bar.setLayoutParams(params2);
		RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(wid,RelativeLayout.LayoutParams.MATCH_PARENT);
		params3.addRule(RelativeLayout.BELOW, rl_bar.getId());
		fr_channel.setLayoutParams(params3);
		// Persists the computed size in "config" under "wid" and "hei".
		editor2.putInt("wid", wid);
		editor2.putInt("hei", hei);
		editor2.commit();
	}

	private void initFragment() {
		// cf goes into fr_channel and pf into fr_prolist, each through its own transaction. pf
		// receives the asset ID as "arg", the Platform, and for look-back the beginTime. commit
		// only schedules the transactions, so the fragments are not attached yet when onCreate
		// continues.
		FragmentTransaction ft1 = fragmentManager.beginTransaction();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		cf = new LiveChannelsFragment();
		pf = new ProgramListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("arg", info.getAssetID());
		bundle.putString("Platform", Platform);
		if("5".equals(Platform)){
			bundle.putString("beginTime", beginTime);
		}
		pf.setArguments(bundle);
		
		ft1.add(R.id.fr_channel, cf);
		ft2.add(R.id.fr_prolist, pf);
		ft1.commit();
		ft2.commit();
	}

	/**
	 * Static so the position provider built by the static guoshuang can read it.
	 */
	private static VideoView videoview_live;
	private ImageView iv_share;
	
	private void findViews() {
		imageview_vod = (RelativeLayout) findViewById(R.id.imageview_vod);
		rl_liveback = (RelativeLayout) findViewById(R.id.rl_liveback);
		rl_liveback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_guide2 = (RelativeLayout) findViewById(R.id.iv_guide2);
		iv_live_pic = (ImageView) findViewById(R.id.iv_live_pic);
		rl_live = (RelativeLayout) findViewById(R.id.rl_live);
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		iv_guide = (RelativeLayout) findViewById(R.id.iv_guide);
		
		videoview_live = (VideoView) findViewById(R.id.videoview_live);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// Names longer than 10 characters are cut to their first 10 with "..." appended; a
		// 12-character name shows 10 characters plus "...". A null name leaves the label's text
		// unchanged.
		String name = info.getChannelName();
		if(name!=null){
			if(name.length()>10){
				name=name.substring(0,10);
				tv_name.setText(name+"...");
			}else{
				tv_name.setText(name);
			}
		}
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_tuiping = (TextView) findViewById(R.id.tv_tuiping);
		tv_laping = (TextView) findViewById(R.id.tv_laping);
		fr_channel = (FrameLayout) findViewById(R.id.fr_channel);
		fr_prolist = (FrameLayout) findViewById(R.id.fr_prolist);
		// Must run after the lookups above, since it sets listeners on iv_share, tv_tuiping and
		// tv_laping.
		setListener();
	}

	private void setListener() {
		iv_share.setOnClickListener(this);
		tv_tuiping.setOnClickListener(this);
		tv_laping.setOnClickListener(this);
	}

	public VideoView getVideoView() {
		return videoview_live;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the share popup, then logs a share event carrying the three lujing values and the
		// channel name.
		case R.id.iv_share:
			showShare();
			ArrayList<Pair<String,String>> pairs5=new ArrayList<Pair<String,String>>();
			pairs5.add(new Pair<String, String>("页面", lujing1));
			pairs5.add(new Pair<String, String>("栏目", lujing2));
			pairs5.add(new Pair<String, String>("位置", lujing3));
			pairs5.add(new Pair<String, String>("行为类型", "分享"));
			GridsumWebDissector.getInstance().trackEvent(this, "", info.getChannelName(), "", 200, pairs5);
			break;
		case R.id.tv_tuiping:
			if(Session.getInstance().isLogined()){
				if(Session.getInstance().isIsbind()){
					// A channel whose info platform is "2" shows a toast and is not pushed. The
					// push event below is still logged for any bound user.
					if("2".equals(info.getPlatform())){
						Toast.makeText(this, "移动尊享不支持推屏操作", Toast.LENGTH_SHORT).show();
					}else{
						if(MediaController.mProgress!=null){//判断是否直播
							if(MediaController.mProgress.getProgress()==1000){//判断是否直播
								CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
							}else{
								CloudController.getInstance().pushBackToTv(MediaControllerButtomLive.program.getProviderID(), MediaControllerButtomLive.program.getAssetID(), MediaControllerButtomLive.program.getKeyWord(), MediaControllerButtomLive.program.getEventName(), MediaControllerButtomLive.program.getBeginTime(), "00:00:13", MediaControllerButtomLive.program.getEndTime(), 1, 0, 1, MediaControllerButtomLive.program.getChannelID());
							}
						}else{
							CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
						}
					}
					ArrayList<Pair<String,String>> pairs2=new ArrayList<Pair<String,String>>();
					pairs2.add(new Pair<String, String>("页面", lujing1));
					pairs2.add(new Pair<String, String>("栏目", lujing2));
					pairs2.add(new Pair<String, String>("位置", lujing3));
					pairs2.add(new Pair<String, String>("行为类型", "推屏"));
					GridsumWebDissector.getInstance().trackEvent(this, "", info.getChannelName(), "", 200, pairs2);
					
				}else{
					CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
					builder.setMessage("是否跳转到绑定页面");
					builder.setTitle("绑定提示");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent=new Intent(LivePlayerActivity.this,MyActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(LivePlayerActivity.this);
							}
						});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		case R.id.tv_laping:
		    // The video is paused and toTV set to 1 before the login check, so both happen even
		    // when a dialog is shown instead.
		    videoview_live.pause();
		    Session.getInstance().setToTV(1);
			if(Session.getInstance().isLogined()){
				if(Session.getInstance().isIsbind()){
					// A bound user's pull finishes this activity, stores it in the session, and
					// asks CloudController to pull from the TV.
					finish();
					Session.getInstance().setActivity(this);
					CloudController.getInstance().pullFromTV(this);
					ArrayList<Pair<String,String>> pairs2=new ArrayList<Pair<String,String>>();
					pairs2.add(new Pair<String, String>("页面", lujing1));
					pairs2.add(new Pair<String, String>("栏目", lujing2));
					pairs2.add(new Pair<String, String>("位置", lujing3));
					pairs2.add(new Pair<String, String>("行为类型", "拉屏"));
					GridsumWebDissector.getInstance().trackEvent(this, "", info.getChannelName(), "", 200, pairs2);
				}else{
					CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
					builder.setMessage("是否跳转到绑定页面");
					builder.setTitle("绑定提示");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent intent=new Intent(LivePlayerActivity.this,MyActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(LivePlayerActivity.this);
							}
						});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back is handled only once a MediaController exists. In screenType 2 it calls
		// pf.requestData2 if liveCode is non-empty and then toSmall; otherwise it resets seekType
		// to 1 and finishes. Every other key, and back before playback starts, goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && mediaController != null) {
			if (mediaController.screenType == 2) {
				String resourceCode=sp2.getString("liveCode", "");
		     	if(!resourceCode.equals("")){
		     		pf.requestData2(resourceCode);
		     	}
				mediaController.toSmall();
			} else {
				seekType=1;
				finish();
			}
		}else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Returns false only for 2G subtypes. Wi-Fi, 3G, 4G, other subtypes and even no connection
	 * return true. With no active network, strNetworkType keeps its previous value. An unlisted
	 * subtype named TD-SCDMA, WCDMA or CDMA2000 counts as "3G"; any other unlisted one stores its
	 * raw subtype name, and LTE gives "4G".
	 */
	public static Boolean getNetworkType(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo networkInfo = cm.getActiveNetworkInfo();

	    if (networkInfo != null && networkInfo.isConnected()) {
	        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	            strNetworkType = "WIFI";
	            Log.d("logger", "Network Type : " + strNetworkType);
	            return true;
	        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	            String _strSubTypeName = networkInfo.getSubtypeName();
	            Log.e("logger", "Network getSubtypeName : " + _strSubTypeName);

	            int networkType = networkInfo.getSubtype();
	            switch (networkType) {
	                case TelephonyManager.NETWORK_TYPE_GPRS: 
	                case TelephonyManager.NETWORK_TYPE_EDGE:
	                case TelephonyManager.NETWORK_TYPE_CDMA:
	                case TelephonyManager.NETWORK_TYPE_1xRTT:
	                case TelephonyManager.NETWORK_TYPE_IDEN:
	                    strNetworkType = "2G";
	                    Log.e("logger", "Network Type : " + strNetworkType);
	                    return false;
	                case TelephonyManager.NETWORK_TYPE_UMTS:
	                case TelephonyManager.NETWORK_TYPE_EVDO_0:
	                case TelephonyManager.NETWORK_TYPE_EVDO_A:
	                case TelephonyManager.NETWORK_TYPE_HSDPA:
	                case TelephonyManager.NETWORK_TYPE_HSUPA:
	                case TelephonyManager.NETWORK_TYPE_HSPA:
	                case TelephonyManager.NETWORK_TYPE_EVDO_B:
	                case TelephonyManager.NETWORK_TYPE_EHRPD:
	                case TelephonyManager.NETWORK_TYPE_HSPAP:
	                    strNetworkType = "3G";
	                    break;
	                case TelephonyManager.NETWORK_TYPE_LTE:
	                    strNetworkType = "4G";
	                    break;
	                default:
	                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA") || _strSubTypeName.equalsIgnoreCase("WCDMA") || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
	                        strNetworkType = "3G";
	                    } else {
	                        strNetworkType = _strSubTypeName;
	                    }
	                    break;
	            }
	            Log.e("logger", "Network getSubtype : " + Integer.valueOf(networkType).toString());
	        }
	    }
	    Log.e("logger", "Network Type : " + strNetworkType);
	    return true;
	}
	/**
	 * Returns null when the package is not found; getVersion below returns "" in that case
	 * instead.
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		String version = null;
		PackageInfo packInfo;
		try {
			packInfo = packageManager
					.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	/**
	 * The signed URL of the last requestLive call.
	 */
	public static String PlayerUrl;
	/**
	 * Parsed only by requestLive, and initVideoView reads its bit-rate list. requestLive(Program)
	 * and requestBack parse into a local of the same name, so on those paths this field keeps its
	 * earlier value.
	 */
	private VodPlayerUrl vodUPlayerUrl = new VodPlayerUrl();
	public static String assetName;
	private SharedPreferences.Editor editor;

	public void requestLive() {
		// A TreeMap is used, so the parameters are iterated in key order. Empty values are still
		// passed to getUrl.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
		map.put("delay", "");
		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "0");
		map.put("playType", "2");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");  //分辨率
		map.put("resourceCode", info.getAssetID());
		map.put("serviceId", "");
		map.put("shiftend", "");
		map.put("shifttime", "");
		map.put("subID", "");
		map.put("terminalType", "3");
		map.put("timecode", "0");
		map.put("userCode", "");
		map.put("userName", "");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_MAIN, map);
		try {
			// The MD5 covers the whole URL built so far plus a salt, so every parameter must be in
			// the map before signing. If hashing throws, the URL is sent without authKey.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			 PlayerUrl=url;
			System.out.println("拼接2"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			public void onStart() {
			}

			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
				System.out.println("vodUPlayerUrl:"+ vodUPlayerUrl.toString());
				// ret "0" stores the first bit-rate URL and posts message 1 so playback starts in
				// han; get(0) throws on an empty list. Any other ret finishes the activity, and a
				// transport failure does nothing, leaving the screen without a stream.
				if(vodUPlayerUrl.getRet().equals("0")){
					assetName = vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl();
					Message msg=new Message();
					msg.what=1;
					han.sendMessage(msg);
				}else{
					finish();
				}
			}


			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	/**
	 * Created during construction on the main thread, so its messages run there. Message 1
	 * refreshes fragmentManager, starts the video from assetName, and then fetches the channel
	 * categories.
	 */
	Handler han=new Handler(){
		
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				fragmentManager = getSupportFragmentManager();
				initVideoView(assetName);
				requestTitleDeta();
				break;
			}
		};
	};
	
	/**
	 * Builds the VideoInfo for the tracker from info, the lujing values, VersionName and
	 * strNetworkType. When JieMuHK is "1", the channel name is used as video and TV channel and a
	 * LivePlay is started. Any other value becomes the video name with an empty TV channel, and a
	 * VodPlay is started with a position provider.
	 */
	public static void guoshuang(String playUrl,boolean MaLvBool,String JieMuHK){
		videoinfo=new VideoInfo(info.getAssetID());
		if(JieMuHK.equals("1"))
		{
			videoinfo.VideoName = info.getChannelName();
		}else{
			videoinfo.VideoName = JieMuHK;
		}
		
		videoinfo.VideoUrl = playUrl;
		videoinfo.Cdn = "-";
		if(JieMuHK.equals("1")){
			videoinfo.VideoTVChannel = info.getChannelName();
		}else{
			videoinfo.VideoTVChannel = "";
		}
		// With lujing1 "直播/回看", lujing3 "X" and channel "C": lujing2 "按频道" gives "直播|回看/X/C/",
		// "按节目" gives "直播|回看/X//", another non-null value leaves the field unset, and null puts
		// lujing2 in that slot. Any other lujing1 gives "lujing1/lujing2/C/".
		if(lujing1!=null){
			if (lujing1.equals("直播/回看")) {
				if(lujing2!=null){
					if(lujing2.equals("按频道")||lujing2.equals("按节目")){
						if(lujing2.equals("按节目")){
							videoinfo.VideoWebChannel= "直播|回看/"+ lujing3 +"//";
						}else{
							videoinfo.VideoWebChannel= "直播|回看/"+ lujing3 +"/"+info.getChannelName()+"/";
						}
					}
				}else{
					videoinfo.VideoWebChannel= "直播|回看/"+ lujing2 + "/"+info.getChannelName()+"/";
				}		
				
			}else{
				videoinfo.VideoWebChannel=lujing1+"/"+lujing2+"/"+info.getChannelName()+"/";
			}
		}else{
			videoinfo.VideoWebChannel= lujing1 +"/"+ lujing2 + "/"+info.getChannelName()+"/";
		}
		
		videoinfo.extendProperty1 = "示例影视HD_Android";
		// VersionName is set in onCreate before any request, so it is filled by the time playback
		// starts.
		videoinfo.extendProperty2 = "示例影视HD_Android"+VersionName;
		System.out.println(VersionName+"[]]]]]]]]]]]]]");
		videoinfo.extendProperty3 = strNetworkType;
		if(JieMuHK.equals("1")){
			ILiveInfoProvider liveInfoProwider=new ILiveInfoProvider() {
				
				@Override
				public double getFramesPerSecond() {
					return 0;
				}
				
				@Override
				public double getBitrate() {
					return 0;
				}
			};
			// beginPerparing is called only when the tracker returns a play.
			livePlay  = tracker.newLivePlay(videoinfo, liveInfoProwider);
			if(livePlay!=null){
				livePlay.beginPerparing();
				
				System.out.println("beginPerparing+++++++++++调起");
			}
		}else{
			IVodInfoProvider vodInfoProvider=new IVodInfoProvider() {
				
				@Override
				public double getPosition() {
					// Samples the position only while playing and converts milliseconds to
					// seconds, so 125000 ms gives 125.0. When paused, it returns the last sampled
					// value.
					if(videoview_live.isPlaying()){
						pos=videoview_live.getCurrentPosition();
						if(pos==0){
							playingTime=0;
						}else{
							playingTime = (double)pos/1000.0;
						}
						
						System.out.println(playingTime+"-----开始看的位置"+pos);
					}
					return playingTime;
				}
				
				@Override
				public double getFramesPerSecond() {
					return 0;
				}
				
				@Override
				public double getBitrate() {
					return 0;
				}
			};
			vodPlay = tracker.newVodPlay(videoinfo, vodInfoProvider);
			if(vodPlay!=null){
				vodPlay.beginPerparing();
				
				System.out.println("beginPerparing+++++++++++调起vodPlay");
			}
		}
	}
	public String getVersion() {
		try {
		
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return  version;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	public void initVideoView(String path) {
		Boolean MaLv = true;  //true为多码流     false为单码流
		// MaLv is false only when the bit-rate list has exactly one entry; a missing list or more
		// than one entry gives true. An empty list throws at get(0).
		if (vodUPlayerUrl.getBitPlayUrlList() != null) {
			pathUrl = vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl();
			if (vodUPlayerUrl.getBitPlayUrlList().size() > 1) {
				MaLv = true;
			} else {
				MaLv = false;
			}

		} else {
			MaLv = true;
		}
		// lujing2 "按节目" passes the channel name, which sends guoshuang down the VodPlay branch
		// unless the name is "1". Every other case passes "1", the LivePlay branch.
		if(lujing2!=null){
			if (lujing2.equals("按节目")) {
				guoshuang(path, MaLv, info.getChannelName());
			} else {
				guoshuang(path, MaLv, "1");
			}
		}else{
			guoshuang(path, MaLv, "1");
		}
		videoview_live.bool = true;
		System.out.println("channelName:----------" + info.getChannelName());
		videoview_live.setVideoPath(path);
		videoview_live.setPlayType(LiveVod);
		videoview_live.setChannelInfo(info);
		// Each call creates a new MediaController and replaces the field, so the back handlers
		// always act on the latest one.
		mediaController = new MediaController(this);
		videoview_live.setMediaController(mediaController);
		mediaController.setUserName(session.getUserName());
		
		if (vodUPlayerUrl != null) {
			videoview_live.setVideoMaLv(vodUPlayerUrl);
		}
		videoview_live.mediaSet();
		videoview_live.setVolumeVisibility(View.VISIBLE);
		videoview_live.setMonitorVolumeKey(true);
		videoview_live.setHintBrightnessVisibility(View.GONE);// 亮度调节
		videoview_live.setVideoTitleVisibility(View.VISIBLE);// 视频名称
		videoview_live.setLlBottomVisibility(View.VISIBLE);// 开始暂停
		videoview_live.setHintVolumeVisibility(View.GONE);// 音量调节
		mediaController.setCurrentTimeVisibility(View.VISIBLE);
		videoview_live.setRlTopControllerVisibility(View.VISIBLE);// 头部
		videoview_live.setLockscreenBtnVisibility(View.VISIBLE);// 锁屏，分享
		videoview_live.requestFocus();
		// The prepared listener is registered after start. It replaces the click handlers on the
		// controller's buttons each time the player prepares.
		videoview_live.start();
		
		videoview_live
		.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (videoview_live.getShareBtn()!=null) {
					videoview_live.getShareBtn().requestFocus();
					videoview_live.getShareBtn().setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									System.out.println("分享！！！");
									showShare();
								}
							});
				}
				if (videoview_live.getBackBtn()!=null) {
					videoview_live.getBackBtn().requestFocus();
					videoview_live.getBackBtn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Same outcome as onKeyDown's back handling, except that toSmall runs
							// before pf.requestData2.
							if (mediaController.screenType == 2) {
								mediaController.toSmall();
								String resourceCode=sp2.getString("liveCode", "");
						     	if(!resourceCode.equals("")){
						     		pf.requestData2(resourceCode);
						     	}
							} else {
								seekType=1;
								finish();
							}
						}
					});
				}
				if (videoview_live.upBtn()!=null) {
					videoview_live.upBtn().requestFocus();
				    videoview_live.upBtn().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(Session.getInstance().isLogined()){//判断是否登陆
									if(Session.getInstance().isIsbind()){//判断是否绑定
										// Unlike the other push handlers, this one does not check
										// info's platform before pushing.
										if(MediaController.mProgress.getProgress()==1000){//判断是否直播
											CloudController.getInstance().pushLiveToTV(Integer.parseInt(info.getChannelNumber()));
										}else{
											CloudController.getInstance().pushBackToTv(MediaControllerButtomLive.program.getProviderID(), MediaControllerButtomLive.program.getAssetID(), MediaControllerButtomLive.program.getKeyWord(), MediaControllerButtomLive.program.getEventName(), MediaControllerButtomLive.program.getBeginTime(), "00:00:13", MediaControllerButtomLive.program.getEndTime(), 1, 0, 1, MediaControllerButtomLive.program.getChannelID());
										}
									}else{
										CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
										builder.setMessage("账号未与盒子绑定,需要绑定吗?");
										builder.setTitle("提示");
										builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,int which) {
														dialog.dismiss();
														Intent intent=new Intent(LivePlayerActivity.this, MyActivity.class);
														startActivity(intent);
													}
												});
										builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}	
								}else{
									CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
									builder.setMessage("请先登录");
									builder.setTitle("提示");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.dismiss();
													LoginDialog.createLoginDialog(LivePlayerActivity.this);
												}
											});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								}	
							}
						});
				}
			
			    if (videoview_live.liveBtn()!=null) {
			    	videoview_live.liveBtn().setText("直播");
			    	videoview_live.liveBtn().requestFocus();
			    	videoview_live.liveBtn().setOnClickListener(new View.OnClickListener() {
			    		
			    		@Override
			    		public void onClick(View v) {
			    			// Returning to live sets the seek bar to 1000, resets seekType and
			    			// marks liveBack. The program views from ProgramListFragment.ll_list
			    			// are re-added only when that list has entries and the bottom strip is
			    			// empty, so they are not added twice.
			    			seekType=1;
			    			liveBack=true;	
			    			System.out.println("回到直播...");
			    			MediaController.mProgress.setProgress(1000);
			    			if(ProgramListFragment.ll_list.size()!=0&&MediaControllerButtomLive.ll_bottom.getChildCount()==0){
			    				for(int i=0;i<ProgramListFragment.ll_list.size();i++){
			    					MediaControllerButtomLive.ll_bottom.addView(ProgramListFragment.ll_list.get(i));
			    				}
			    			}
			    		}
			    		
			    	});
				}

			    if (videoview_live.getBack()!=null) {
			    	videoview_live.getBack().requestFocus();
			    	videoview_live.getBack().bringToFront();
			    	videoview_live.getBack().setOnClickListener(new View.OnClickListener() {
			    		
			    		@Override
			    		public void onClick(View v) {
			    			if (mediaController.screenType == 2) {
								mediaController.toSmall();
								String resourceCode=sp2.getString("liveCode", "");
						     	if(!resourceCode.equals("")){
						     		pf.requestData2(resourceCode);
						     	}
							} else {
								seekType=1;
								finish();
							}
			    		}
			    		
			    	});
			    }

			    if (videoview_live.downBtn()!=null) {
			    	videoview_live.downBtn().requestFocus();
				    videoview_live.downBtn().setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Same flow as the pull view in onClick, but no analytics event is
								// logged.
								videoview_live.pause();
								Session.getInstance().setToTV(1);
								if(Session.getInstance().isLogined()){
									if(Session.getInstance().isIsbind()){
										finish();
										Session.getInstance().setActivity(LivePlayerActivity.this);
										CloudController.getInstance().pullFromTV(LivePlayerActivity.this);
									}else{
										CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
										builder.setMessage("是否跳转到绑定页面");
										builder.setTitle("绑定提示");
										builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														Intent intent=new Intent(LivePlayerActivity.this,MyActivity.class);
														startActivity(intent);
													}
												});
										builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								}else{
									CustomDialog.Builder builder = new CustomDialog.Builder(LivePlayerActivity.this);
									builder.setMessage("请先登录");
									builder.setTitle("提示");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													LoginDialog.createLoginDialog(LivePlayerActivity.this);
												}
											});
									builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								}
							}
						});
				}

			}
		});
		
		videoview_live.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			/*
			 * 播放出现错误
			 */
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so the completion listener is not
				// called for it.
				Toast.makeText(context, "播放出现错误", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		videoview_live
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					/*
					 * 播放完成
					 */
					public void onCompletion(MediaPlayer mp) {
					}
				});
	}
	/**
	 * Fetches the channel categories. Every call, including the one in requestBack, re-fetches
	 * them and rebuilds channelType.
	 */
	public void requestTitleDeta() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("terminalType", "3");
		map.put("PramName", "ChannelType");
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_TITLE_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				VodFuTitle vodFuList = JsonAPI.getVodFuTitle(data);
				listDatas = vodFuList.getDatas();
				// tabTitle is sized to the category count but left unfilled. channelType is
				// created just before the size check, so the loop always runs. Each category i
				// records its value and starts requestDeta(key, i); the responses may arrive in
				// any order, and each one writes only the slot for its index.
				tabTitle = new String[listDatas.size()];
				channelType = new ArrayList<String>();
				if(channelType.size() == 0){		
					for(int i=0; i<listDatas.size(); i++){
						channelType.add(listDatas.get(i).getPramValue());
						requestDeta(listDatas.get(i).getPramKey(), i);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	    /**
	     * A single request of up to 1000 channels from page 1 for one category. categoryIndex
	     * decides which static list the response replaces.
	     */
	    protected void requestDeta(final String PramKey, int categoryIndex) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		
		map.put("pageSize", "1000");
		map.put("channelType", PramKey);
		map.put("channelVersion", "0");
		map.put("terminalType", "0");
		map.put("version", "V002");
		map.put("curPage", "1");
		map.put("resolution", "640*1136");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getVodTitleMain(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Categories 0 and 1 also build name-to-asset-ID maps for videoview_live; a
				// duplicate channel name keeps the asset ID seen last.
				if(categoryIndex==0){
					ListChannelInfo vodDetailsList = JsonAPI.getLivetList(responseInfo.result);
					list = vodDetailsList.getChannelInfo();
					 one = new TreeMap<String, String>();
					for(int i=0;i<list.size();i++){
						one.put(list.get(i).getChannelName(),list.get(i).getAssetID());
					}
					System.out.println(one.size()+"========");
					videoview_live.setMapOne(one);
				}
				if(categoryIndex==1){
					ListChannelInfo vodDetailsList = JsonAPI.getLivetList(responseInfo.result);
					list2 = vodDetailsList.getChannelInfo();
					two = new  TreeMap<String, String>();
					for(int i=0;i<list2.size();i++){
						two.put(list2.get(i).getChannelName(),list2.get(i).getAssetID());
					}
					System.out.println(two.size()+"========");
					videoview_live.setMapTwo(two);
				}
				if(categoryIndex==2){
					ListChannelInfo vodDetailsList = JsonAPI.getLivetList(responseInfo.result);
					list3 = vodDetailsList.getChannelInfo();
				}
				if(categoryIndex==3){
					ListChannelInfo vodDetailsList = JsonAPI.getLivetList(responseInfo.result);
					list4 = vodDetailsList.getChannelInfo();
				}
				if(categoryIndex==4){
					ListChannelInfo vodDetailsList = JsonAPI.getLivetList(responseInfo.result);
					list5 = vodDetailsList.getChannelInfo();
				}
				if(categoryIndex==5){
					ListChannelInfo vodDetailsList = JsonAPI.getLivetList(responseInfo.result);
					list6 = vodDetailsList.getChannelInfo();
				}
			}
		});
	}
    /**
     * one and two are rebuilt on each response for categories 0 and 1.
     */
    private Map<String, String>  one;
    private Map<String, String>  two;
    private Map<String, String> three;
    
    private void showShare() {
		
		// Builds a new popup on each call, with the current video frame, the channel name in the
		// text, and this activity as the callback listener. It is shown centered over
		// ll_live_play.
		share = new SharePopupWindow(context);
		share.setPlatformActionListener(this);
		
		final ShareModel model = new ShareModel();
		model.setBitmap(videoview_live.getCurrentFrame());
		model.setText("我正在看"+info.getChannelName()+"（分享来自@示例影视）http://app.video.example/index_web.html");
		model.setUrl("http://app.video.example/index_web.html");
		share.initShareParams(model);
		share.showShareWindow();
		share.showAtLocation((View) findViewById(R.id.ll_live_play), Gravity.CENTER, 0, 0);
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Only what == 1, posted by onError, shows the failure toast. onCancel and onComplete both
		// leave what at 0, so both show the success toast. In every case the popup is dismissed.
		if(msg.what == 1){
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		}
			if (share != null) {
				share.dismiss();
			}
		return false;
	}
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> arg2) {
		Message msg = new Message();
		// what is left at 0; the action and the platform go in arg2 and obj, which handleMessage
		// does not read.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}
	
	/*
	 * 底部点击直播
	 * */
	public void requestLive(Program program) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
			// delay is the number of whole seconds since the program began. A 20:00:00 start
			// watched at 20:30:00 gives 1800. Unlike requestLive, this request sends isad 1,
			// playType 4, the user's code and name, and uses the LIVE endpoint.
			long time1=DateUtility.dataStrToSeconds(program.getBeginTime())*1000;
			long time2=System.currentTimeMillis();
			long useTime=time2-time1;
			map.put("delay", (useTime/1000)+"");
		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "1");
		map.put("playType", "4");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");
		map.put("resourceCode", program.getChannelResourceCode());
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
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			public void onStart() {
			}

			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				System.out.println("respon"+respon);
				VodPlayerUrl vodUPlayerUrl=JsonAPI.getVodPlayerUrl(respon);
				// On ret "0" the seek bar is placed as if it spans the last 14400 seconds up to
				// now. 1800 seconds elapsed gives 1 − 0.125 = 0.875, so progress is 875. Any other
				// ret does nothing.
				if(vodUPlayerUrl.getRet().equals("0")){
					initVideoView(vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl());
					MediaControllerTop.titleView.setText(program.getEventName());
					SeekBar mProgress=MediaController.mProgress;
					long time1=DateUtility.dataStrToSeconds(program.getBeginTime())*1000;
					long time2=System.currentTimeMillis();
					float procent1=(time2 - time1)/ 1000 / 14400f;
					float procent2=1 - procent1;
					int progress=(int) (1000 * procent2);
					System.out.println("底部点击progress:==="+progress);
					mProgress.setProgress(progress);
				}
				
			}


			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses a share popup still open from before the pause and marks the live play as
		// visible again to the tracker.
		if(share!=null){
			share.dismiss();
		}
		if(livePlay!=null){
			livePlay.setVisibility(true);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(livePlay!=null){
			livePlay.setVisibility(false);
		}
		// Also clears liveCode, so a code saved during this visit does not survive past the pause.
		videoview_live.pause();
		editor2.putString("liveCode", "");
		editor2.commit();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each tracker play is ended and then set to "stopped". Both static references are nulled
		// so a later instance does not reuse them.
		if(livePlay!=null){
		   livePlay.endPlay();
		}
		if(vodPlay!=null){
			vodPlay.endPlay();
		}
		if(livePlay!=null){
			   livePlay.onStateChanged("stopped");
			}
			if(vodPlay!=null){
				vodPlay.onStateChanged("stopped");
		}
		livePlay=null;
		vodPlay=null;
	}
	/**
	 * Builds the same request as requestLive(Program), but takes resourceCode from info and delay
	 * from the look-back beginTime.
	 */
	public void requestBack(String beginTime,String endTime2,String eventName) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("areaCode", "");
		map.put("assetID", "");
		map.put("bitRate", "");
		map.put("catalogId", "");
		long time1=DateUtility.dataStrToSeconds(beginTime)*1000;
		long time2=System.currentTimeMillis();
		long useTime=time2-time1;
		map.put("delay", (useTime/1000)+"");
		map.put("deviceName", "");
		map.put("fmt", "");
		map.put("isSeekStatus", "");
		map.put("isad", "1");
		map.put("playType", "4");
		map.put("productCode", "");
		map.put("providerID", "");
		map.put("resolution", "1280*720");
		map.put("resourceCode", info.getAssetID());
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
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			public void onStart() {
			}

			public void onLoading(long total, long current, boolean isUploading) {
			}

			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The duration in seconds and the delay are saved before ret is checked, so they
				// are written even when the response is rejected; a 20:00 to 21:00 program stores
				// 3600.
				long startTime=DateUtility.dataStrToSeconds(beginTime);
				long endTime=DateUtility.dataStrToSeconds(endTime2);
				long durTime=endTime-startTime;
				editor2.putLong("durTime", durTime);
				System.out.println("保存的durTime:"+durTime);
				editor2.putString("delay", (useTime/1000)+"");
				editor2.commit();
				String respon = responseInfo.result;
				
				VodPlayerUrl vodUPlayerUrl=JsonAPI.getVodPlayerUrl(respon);
				// On ret "0" playback starts and the categories are fetched. seekType becomes 2,
				// ProgramListFragment.isFirst is set, and the seek bar is moved to 1.
				if(vodUPlayerUrl.getRet().equals("0")){
					initVideoView(vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl());
					requestTitleDeta();
					SeekBar mProgress = MediaController.mProgress;
					seekType=2;
					ProgramListFragment.isFirst=true;
					mProgress.setProgress(1);
				}
			}


			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
}
