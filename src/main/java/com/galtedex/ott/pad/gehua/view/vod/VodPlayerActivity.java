/*
 * Plays one on-demand movie, or one episode of a series, in an embedded video view, with panels
 * for details and episodes, favorites, sharing, and pushing or pulling playback to a bound TV box.
 * Startup is a chain of signed HTTP GETs: a movie goes requestNumber then requestDetadianYing, and
 * a series goes requestList then requestDetadianshiju. Each chain ends by posting message 1 to
 * han, which sets the title, may add the fragments and starts playback in initVideoView. Playback
 * state lives in static fields (asset, count, pos, vodPlay) and in per-user preferences keyed by
 * asset name. onPause writes those preferences and the first onPrepared reads them back.
 */
package com.galtedex.ott.pad.gehua.view.vod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.adapter.MovieNumberAdapter;
import com.galtedex.ott.pad.gehua.view.adapter.XuanjiAdapter;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog.Builder;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetInfos;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.VodPlayerUrl;
import com.galtedex.ott.pad.gehua.view.padtotv.CloudController;
import com.galtedex.ott.pad.gehua.view.share.ShareModel;
import com.galtedex.ott.pad.gehua.view.share.SharePopupWindow;
import com.galtedex.ott.pad.gehua.view.util.DensityUtil;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.gridsum.tracker.GridsumWebDissector;
import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mob.tools.utils.UIHandler;

import io.selvezo.player.widget.MediaController;
import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

@SuppressWarnings("deprecation")
public class VodPlayerActivity extends BaseActivity implements OnClickListener,
		PlatformActionListener, Callback {
	// 接口签名用的密钥
	private static final String AUTH_KEY_SALT = "YOUR_AUTH_KEY_SALT";
	/**
	 * Last playback position, in seconds, handed to the tracker. getPosition in guoshuang updates
	 * it only while the video is playing; otherwise it returns the previous value.
	 */
	public static double playingTime;
	private FragmentManager fragmentManager = getSupportFragmentManager();
	Session session = Session.getInstance();
	/**
	 * True when the asset type is "0" (a single movie), false for a series. han adds fragments
	 * only for series, because on the movie path requestNumber already added them.
	 */
	private boolean type;
	/**
	 * Tracker session opened by guoshuang. It is static so the lifecycle callbacks can toggle its
	 * visibility, and onDestroy sets it back to null after closing it.
	 */
	public static VodPlay vodPlay;
	public static VideoTracker tracker;
	/**
	 * Static because guoshuang is static and its position provider reads the current position from
	 * this view.
	 */
	public static VideoView videoview_vod;
	private FrameLayout fr_info;
	private FrameLayout fr_program;
	/**
	 * sp is a private file named after the user code, so bookmarks of different accounts never
	 * mix. In it, the asset name holds the saved position in ms, the asset name plus "1" holds the
	 * last chosen episode index, and lastName/lastTime hold the last watched title. sp2 is the
	 * shared "config" file: initScreenSize reads the screen width from it and writes wid/hei back.
	 */
	private SharedPreferences sp, sp2;
	private Editor editor, editor2;
	private Context context;
	private RelativeLayout rl_vod;
	private RelativeLayout rl_bar;
	public static ImageView vod_guide;
	public static TextView tv_name;
	private ImageView iv_collect;
	private ImageView iv_share;
	private TextView tv_tuiping;
	private TextView tv_laping;
	private InfoFragment infoFragment;
	/**
	 * Index of the current episode in list. It is static and shared by the completion listener,
	 * the episode menu and requestDetadianshiju(), so whichever writes it last decides the next
	 * request.
	 */
	public static int count = 0;
	private String name;
	private RadioGroup rg_pop;

	private RelativeLayout imageview_vod;
	/**
	 * Latest playback-URL response. guoshuang reads its first bitrate URL and counts its entries,
	 * so it must be filled before initVideoView runs.
	 */
	private static VodPlayerUrl vodUPlayerUrl = new VodPlayerUrl();
	private GridView gv_pop;
	private RelativeLayout rl_liveback;
	private MediaController mediaController;
	private ProgramFragment programFragment;
	private String resourceCode1;
	/**
	 * Stays 0 until the first onPrepared has restored the saved position, then becomes 111. Later
	 * prepares skip the restore, so switching sources does not jump back to the bookmark.
	 */
	public int isHistory = 0;
	private long duration;
	private static VideoInfo videoinfo;
	private AssetInfos mAssetinfos = new AssetInfos();
	private String LiveVod;
	private String Platform;
	private String jsonListDianShiJu;
	/**
	 * Loaded from sp in the first onPrepared and reset to 0 after each seek, so a saved bookmark
	 * is applied only once.
	 */
	private static long pos = 0;// 拿到开始看的位置
	private Boolean collected = false;
	/**
	 * Path labels taken from the intent. They are sent as the page, column and position pairs of
	 * every analytics event, and guoshuang joins them with slashes into the tracker's web channel.
	 */
	static String lujing1 = "";
	static String lujing2 = "";
	static String lujing3 = "";
	static String strNetworkType = "";
	/**
	 * True when the last response in guoshuang offered more than one bitrate URL. onDestroy
	 * reports it as whether the bitrate was changeable.
	 */
	private static boolean MaLvBool = true;
	/**
	 * The asset on screen. It starts as the serialized "assetlist" from the intent, and
	 * requestNumber replaces it with the server's full record. It is static because guoshuang
	 * reads it.
	 */
	private static AssetList asset;
	private String playUrl;
	/**
	 * Episodes of a series, filled by requestList. Every index-based read here (list.get(count),
	 * list.get(0)) needs this list loaded first.
	 */
	private List<AssetList> list = new ArrayList<AssetList>();
	/**
	 * Suffix that guoshuang appends to the tracker video name for series.
	 */
	public static String number = "01";
	private SharePopupWindow share;
	private String posterUrl;
	public static String VersionName = "";

	HttpTask mHttpTask = new HttpTask();

	/**
	 * Reads the launch intent and branches on its "Platform" extra. With "0", the video view is
	 * shown and the load chain starts at once. With any other value, a placeholder image is shown
	 * that pushes the title to a bound TV box when tapped, while details still load. The intent
	 * must carry a "bundle" extra holding an "assetlist" serializable.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Vitamio.isInitialized(getApplicationContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vod);
		context = this;
		VersionName = getVersion();
		// The tracker and its device fields are set up before any playback, so guoshuang can open
		// a session later. getNetworkType fills strNetworkType for the same session.
		tracker = VideoTracker.getInstance("YOUR_GVD_ID", "YOUR_GSD_ID", this);
		VideoTracker.setMfrs(android.os.Build.MODEL);
		VideoTracker.setDevice("Android");
		VideoTracker.setChip(android.os.Build.VERSION.RELEASE);
		getNetworkType(this);
		// Naming the preference file after the user code keeps each account's bookmarks and
		// episode choices apart.
		sp = getSharedPreferences(session.getUserCode(), Context.MODE_PRIVATE);
		editor = sp.edit();
		sp2 = getSharedPreferences("config", Context.MODE_PRIVATE);
		editor2 = sp2.edit();
		Intent intent = getIntent();
		LiveVod = intent.getStringExtra("LiveVod");
		Platform = intent.getStringExtra("Platform");
		lujing1 = intent.getStringExtra("lujing1");
		lujing2 = intent.getStringExtra("lujing2");
		lujing3 = intent.getStringExtra("lujing3");
		posterUrl = intent.getStringExtra("url");

		Bundle bundle = intent.getBundleExtra("bundle");
		asset = (AssetList) bundle.getSerializable("assetlist");

		findViews();
		// Must follow findViews, since it resizes the views found there.
		initScreenSize();
		type = asset.getType().equals("0") ? true : false;
		if (Platform != null) {
			if (Platform.equals("0")) {
				imageview_vod.setVisibility(View.GONE);
				videoview_vod.setVisibility(View.VISIBLE);
				if (asset.getType().equals("0")) {
					requestNumber(asset.getResourceCode());
				} else {
					requestList();
				}
			} else {
				imageview_vod.setVisibility(View.VISIBLE);
				videoview_vod.setVisibility(View.GONE);
				imageview_vod.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Pushing requires a login and a bound box. Without a login, a dialog
						// offers the login dialog; without a binding, it offers MyActivity. A
						// series pushes list.get(0), the first episode, so requestList must have
						// finished before the tap.
						if (Session.getInstance().isLogined()) {
							if (Session.getInstance().isIsbind()) {
								if (asset.getType().equals("0")) {
									CloudController.getInstance()
											.pushVodToTv(
													asset.getAssetID(),
													asset.getProviderID(),
													"125",
													DateUtility
															.secondToTimeStr(100),
													DateUtility
															.secondToTimeStr(100),
													asset.getAssetName(), 1, 0,
													1);
								} else {
									CloudController.getInstance().pushVodToTv(
											list.get(0).getAssetID(),
											list.get(0).getProviderID(), "125",
											DateUtility.secondToTimeStr(100),
											DateUtility.secondToTimeStr(100),
											list.get(0).getAssetName(), 1, 0,
											1);
								}
							} else {
								CustomDialog.Builder builder = new Builder(
										VodPlayerActivity.this);
								builder.setMessage("账号未与盒子绑定,需要绑定吗?");
								builder.setTitle("提示");
								builder.setPositiveButton(
										"确定",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Intent intent = new Intent(
														VodPlayerActivity.this,
														MyActivity.class);
												startActivity(intent);
											}
										});
								builder.setNegativeButton(
										"取消",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
								builder.create().show();

							}
						} else {
							CustomDialog.Builder builder = new Builder(
									VodPlayerActivity.this);
							builder.setMessage("请先登录");
							builder.setTitle("提示");
							builder.setPositiveButton(
									"确定",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											LoginDialog
													.createLoginDialog(VodPlayerActivity.this);
										}
									});
							builder.setNegativeButton(
									"取消",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					}
				});
				if (asset.getType().equals("0")) {
					requestNumber(asset.getResourceCode());
				} else {
					requestList();
				}
			}
		} else {
			// Without a Platform extra nothing is loaded; only a short toast appears.
			Toast.makeText(this, "111", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Classifies the active connection into strNetworkType, which guoshuang later sends as
	 * extendProperty3. It returns false only for the 2G subtypes. Wi-Fi, 3G, 4G, other mobile
	 * names and even no connection all return true. With no connection, the previous
	 * strNetworkType value is kept.
	 */
	public static Boolean getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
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
				// Unlisted subtypes fall back to the subtype name. TD-SCDMA, WCDMA or CDMA2000, in
				// any letter case, count as 3G; any other name is stored as given.
				default:
					if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
							|| _strSubTypeName.equalsIgnoreCase("WCDMA")
							|| _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
						strNetworkType = "3G";
					} else {
						strNetworkType = _strSubTypeName;
					}
					break;
				}
				Log.e("logger", "Network getSubtype : "
						+ Integer.valueOf(networkType).toString());
			}
		}
		Log.e("logger", "Network Type : " + strNetworkType);
		return true;
	}

	/**
	 * Adds the details panel and the episode panel in two separate transactions. Movies get
	 * director, actors and summary; series also get the raw episode JSON and the title.
	 * commitAllowingStateLoss lets this run from network callbacks even after the state was saved.
	 * Each call adds new fragments on top of earlier ones, so it should run once per screen.
	 */
	private void initFragment() {
		FragmentTransaction ft1 = fragmentManager.beginTransaction();
		FragmentTransaction ft2 = fragmentManager.beginTransaction();
		infoFragment = new InfoFragment();
		if (type) {
			Bundle args = new Bundle();
			args.putString("director", asset.getDirector());
			args.putString("leadingActor", asset.getLeadingActor());
			args.putString("summaryLong", asset.getSummaryLong());
			args.putBoolean("type", type);
			infoFragment.setArguments(args);
		} else {
			Bundle args2 = new Bundle();
			args2.putString("director", asset.getDirector());
			args2.putString("leadingActor", asset.getLeadingActor());
			args2.putString("summaryLong", asset.getSummaryLong());
			args2.putBoolean("type", type);
			args2.putString("jsonListDianShiJu", jsonListDianShiJu);
			args2.putString("name", asset.getAssetName());
			infoFragment.setArguments(args2);
		}
		programFragment = new ProgramFragment();
		Bundle bundle = new Bundle();
		bundle.putString("resourceCode", resourceCode1);
		bundle.putString("name", asset.getAssetName());
		programFragment.setArguments(bundle);

		ft1.add(R.id.fr_info, infoFragment);
		ft2.add(R.id.fr_program, programFragment);
		ft1.commitAllowingStateLoss();
		ft2.commitAllowingStateLoss();
	}

	/**
	 * rl_liveback closes the screen. The collect, share, push and pull views all route to onClick
	 * below.
	 */
	private void findViews() {
		rl_vod = (RelativeLayout) findViewById(R.id.rl_vod);
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		vod_guide = (ImageView) findViewById(R.id.vod_guide);
		imageview_vod = (RelativeLayout) findViewById(R.id.imageview_vod);
		rl_liveback = (RelativeLayout) findViewById(R.id.rl_liveback);
		rl_liveback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		videoview_vod = (VideoView) findViewById(R.id.videoview_vod);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_share = (ImageView) findViewById(R.id.iv_share);

		tv_tuiping = (TextView) findViewById(R.id.tv_tuiping);
		tv_tuiping.setOnClickListener(this);
		tv_laping = (TextView) findViewById(R.id.tv_laping);
		tv_laping.setOnClickListener(this);
		fr_info = (FrameLayout) findViewById(R.id.fr_info);
		fr_program = (FrameLayout) findViewById(R.id.fr_program);
		iv_collect.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	/**
	 * Sizes the player to 60% of the stored screen width at 16:9, and places the control bar and
	 * the details panel beneath it at the same width. With the default width 2048: 2048 × 0.6 =
	 * 1228.8, cut to 1228; then 1228 / 16 × 9 = 690.75, cut to 690.
	 */
	private void initScreenSize() {
		int width = sp2.getInt("width", 2048);
		sp2.getInt("height", 1536);
		width = (int) (width * 0.6f);
		int height = (int) (width / 16.0f * 9.0f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, height);
		videoview_vod.setLayoutParams(params);
		imageview_vod.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				width, DensityUtil.dip2px(context, 50));
		params2.addRule(RelativeLayout.BELOW, rl_vod.getId());
		rl_bar.setLayoutParams(params2);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				width, LayoutParams.MATCH_PARENT);
		params3.addRule(RelativeLayout.BELOW, rl_bar.getId());
		fr_info.setLayoutParams(params3);
		// The computed player size is saved as wid/hei in the config file, where other screens can
		// read it.
		editor2.putInt("wid", width);
		editor2.putInt("hei", height);
		editor2.commit();
	}

	/**
	 * 请求学校点播,获取电影数据
	 */
	public void requestNumber(String resourceCode) {
		// Fetches the full movie record. On success it replaces the static asset, adds the
		// fragments and continues with the play-URL request. The TreeMap keeps the parameters in
		// key order. authKey is the MD5 of the finished URL plus the salt, so it must be appended
		// last; if hashing throws, the request goes out without it. Transport failures are
		// ignored, and the screen then stays without playback.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("resolution", "1280*720");
		map.put("resourceCode", resourceCode + "");
		map.put("terminalType", "3");
		map.put("userCode", "");
		map.put("userName", "");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.SCHOOL_NUMBER_INIF, map);
		try {
			String authKey = MD5Encryption.getMD5(url + AUTH_KEY_SALT);// 加密
			url = url + "&authKey=" + authKey;
			System.out.println("拼接2" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				// From here on, fields such as the resource code and the type come from the
				// server's record, not from the intent.
				mAssetinfos = JsonAPI.getNumberSchool(respon);
				asset = mAssetinfos.getAssetInfo();
				System.out.println("请求出的asset:" + asset.toString());
				resourceCode1 = asset.getResourceCode();
				initFragment();
				requestDetadianYing();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}

	/**
	 * 请求电影的播放地址.
	 */
	public void requestDetadianYing() {
		// Requests playback URLs for the current asset. If ret is "0" and a URL list is present,
		// the first entry becomes playUrl and message 1 tells han to start playback. Any other ret
		// only sets the title. A ret of "0" with no list does nothing.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("isad", "0");
		map.put("version", "V002");
		map.put("assetID", asset.getAssetID());
		map.put("PlayType", "1");
		map.put("providerID", asset.getProviderID());
		map.put("terminalType", "3");
		map.put("fmt", "0");
		map.put("resolution", "800*600");
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + AUTH_KEY_SALT);// 加密
			url = url + "&authKey=" + authKey;
			System.out.println("拼接" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
				System.out.println("vodUPlayerUrl:" + vodUPlayerUrl);
				if (vodUPlayerUrl.getRet().equals("0")) {
					if (vodUPlayerUrl.getBitPlayUrlList() != null) {
						playUrl = vodUPlayerUrl.getBitPlayUrlList().get(0)
								.getUrl();
						Message msg = new Message();
						msg.what = 1;
						han.sendMessage(msg);
					}
				} else {
					initUI();
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});

	}

	/**
	 * Created while the activity is constructed, so it runs on the main thread. Message 1 is the
	 * only entry into playback, and it expects playUrl, vodUPlayerUrl and asset to be set already.
	 */
	Handler han = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			switch (what) {

			case 1:

				initUI();
				// Only series add fragments here; movies already added them in requestNumber.
				if (!type)
					initFragment();
				initVideoView(playUrl);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 初始化UI控件
	 */
	public void initUI() {
		// For a series, the title is the name, an underscore, the last two characters of the
		// stored episode's resource code, and an ellipsis. For example, name "Show" with code
		// "R0107" gives "Show_07...". This needs more than count entries in list and codes of at
		// least two characters.
		String name = asset.getAssetName();
		if (asset.getType().equals("0")) {
			tv_name.setText(name);
		} else {
			int count = sp.getInt(name + "1", 0);
			tv_name.setText(name
					+ "_"
					+ list.get(count)
							.getResourceCode()
							.substring(
									list.get(count).getResourceCode().length() - 2,
									list.get(count).getResourceCode().length())
					+ "...");
		}
	}

	/**
	 * Opens a tracker session for the current playback from the static asset and vodUPlayerUrl,
	 * then calls beginPerparing. For series, number is appended to the video name. The web channel
	 * joins the path labels with slashes: lujing1 "A", lujing2 "B" and name "N" give "A/B//" for a
	 * movie and "A/B//N" for a series. A null lujing2 gives "A///" or "A///N". Must run after a
	 * successful URL response, because it reads the first bitrate URL.
	 */
	public static void guoshuang(String type) {
		videoinfo = new VideoInfo(asset.getResourceCode());
		if (type.equals("0")) {
			videoinfo.VideoName = asset.getAssetName();
		} else {
			videoinfo.VideoName = asset.getAssetName() + number;
		}
		videoinfo.VideoUrl = vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl();
		if (vodUPlayerUrl.getBitPlayUrlList().size() > 1) {
			MaLvBool = true;
		} else {
			MaLvBool = false;
		}
		videoinfo.Cdn = "-";
		videoinfo.VideoTVChannel = "-";
		if (type.equals("0")) {
			if (lujing2 != null) {
				if (lujing2.equals("") && lujing2 == null) {
					videoinfo.VideoWebChannel = lujing1 + "/" + lujing2 + "/"
							+ "/";
				} else {
					videoinfo.VideoWebChannel = lujing1 + "/" + lujing2 + "/"
							+ "/";
				}
			} else {
				videoinfo.VideoWebChannel = lujing1 + "/" + "/" + "/";
			}
		} else {
			if (lujing2 != null) {
				if (!lujing2.equals("") && lujing2 != null) {
					videoinfo.VideoWebChannel = lujing1 + "/" + lujing2 + "/"
							+ "/" + asset.getAssetName();
				} else {
					videoinfo.VideoWebChannel = lujing1 + "/" + "/" + "/"
							+ asset.getAssetName();
				}
			} else {
				videoinfo.VideoWebChannel = lujing1 + "/" + "/" + "/"
						+ asset.getAssetName();
			}
		}

		videoinfo.extendProperty1 = "示例影视HD_Android";
		videoinfo.extendProperty2 = "示例影视HD_Android" + VersionName;
		System.out.println(VersionName + "[]]]]]]]]]]]]]");
		videoinfo.extendProperty3 = strNetworkType;
		// The tracker polls this provider. Frame rate and bitrate are reported as 0. The position
		// is converted from ms to seconds only while playing (90500 ms gives 90.5); otherwise the
		// last value is returned.
		IVodInfoProvider vodInfoProvider = new IVodInfoProvider() {

			@Override
			public double getFramesPerSecond() {
				return 0;
			}

			@Override
			public double getBitrate() {
				return 0;
			}

			@Override
			public double getPosition() {
				if (videoview_vod.isPlaying()) {
					long pos = videoview_vod.getCurrentPosition();
					if (pos == 0) {
						playingTime = 0;
					} else {
						playingTime = pos / 1000d;
					}
					System.out.println(playingTime + "-----开始看的位置" + pos);
				}
				return playingTime;
			}
		};

		vodPlay = tracker.newVodPlay(videoinfo, vodInfoProvider);
		// newVodPlay may return null. In that case no session exists, and every later vodPlay call
		// is skipped by its null check.
		if (vodPlay != null) {
			vodPlay.beginPerparing();
			System.out.println("beginPerparing+++++++++++调起");
		}
	}

	/**
	 * 获取当前程序的版本号
	 */
	public String getVersion() {
		// Returns the app's versionName, or an empty string if the package lookup throws.
		// guoshuang adds it to extendProperty2.
		String versionName = "";
		try {
			// 获取packagemanager的实例
			PackageManager manager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void initVideoView(String path) {
		// guoshuang runs before start, so the tracker session exists when playback begins.
		guoshuang(asset.getType());
		VideoView.bool = true;
		videoview_vod.setVideoPath(path);
		videoview_vod.setVideoTitle(asset.getAssetName());
		videoview_vod.setUserCode(session.getUserCode());
		videoview_vod.setUserName(session.getUserName());
		videoview_vod.setResourceCode(asset.getResourceCode());
		videoview_vod.setCaptionName(asset.getAssetName());
		videoview_vod.setPlayType(LiveVod);
		videoview_vod.setPlayType2(asset.getType());
		// A new controller is created on each call. onKeyDown and the overlay back buttons read
		// its screenType.
		mediaController = new MediaController(this);
		mediaController.setUserCode(session.getUserCode());
		videoview_vod.setMediaController(mediaController);
		videoview_vod.setVideoMaLv(vodUPlayerUrl);
		videoview_vod.mediaSet();
		videoview_vod.setMonitorVolumeKey(true);
		videoview_vod.setVideoTitleVisibility(View.VISIBLE);
		mediaController.setCurrentTimeVisibility(View.VISIBLE);
		videoview_vod.setHintBrightnessVisibility(View.GONE);
		videoview_vod.setHintVolumeVisibility(View.GONE);
		videoview_vod.setRlTopControllerVisibility(View.VISIBLE);
		videoview_vod.setLockscreenBtnVisibility(View.VISIBLE);
		videoview_vod.requestFocus();
		videoview_vod.start();
		videoview_vod.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Runs only on the first prepare. It reads the bookmark for this asset name. If a
				// non-zero episode index is stored, that episode is re-requested and
				// requestDetadianshiju(int) performs the seek. Otherwise playback seeks to the
				// bookmark right here. pos is cleared so it is used once.
				if (isHistory == 0) {
					pos = sp.getLong(asset.getAssetName(), 0);
					duration = videoview_vod.getDuration();
					System.out.println("posget-----------------------" + pos);
					System.out.println("duration-----------------"
							+ videoview_vod.getDuration());
					int count = sp.getInt(asset.getAssetName() + "1", 0);
					if (count != 0) {
						System.out.println("集数count:" + count);
						requestDetadianshiju(count);
					} else {
						videoview_vod.start();
						videoview_vod.seekTo(pos);
						pos = 0;
					}
					isHistory = 111;
				}
				if (videoview_vod.getShareBtn() != null) {
					videoview_vod.getShareBtn().requestFocus();
					videoview_vod.getShareBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									showShare();
								}
							});
				}
				if (videoview_vod.getBack() != null) {
					videoview_vod.getBack().requestFocus();
					videoview_vod.getBack().bringToFront();
					videoview_vod.getBack().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// When screenType is 2, the back button calls toSmall instead
									// of leaving; any other value finishes the activity.
									if (mediaController.screenType == 2) {
										mediaController.toSmall();
									} else {
										finish();
									}
								}
							});
				}
				if (videoview_vod.getBackBtn() != null) {
					videoview_vod.getBackBtn().requestFocus();
					videoview_vod.getBackBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (mediaController.screenType == 2) {
										mediaController.toSmall();
									} else {
										finish();
									}
								}
							});
				}
				if (videoview_vod.upBtn() != null) {
					videoview_vod.upBtn().requestFocus();
					videoview_vod.upBtn().setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Same push flow as the placeholder image: check the login,
									// then the bound box, then call pushVodToTv. A series pushes
									// the first episode in list.
									if (Session.getInstance().isLogined()) {
										if (Session.getInstance().isIsbind()) {
											if (asset.getType().equals("0")) {
												CloudController
														.getInstance()
														.pushVodToTv(
																asset.getAssetID(),
																asset.getProviderID(),
																"125",
																DateUtility
																		.secondToTimeStr(100),
																DateUtility
																		.secondToTimeStr(100),
																asset.getAssetName(),
																1, 0, 1);
											} else {
												CloudController
														.getInstance()
														.pushVodToTv(
																list.get(0)
																		.getAssetID(),
																list.get(0)
																		.getProviderID(),
																"125",
																DateUtility
																		.secondToTimeStr(100),
																DateUtility
																		.secondToTimeStr(100),
																list.get(0)
																		.getAssetName(),
																1, 0, 1);
											}
										} else {
											CustomDialog.Builder builder = new Builder(
													VodPlayerActivity.this);
											builder.setMessage("账号未与盒子绑定,需要绑定吗?");
											builder.setTitle("提示");
											builder.setPositiveButton(
													"确定",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															Intent intent = new Intent(
																	VodPlayerActivity.this,
																	MyActivity.class);
															startActivity(intent);
														}
													});
											builder.setNegativeButton(
													"取消",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();

										}
									} else {
										CustomDialog.Builder builder = new Builder(
												VodPlayerActivity.this);
										builder.setMessage("请先登录");
										builder.setTitle("提示");
										builder.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														LoginDialog
																.createLoginDialog(VodPlayerActivity.this);
													}
												});
										builder.setNegativeButton(
												"取消",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								}
							});
				}
				if (videoview_vod.downBtn() != null) {
					videoview_vod.downBtn().requestFocus();
					videoview_vod.downBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Pulls playback back from the TV. It pauses, records
									// setToTV(1), and, when logged in and bound, finishes this
									// screen, hands it to the session and calls pullFromTV. finish
									// only schedules the close, so the calls after it still run
									// with this activity.
									videoview_vod.pause();
									Session.getInstance().setToTV(1);
									if (Session.getInstance().isLogined()) {
										if (Session.getInstance().isIsbind()) {
											finish();
											Session.getInstance().setActivity(
													VodPlayerActivity.this);
											CloudController.getInstance()
													.pullFromTV(
															VodPlayerActivity.this);
										} else {
											CustomDialog.Builder builder = new Builder(
													VodPlayerActivity.this);
											builder.setMessage("账号未与盒子绑定,需要绑定吗?");
											builder.setTitle("提示");
											builder.setPositiveButton(
													"确定",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															Intent intent = new Intent(
																	VodPlayerActivity.this,
																	MyActivity.class);
															startActivity(intent);
														}
													});
											builder.setNegativeButton(
													"取消",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();

										}
									} else {
										CustomDialog.Builder builder = new Builder(
												VodPlayerActivity.this);
										builder.setMessage("请先登录");
										builder.setTitle("提示");
										builder.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														LoginDialog
																.createLoginDialog(VodPlayerActivity.this);
													}
												});
										builder.setNegativeButton(
												"取消",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();
									}
								}
							});
				}
				// The live button is relabelled as the episode picker and opens showXuanjiMenu.
				if (videoview_vod.liveBtn() != null) {
					videoview_vod.liveBtn().setText("选集");
					videoview_vod.liveBtn().requestFocus();
					videoview_vod.liveBtn().setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									showXuanjiMenu();
								}
							});
				}
				// Resets the shared top-bar title to the asset name on every prepare that reaches
				// this listener.
				MediaControllerTop.titleView.setText(asset.getAssetName());
			}
		});
		videoview_vod.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled by this listener.
				Toast.makeText(context, "播放出现错误", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		videoview_vod.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Series advance automatically. count is incremented, and while it is still inside
				// list the next episode is requested and the details panel refreshed. Past the
				// last episode nothing happens: with 10 episodes and count 9, count becomes 10 and
				// playback stops.
				if (asset.getType().equals("0")) {
					Toast.makeText(context, "影片播放完成", Toast.LENGTH_SHORT).show();
				} else {
					count++;
					if (count < list.size()) {
						Toast.makeText(context, "播放完成,自动切换下一个视频",
								Toast.LENGTH_SHORT).show();
                        requestDetadianshiju(count);
                        infoFragment.doRefrash(count);
					}
				}
			}
		});
	}

	/**
	 * 请求学校点播,获取电视剧数据
	 */
	public void requestList() {
		// Loads the whole episode list as one page (pageSize 999) and keeps the raw JSON for the
		// details panel. A non-empty summary on the first episode overrides the asset's summary.
		// If that episode's platform is "1", the placeholder image is shown and the movie or han
		// path is taken. Otherwise the stored episode's URL is requested. An empty list ends the
		// chain here.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("curPage", "1");
		map.put("pageSize", "999");
		map.put("resolution", "640*1136");
		map.put("resourceCode", asset.getResourceCode() + "");
		map.put("terminalType", "0");
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.VOD_INIT_TVSHOW, map);
		try {
			String authKey = MD5Encryption.getMD5(url + AUTH_KEY_SALT);// 加密
			url = url + "&authKey=" + authKey;
			System.out.println("电视剧:" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				jsonListDianShiJu = respon.toString();
				list = JsonAPI.getVodTypeList(respon);
				// Restoring count from the preferences lets the series resume at the last chosen
				// episode.
				count = sp.getInt(asset.getAssetName() + "1", 0);
				resourceCode1 = asset.getResourceCode() + "";
				if (list.size() != 0) {
					if (list.get(0).getSummaryLong() != null
							&& !list.get(0).getSummaryLong().equals("")) {
						asset.setSummaryLong(list.get(0).getSummaryLong());
					}
				}
				if (list.size() != 0) {
					if (list.get(0).getPlatform().equals("1")) {
						imageview_vod.setVisibility(View.VISIBLE);
						videoview_vod.setVisibility(View.GONE);
						imageview_vod.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (Session.getInstance().isLogined()) {
									if (Session.getInstance().isIsbind()) {
										if (asset.getType().equals("0")) {
											CloudController
													.getInstance()
													.pushVodToTv(
															asset.getAssetID(),
															asset.getProviderID(),
															"125",
															DateUtility
																	.secondToTimeStr(100),
															DateUtility
																	.secondToTimeStr(100),
															asset.getAssetName(),
															1, 0, 1);
										} else {
											CloudController
													.getInstance()
													.pushVodToTv(
															list.get(0)
																	.getAssetID(),
															list.get(0)
																	.getProviderID(),
															"125",
															DateUtility
																	.secondToTimeStr(100),
															DateUtility
																	.secondToTimeStr(100),
															list.get(0)
																	.getAssetName(),
															1, 0, 1);
										}
									} else {
										CustomDialog.Builder builder = new Builder(
												VodPlayerActivity.this);
										builder.setMessage("账号未与盒子绑定,需要绑定吗?");
										builder.setTitle("提示");
										builder.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														Intent intent = new Intent(
																VodPlayerActivity.this,
																MyActivity.class);
														startActivity(intent);
													}
												});
										builder.setNegativeButton(
												"取消",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												});
										builder.create().show();

									}
								} else {
									CustomDialog.Builder builder = new Builder(
											VodPlayerActivity.this);
									builder.setMessage("请先登录");
									builder.setTitle("提示");
									builder.setPositiveButton(
											"确定",
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													LoginDialog
															.createLoginDialog(VodPlayerActivity.this);
												}
											});
									builder.setNegativeButton(
											"取消",
											new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								}
							}
						});
						if (asset.getType().equals("0")) {
							requestNumber(asset.getResourceCode());
						} else {
							han.sendEmptyMessage(1);
						}
					} else {
						requestDetadianshiju();
					}

				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});
	}

	/**
	 * 请求学校点播的单个电视剧集详细信息.
	 */
	public void requestDetadianshiju() {
		// Requests URLs for the episode at the static count. On ret "0" it posts message 1, so han
		// sets the title, adds the fragments and starts playback. Otherwise it still sets the
		// title and adds the fragments so the panels show, but nothing plays. count must be a
		// valid index into list.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("isad", "0");
		map.put("version", "V002");
		map.put("assetID", list.get(count).getAssetID());
		map.put("PlayType", "1");
		map.put("providerID", list.get(count).getProviderID());
		map.put("terminalType", "3");
		map.put("fmt", "0");
		map.put("resolution", "800*600");
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + AUTH_KEY_SALT);// 加密
			url = url + "&authKey=" + authKey;
			System.out.println("拼接" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();

		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
				if (vodUPlayerUrl.getRet().equals("0")) {
					playUrl = vodUPlayerUrl.getBitPlayUrlList().get(0)
							.getUrl();
					Message msg = new Message();
					msg.what = 1;
					han.sendMessage(msg);
				} else {
					initUI();
					initFragment();
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});

	}

	/**
	 * 请求学校点播的单个电视剧集详细信息.
	 */
	public void requestDetadianshiju(int position) {
		// Switches the running player to the episode at position without rebuilding the view or
		// the tracker session. It sets the new path and bitrate list, marks the history as
		// applied, and installs a prepared listener that starts playback, seeks to pos and clears
		// it. From then on later prepares use that listener, so the overlay wiring from
		// initVideoView is not repeated. count is left to the caller.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("isad", "0");
		map.put("version", "V002");
		map.put("assetID", list.get(position).getAssetID());
		map.put("PlayType", "1");
		map.put("providerID", list.get(position).getProviderID());
		map.put("terminalType", "3");
		map.put("fmt", "0");
		map.put("resolution", "800*600");
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + AUTH_KEY_SALT);// 加密
			url = url + "&authKey=" + authKey;
			System.out.println("拼接" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				vodUPlayerUrl = JsonAPI.getVodPlayerUrl(respon);
				if (vodUPlayerUrl.getRet().equals("0")) {
					System.out.println("请求成功");
					playUrl = vodUPlayerUrl.getBitPlayUrlList().get(0)
							.getUrl();
					videoview_vod.setVideoPath(playUrl);
					videoview_vod.setVideoMaLv(vodUPlayerUrl);
					isHistory = 111;
					videoview_vod
							.setOnPreparedListener(new OnPreparedListener() {

								@Override
								public void onPrepared(MediaPlayer mp) {
									System.out.println("posget-----------------------"
											+ pos);
									System.out.println("duration-----------------"
											+ videoview_vod.getDuration());
									videoview_vod.start();
									videoview_vod.seekTo(pos);
									pos = 0;
								}
							});
				} else {
					initUI();
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});

	}

	/**
	 * 收藏
	 */
	public void collection() {
		// Adds the asset to the session user's favorites. ret "0" sets collected, logs a favorite
		// event and confirms. ret "-1" means a login is needed and offers the login dialog. Any
		// other ret shows the server's retInfo. collected lives only in memory, so a newly opened
		// screen asks the server again.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V002");
		map.put("userCode", session.getUserCode());
		map.put("userName", session.getUserName());
		map.put("resourceCode", asset.getResourceCode());
		String url = HttpTask.getUrl(InterfaceURL.COLLECT, map);
		System.out.println("url:" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + AUTH_KEY_SALT);// 加密
			url = url + "&authKey=" + authKey;
			System.out.println("收藏请求:" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("点播收藏嗨！" + responseInfo.result);
				String result = responseInfo.result;
				JSONObject jsonObject = JSON.parseObject(result);
				String ret = jsonObject.getString("ret");
				System.out.println("ret:" + ret);
				if (ret.equals("0")) {
					collected = true;
					ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
					// Every analytics event carries the three intent path labels plus an action
					// label, sent under the asset name.
					pairs.add(new Pair<String, String>("页面", lujing1));
					pairs.add(new Pair<String, String>("栏目", lujing2));
					pairs.add(new Pair<String, String>("位置", lujing3));
					pairs.add(new Pair<String, String>("行为类型", "收藏"));
					GridsumWebDissector.getInstance().trackEvent(
							VodPlayerActivity.this, "", asset.getAssetName(),
							"", 200, pairs);
					Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
				} else if (ret.equals("-1")) {
					CustomDialog.Builder builder = new Builder(
							VodPlayerActivity.this);
					builder.setMessage("请先登录");
					builder.setTitle("提示");
					builder.setPositiveButton(
							"登录",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									LoginDialog
											.createLoginDialog(VodPlayerActivity.this);
								}
							});
					builder.setNegativeButton(
							"取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				} else {
					Toast.makeText(context, jsonObject.getString("retInfo"),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Collect skips the request once collected is set. Share logs its event right after the
		// window opens, whatever the share result. Push and pull follow the same login and binding
		// checks as the overlay buttons, and each log an event only on their successful path.
		switch (v.getId()) {
		case R.id.iv_collect:
			if (collected) {
				Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
			} else {
				collection();
			}
			break;
		case R.id.iv_share:
			showShare();
			ArrayList<Pair<String, String>> pairs2 = new ArrayList<Pair<String, String>>();
			pairs2.add(new Pair<String, String>("页面", lujing1));
			pairs2.add(new Pair<String, String>("栏目", lujing2));
			pairs2.add(new Pair<String, String>("位置", lujing3));
			pairs2.add(new Pair<String, String>("行为类型", "分享"));
			GridsumWebDissector.getInstance().trackEvent(VodPlayerActivity.this,
					"", asset.getAssetName(), "", 200, pairs2);
			break;
		case R.id.tv_tuiping:
			if (Session.getInstance().isLogined()) {
				if (Session.getInstance().isIsbind()) {
					if (asset.getType().equals("0")) {
						// This push passes "133" and a start of 0 seconds, unlike the overlay's up
						// button. For series it always pushes list.get(0).
						CloudController.getInstance().pushVodToTv(
								asset.getAssetID(), asset.getProviderID(),
								"133", DateUtility.secondToTimeStr(0),
								DateUtility.secondToTimeStr(100),
								asset.getAssetName(), 1, 0, 0);
					} else {
						CloudController.getInstance().pushVodToTv(
								list.get(0).getAssetID(),
								list.get(0).getProviderID(), "133",
								DateUtility.secondToTimeStr(0),
								DateUtility.secondToTimeStr(100),
								list.get(0).getAssetName(), 1, 0, 0);
					}
					ArrayList<Pair<String, String>> pairs5 = new ArrayList<Pair<String, String>>();
					pairs5.add(new Pair<String, String>("页面", lujing1));
					pairs5.add(new Pair<String, String>("栏目", lujing2));
					pairs5.add(new Pair<String, String>("位置", lujing3));
					pairs5.add(new Pair<String, String>("行为类型", "推屏"));
					GridsumWebDissector.getInstance().trackEvent(
							VodPlayerActivity.this, "", asset.getAssetName(),
							"", 200, pairs5);
				} else {
					CustomDialog.Builder builder = new Builder(this);
					builder.setMessage("是否跳转到绑定页面");
					builder.setTitle("绑定提示");
					builder.setPositiveButton(
							"确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											VodPlayerActivity.this,
											MyActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton(
							"取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

				}
			} else {
				CustomDialog.Builder builder = new Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton(
						"确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(VodPlayerActivity.this);
							}
						});
				builder.setNegativeButton(
						"取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		case R.id.tv_laping:
			// Pause and setToTV(1) happen before the login check, so playback stays paused even
			// when a dialog is shown instead.
			videoview_vod.pause();
			Session.getInstance().setToTV(1);
			if (Session.getInstance().isLogined()) {
				if (Session.getInstance().isIsbind()) {
					finish();
					Session.getInstance().setActivity(this);
					CloudController.getInstance().pullFromTV(this);
					ArrayList<Pair<String, String>> pairs1 = new ArrayList<Pair<String, String>>();
					pairs1.add(new Pair<String, String>("页面", lujing1));
					pairs1.add(new Pair<String, String>("栏目", lujing2));
					pairs1.add(new Pair<String, String>("位置", lujing3));
					pairs1.add(new Pair<String, String>("行为类型", "拉屏"));
					GridsumWebDissector.getInstance().trackEvent(
							VodPlayerActivity.this, "", asset.getAssetName(),
							"", 200, pairs1);
				} else {
					CustomDialog.Builder builder = new Builder(this);
					builder.setMessage("账号未与盒子绑定,需要绑定吗?");
					builder.setTitle("提示");
					builder.setPositiveButton(
							"确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											VodPlayerActivity.this,
											MyActivity.class);
									startActivity(intent);
								}
							});
					builder.setNegativeButton(
							"取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();

				}
			} else {
				CustomDialog.Builder builder = new Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton(
						"确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(VodPlayerActivity.this);
							}
						});
				builder.setNegativeButton(
						"取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}

	private int myTag = 0;

	/**
	 * Shows the episode picker as a focusable popup at the player's right edge, with a page
	 * selector and a grid built from list. Choosing an episode clears the old highlight, requests
	 * the new URL through requestDeta, updates both titles and highlights the new cell. The index
	 * is stored in MovieNumberAdapter.tag, the static count and the preferences, which initUI,
	 * addHistory and the next launch read.
	 */
	private void showXuanjiMenu() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_xuanji, null);
		PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		rg_pop = (RadioGroup) contentView.findViewById(R.id.rg_pop);
		gv_pop = (GridView) contentView.findViewById(R.id.gv_pop);
		initRadioGroup();
		name = asset.getAssetName();
		XuanjiAdapter movieAdapter = new XuanjiAdapter(this, list, name);
		gv_pop.setAdapter(movieAdapter);
		gv_pop.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int count = sp.getInt(name + "1", 0);
				// 上次选的那集的格子, 滚出屏幕时没有, 回来时由adapter按tag画
				View preView = parent.getChildAt(count - parent.getFirstVisiblePosition());
				// getChildAt indexes visible children only, hence the shift by the first visible
				// position: stored index 12 with first visible 8 is child 4. An index outside the
				// visible range yields null, which skips the reset.
				if (preView != null) {
					RelativeLayout rl1 = (RelativeLayout) preView
							.findViewById(R.id.rl);
					rl1.setBackgroundColor(Color.TRANSPARENT);
					TextView view1 = (TextView) preView
							.findViewById(R.id.ib);
					view1.setVisibility(View.VISIBLE);
					view1.setText(list.get(count).getResourceCode()
							.substring(
									list.get(count).getResourceCode().length() - 2,
									list.get(count).getResourceCode().length())
							+ "");
				}
				requestDeta(position);
				MediaControllerTop.titleView.setText(name + "_"
						+ list.get(position).getResourceCode()
								.substring(list.get(position).getResourceCode().length() - 2, 
										list.get(position).getResourceCode().length()));
				// Names longer than seven characters are cut to seven before the episode suffix,
				// and get an ellipsis. "ABCDEFGHIJ" with code "X05" gives "ABCDEFG_05...". Shorter
				// names keep their full text with no ellipsis.
				if (name != null && name.length() > 7) {
					tv_name.setText(name.substring(0, 7)
							+ "_"
							+ list.get(position)
									.getResourceCode()
									.substring(
											list.get(position).getResourceCode().length() - 2,
											list.get(position).getResourceCode().length()) + "...");
				} else {
					tv_name.setText(name
							+ "_"
							+ list.get(position).getResourceCode()
									.substring(list.get(position).getResourceCode().length() - 2,
											list.get(position).getResourceCode().length()));
				}
				RelativeLayout rl2 = (RelativeLayout) view.findViewById(R.id.rl);
				rl2.setBackgroundColor(getResources().getColor(
						R.color.my_title));
				TextView view2 = (TextView) view.findViewById(R.id.ib);
				myTag = position;
				MovieNumberAdapter.tag = position;
				VodPlayerActivity.count = position;
				// Stored under name plus "1", the same key that initUI, onPrepared, requestList
				// and addHistory read.
				editor.putInt(name + "1", position);
				editor.commit();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.i("xuanjipopup", "onTouch : ");

				return false;
			}
		});
		// PopupWindow needs a background drawable before outside touches and the back key can
		// dismiss it; an empty BitmapDrawable provides one without drawing anything.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(videoview_vod, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
	}

	// 动态设置RadioGroup内容
	@SuppressLint("NewApi")
	private void initRadioGroup() {
		// Builds one radio button per page of 50 episodes. Each is 1/12 of the screen width, its
		// id is the page index, and the first is checked. For 120 episodes, 120 / 50 = 2.4, and
		// ceil gives 3 pages labelled 1-50, 51-100 and 101-150. An empty list gives no buttons.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int indicatorWidth = dm.widthPixels / 12;
		// The popup is rebuilt on every open, so the old buttons are removed first.
		rg_pop.removeAllViews();

		Double size = list.size() / 50.0;
		int page = (int) Math.ceil(size);
		for (int i = 0; i < page; i++) {
			RadioButton rb = (RadioButton) View.inflate(this,
					R.layout.live_radiobutton_item, null);
			rb.setId(i);// 设置id
			if (i == 0) {
				rb.setChecked(true);
			}
			// 每页50集,显示该页的集数范围
			rb.setText(50 * (i + 1) - 49 + "-" + 50 * (i + 1));
			rb.setTextSize(23);
			rb.setLayoutParams(new LayoutParams(indicatorWidth, LayoutParams.MATCH_PARENT));
			rg_pop.addView(rb);
		}
	}

	/**
	 * Same signed URL request as the episode loaders, sent through mHttpTask. On ret "0" it only
	 * swaps the path and bitrate list on the running player. The response is kept in a local
	 * variable, so the static vodUPlayerUrl used by guoshuang still holds the earlier one. A
	 * non-zero ret or a transport failure shows a long toast.
	 */
	protected void requestDeta(int position) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("isad", "0");
		map.put("version", "V002");
		map.put("assetID", list.get(position).getAssetID());
		map.put("PlayType", "1");
		map.put("providerID", list.get(position).getProviderID());
		map.put("terminalType", "3");
		map.put("fmt", "0");
		map.put("resolution", "800*600");
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + AUTH_KEY_SALT);// 加密
			url = url + "&authKey=" + authKey;
			System.out.println("拼接" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getSchoolNum(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				VodPlayerUrl vodUPlayerUrl = JsonAPI.getVodPlayerUrl(responseInfo.result);
				if (vodUPlayerUrl.getRet().equals("0")) {
					videoview_vod.setVideoPath(vodUPlayerUrl
							.getBitPlayUrlList().get(0).getUrl());
					videoview_vod.setVideoMaLv(vodUPlayerUrl);
				} else {
					IDFToast.makeTextLong(VodPlayerActivity.this, "视频暂不能播");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				IDFToast.makeTextLong(VodPlayerActivity.this, "视频暂不能播");
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs every time the screen stops, including when it goes to the background, so a
		// bookmark is posted then as well as on exit.
		addHistory();
	}

	/**
	 * 添加电影或电视剧到历史记录
	 */
	public void addHistory() {
		// Posts the history bookmark as a form body, with authKey computed from the bare endpoint
		// plus the salt. A series sends the stored episode's resource code. The bookmark is the
		// current position in whole seconds: 125900 ms gives 125. Any exception is caught and
		// printed, so onStop never fails because of it.
		System.out.println("电影：" + asset.toString());
		try {
			String authKey = MD5Encryption.getMD5(InterfaceURL.ADD_HISTORY
					+ AUTH_KEY_SALT);// 加密
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("historyName", asset.getAssetName());
			params.addBodyParameter("version", "V002");
			params.addBodyParameter("userCode", session.getUserCode());
			params.addBodyParameter("userName", session.getUserName());
			if (asset.getType().equals("0")) {
				params.addBodyParameter("resourceCode",
						asset.getResourceCode() + "");
			} else {
				int count = sp.getInt(asset.getAssetName() + "1", 0);
				params.addBodyParameter("resourceCode", list.get(count)
						.getResourceCode());
			}
			params.addBodyParameter("bookMarkDesc", asset.getCaptionName());
			int seconds = (int) (videoview_vod.getCurrentPosition() / 1000);
			params.addBodyParameter("bookMark", seconds + "");
			params.addBodyParameter("authKey", authKey);
			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.ADD_HISTORY,
					params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonStr = responseInfo.result;
							JSONObject root = com.alibaba.fastjson.JSON
									.parseObject(jsonStr);
							if (root.getString("ret").equals("0")) {
								System.out.println("历史记录添加成功");
							} else {
								System.out.println(root.getString("retInfo"));
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is handled here only once a controller exists: screenType 2 calls toSmall, anything
		// else finishes. Before initVideoView, and for every other key, the default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && mediaController != null) {
			if (mediaController.screenType == 2) {
				mediaController.toSmall();
			} else {
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// The share image is the first poster's local path, or the intent's url extra when the
		// asset has no poster info. This activity is registered for the platform callbacks, which
		// end in handleMessage.
		share = new SharePopupWindow(context);
		// 设置分享监听
		share.setPlatformActionListener(this);
		ShareModel model = new ShareModel();
		if (asset.getPosterInfo() == null) {
			model.setImageUrl(posterUrl);
		} else {
			model.setImageUrl(asset.getPosterInfo().get(0).getLocalPath());
		}
		model.setText("我正在看" + asset.getAssetName()
				+ "（分享来自@示例影视）http://app.tv.example/index_web.html");
		model.setUrl("http://app.tv.example/index_web.html");
		share.initShareParams(model);
		share.showShareWindow();
		// 显示窗口 (设置layout在PopupWindow中显示的位置)
		share.showAtLocation((View) findViewById(R.id.ll_play), Gravity.CENTER, 0, 0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Reached via UIHandler for share results. what 1, sent by onError, shows a failure toast;
		// any other value shows success. onComplete leaves what at 0, so it ends up here as a
		// success. The popup is dismissed either way.
		if (msg.what == 1) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
		}
		if (null != share) {
			share.dismiss();
		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int arg1) {
		Message msg = new Message();
		msg.what = 0;
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the tracker session visible, records a page view, and closes any share popup still
		// open from before leaving, such as after returning from a share app.
		if (vodPlay != null)
			vodPlay.setVisibility(true);
		GridsumWebDissector.getInstance().trackPageView(this);
		if (null != share) {
			share.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The tracker session is hidden and playback paused before the resume point is saved.
		if (vodPlay != null)
			vodPlay.setVisibility(false);
		videoview_vod.pause();
		GridsumWebDissector.getInstance().trackHeartBeat();
		Editor editor = sp.edit();
		// Saves the resume point for the Platform "0" player once a controller exists. The
		// position in ms goes under the asset name, or 0 once progress passes 900. The division
		// below reads progress as thousandths of the duration, so above 900 means more than 90%
		// watched and the next launch starts from the beginning.
		if (videoview_vod != null && mediaController != null && Platform.equals("0")) {
			long pos = videoview_vod.getCurrentPosition();
			System.out.println("posput---------------------" + pos);
			int progress = MediaController.mProgress.getProgress();
			System.out.println("progress---------------------" + progress);
			if (progress > 900) {
				editor.putLong(asset.getAssetName(), (long) 0);
			} else {
				editor.putLong(asset.getAssetName(), pos);
			}
			if (Platform.equals("0")) {
				// lastTime comes from the progress bar, not the raw position. Duration 5,400,000
				// ms at progress 500 gives 2,700,000 ms, which is 2700 s: hour 0, minute 45,
				// second 0, saved as "00:45:00". Each part below 10 gets a leading zero.
				Float precent = progress / 1000.0f;
				long sstime = videoview_vod.getDuration();
				sstime =(long) (sstime * precent);

				int hour = (int) ((sstime / 1000) / 60 / 60);
				int minute = (int) ((sstime / 1000) / 60 % 60);
				int second = (int) ((sstime / 1000) % 60);

				String hourString = "";
				String minString = "";
				String secondString = "";

				if (hour < 10) // 时
					hourString = "0" + hour;
				else
					hourString = hour + "";
				if (minute < 10) // 分
					minString = "0" + minute;
				else
					minString = minute + "";
				if (second < 10) // 秒
					secondString = "0" + second;
				else
					secondString = second + "";
				editor.putString("lastName", asset.getAssetName());
				editor.putString("lastTime", hourString + ":" + minString + ":"
						+ secondString);
				// This single commit also stores the position put above, because both were written
				// through this local editor.
				editor.commit();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the tracker session: it ends play, reports "stopped", then calls endPerparing
		// with whether several bitrates were offered. Nulling the static field keeps a later
		// screen's onResume and onPause from touching this session.
		if (vodPlay != null)
			vodPlay.endPlay();
		if (vodPlay != null)
			vodPlay.onStateChanged("stopped");
		if (vodPlay != null) {
			VodMetaInfo vodMetaInfo = new VodMetaInfo();
			vodMetaInfo.setIsBitrateChangeable(MaLvBool);
			vodPlay.endPerparing(true, vodMetaInfo);
		}
		vodPlay = null;
	}

}
