/*
 * Main tab screen: it fetches a catalog list to build the navigation tabs and fragment pages,
 * checks for an app update, and handles the quick-action buttons (play history, pull from TV,
 * remote control, personal page, retry). Once the network is up, onCreate and the retry button
 * both call requestDeta, whose success callback fills the static tabTitle array and only then
 * calls initView, so the radio buttons, the fragment list and the pager adapter are all sized from
 * that one array. The radio group and the view pager keep each other in sync through their
 * listeners, using the tab index as the button id. Play history is fetched, bucketed by day and
 * capped at six entries before it is shown in a popup.
 */
package com.galtedex.ott.pad.gehua.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.service.UpdateService;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.PlayHisAdapter;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.fragment.HomeFragment;
import com.galtedex.ott.pad.gehua.view.fragment.LiveFragment;
import com.galtedex.ott.pad.gehua.view.fragment.NumberSchoolFragment;
import com.galtedex.ott.pad.gehua.view.fragment.VodFragment;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.BookMark;
import com.galtedex.ott.pad.gehua.view.module.vod.BookMarksJson;
import com.galtedex.ott.pad.gehua.view.module.vod.Catalog;
import com.galtedex.ott.pad.gehua.view.module.vod.Datas;
import com.galtedex.ott.pad.gehua.view.padtotv.CloudController;
import com.galtedex.ott.pad.gehua.view.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.NoScrollViewPager;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.galtedex.ott.pad.gehua.view.util.SyncHorizontalScrollView;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MainActivity extends BaseActivity implements OnClickListener {
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_TITLE = "title";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	/**
	 * Declared but never assigned or read anywhere in this class.
	 */
	static List<Datas> list;
	public static boolean isForeground = false;

	private LinearLayout Linear_live;

	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	/**
	 * Static so that the static check method can reach it; it holds one RadioButton per tab, and
	 * each button's id equals its tab index.
	 */
	private static RadioGroup rg_nav_content;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ImageView iv_nav_indicator;

	private RelativeLayout Relative_NoInter;
	private Button Button_wifi;
	private TextView textView_wifi;
	private ImageView ImageView_NoInter;
	/**
	 * Static for the same reason as rg_nav_content; paging is driven from the radio group rather
	 * than by swiping.
	 */
	private static NoScrollViewPager mViewPager;

	private List<Fragment> listF;
	private HomeFragment homeFragment;
	private LiveFragment liveFragment;
	private VodFragment vodFragment;
	private NumberSchoolFragment numFragment;

	/**
	 * Width in pixels of each tab button and of the indicator, set in initView to one ninth of the
	 * screen width.
	 */
	private int indicatorWidth;
	/**
	 * Left edge where the indicator currently sits; the next tab animation starts from here.
	 */
	private int currentIndicatorLeft = 0;

	private TabFragmentPagerAdapter mAdapter;

	private List<Catalog> catalogList;

	private View v;
	private LayoutInflater mInflater;
	private HttpTask mHttpTask = new HttpTask();
	private Context context;
	/**
	 * Time of the last Back press, 0 until the first one; used by onKeyDown for the two-press
	 * exit.
	 */
	private long mExitTime;
	/**
	 * Tab labels: home, live, one entry per catalog, then education. The adapter's page count is
	 * read from this array, so it must have the same length as the fragment list built in
	 * initView.
	 */
	public static String[] tabTitle = null; 
	/**
	 * A field and not a local because the update dialog's button listener reads it later, when the
	 * user taps confirm.
	 */
	String filePath;
	
	private EditText et_search;
	private Intent searchIntent;

	/**
	 * Selects a tab from static context by simulating a click, which runs the radio group listener
	 * and so moves the pager too. It must only be called after the tabs exist, or getChildAt
	 * returns null and the cast call fails.
	 */
	public static void check(int index) {
		((RadioButton) rg_nav_content.getChildAt(index)).performClick();
	}

	private TextView play_record, yaokongqi_main, lapin_mian, my_main;
	/**
	 * Play-history buckets filled by requestHis; showHisDialog trims them in place to six entries
	 * in total.
	 */
	List<BookMark> todayBookMarks = new ArrayList<BookMark>();
	List<BookMark> yestodayBookMarks = new ArrayList<BookMark>();
	List<BookMark> longAgoBookMarks = new ArrayList<BookMark>();
	private String userCode, userName;
	private PlayHisAdapter todayAdapter, yestodayAdapter, longAgoAdapter;
	private AlertDialog menuDialog;
	/**
	 * Every history entry from the last successful requestHis, kept untrimmed and publicly
	 * reachable.
	 */
	public static List<BookMark> collections = new ArrayList<BookMark>();
     /**
      * First-run guide overlays; only iv_index is shown or hidden in this class.
      */
     public static RelativeLayout iv_index,iv_index2,iv_index3;
	 private ImageView iv_guide_mainthreee;
	 private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Sets the layout before initUI looks up its views. initUI must run before setListener,
		// because the listeners are attached to the pager and radio group that initUI assigns.
		setContentView(R.layout.activity_main);
		MobclickAgent.setDebugMode(true);

		initUI(); 
		setListener();
		Boolean isConnected = isNetworkConnected(this);
		if (isConnected == true) {
			requestDeta(true);
			sp = getSharedPreferences("config", Context.MODE_PRIVATE);
			boolean mainFirst = sp.getBoolean("mainFirst", true);
			// The guide shows only while the "mainFirst" preference is unset or true; the flag is
			// then saved as false, so later launches skip it. Tapping the overlay hides it.
			if(mainFirst){
				//如果第一次打开APP
				iv_index.setVisibility(View.VISIBLE);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_guide_mainthreee.getLayoutParams();
				// Places the guide image a quarter of the screen width in, less 100 px. On a 1280
				// px wide screen that gives 320 - 100 = 220.
				params.leftMargin = dm.widthPixels/4 - 100;
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("mainFirst", false);
				editor.commit();
				
			   iv_index.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					
					iv_index.setVisibility(View.GONE);
				}});

				
	        }
			requestGenXing();
		} else {
			// With no network, the tab area stays hidden. Relative_NoInter is not shown here; it
			// is shown when the update request fails, and Button_wifi retries.
			Linear_live.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns false when the context is null, when there is no active network, or when the active
	 * one is not available.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	// 获取版本号
		public int getVersionCode(Context context) {
			// Stays 0 if the package lookup fails; the failure is also reported to the tracker.
			int versionCode = 0;
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				versionCode = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				GridsumWebDissector.getInstance().trackException(e, this);
			}
			return versionCode;

		}

	/**
	 * 获取更新
	 */
	public void requestGenXing() {
		int versionCode = this.getVersionCode(this);
		// A TreeMap, so the query parameters are ordered by key. The authKey appended below is
		// computed over the exact URL string, so the order and values must not change between
		// building and signing.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("packageName", "com.galtedex.ott.pad.gehua");
		map.put("versionCode", versionCode+"");
		//拼接URL
		String url = HttpTask.getUrl(InterfaceURL.BANBENGENGXIN_URL, map);
		try {
			// The key is the MD5 of the full URL plus a fixed suffix, then appended as the last
			// parameter. If hashing throws, the URL goes out without an authKey.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			System.out.println("拼接3"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() { // 返回数据
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("嗨！3"+responseInfo.result);
						String data = responseInfo.result;
						// Only the first element of "datas" is used. A "datas" array with no
						// elements means no update.
						JSONArray resultArray = JSON.parseObject(data).getJSONArray("datas");
						if (resultArray.size() > 0) {
							JSONObject versionInfoObj = (JSONObject) resultArray
									.get(0);
						   filePath = versionInfoObj.getString("filePath");
						   // An empty or null filePath means nothing to download, so no dialog
						   // appears.
						   if(filePath==null||filePath.equals("")){
							   
						   }else{

							// Both branches offer the same download. Upgrade type "1" also adds a
							// cancel button; any other type shows only the confirm button.
							if (versionInfoObj.getString("upgradeType").equals(
									"1")) {
								CustomDialog.Builder builder = new CustomDialog.Builder(
										MainActivity.this);
								builder.setMessage("您有最新版本是否更新");
								builder.setTitle("版本提示");
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Intent updateIntent = new Intent(
														MainActivity.this,
														UpdateService.class);
												// Starts UpdateService with the app-name resource id
												// and the download URL that was read into filePath.
												updateIntent.putExtra(
														"app_name",
														R.string.app_name);
												updateIntent.putExtra(
														"downurl", filePath);
												startService(updateIntent);

											}
										});

								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});

								builder.create().show();

							} else {
								CustomDialog.Builder builder = new CustomDialog.Builder(
										MainActivity.this);
								builder.setMessage("您有最新版本是否更新");
								builder.setTitle("版本提示");
								builder.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												Intent updateIntent = new Intent(
														MainActivity.this,
														UpdateService.class);
												updateIntent.putExtra(
														"app_name",
														R.string.app_name);
												updateIntent.putExtra(
														"downurl", filePath);
												startService(updateIntent);

											}
										});

								builder.create().show();

							}
						  }
						 }


					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Any failure of the update request shows the no-network panel.
						Relative_NoInter.setVisibility(View.VISIBLE);
					}
				});
	}
	/**
	 * 服务接口获取数据
	 */

	@Override
	protected void requestDeta(boolean iscach) {
		// The query is fixed and includes a fixed user code, so every device gets the same tab
		// catalog.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("accessSource", "6");
		map.put("catalogType", "2");
		map.put("parentId", "50041");
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("userCode", "10314371");
		map.put("version", "V001");
		// 拼接URL
		String url = HttpTask.getUrl(InterfaceURL.VOD_TITLE_LIST, map);

		System.out.println("拼接1" + url);

		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						System.out.println("点播主标题" + data);
						catalogList = JsonAPI.getVodMainTitle(data);
						// Three slots more than the catalog count: two fixed tabs come before the
						// catalogs and one comes after. For 4 catalogs, indexes 0 and 1 are home
						// and live, 2 to 5 are the catalog aliases, and 6 is education.
						tabTitle = new String[catalogList.size() + 3];

						tabTitle[0] = "首页";
						tabTitle[1] = "直播|回看";
						if (catalogList.size() > 0) {

							for (int i = 0; i < catalogList.size(); i++) {
								System.out
										.println(catalogList.toString());
								tabTitle[i + 2] = catalogList.get(i).getAlias()
										.toString();
							}
							
						}
						tabTitle[catalogList.size() + 2] = "歌华教育";
						// Once the titles are filled, initView builds the buttons and pages.
						// Clicking button 0 then runs the checked-change listener, which moves the
						// indicator and the pager to the home tab.
						if (tabTitle.length > 0) {
							Linear_live.setVisibility(View.VISIBLE);
							initView(v);
							// 默认选中第一个按钮
							((RadioButton) rg_nav_content.getChildAt(0))
									.performClick();
						} else {
							Linear_live.setVisibility(View.GONE);
						}

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * 初始化组件，数据源 View类型
	 */
	public void initUI() {
		iv_index  = (RelativeLayout) findViewById(R.id.iv_index);
		iv_index2  = (RelativeLayout) findViewById(R.id.iv_index2);
		iv_index3  = (RelativeLayout) findViewById(R.id.iv_index3);
        iv_guide_mainthreee = (ImageView) findViewById(R.id.iv_guide_mainthreee);
        yaokongqi_main = (TextView) findViewById(R.id.yaokongqi_main);
        // The search intent is built once here and reused on every tap of the search field.
        searchIntent = new Intent(this, SearchActivity.class); 
        et_search = (EditText) findViewById(R.id.et_search);
		play_record = (TextView) findViewById(R.id.play_record);
		lapin_mian = (TextView) findViewById(R.id.lapin_mian);
		my_main = (TextView) findViewById(R.id.my_main);

		Linear_live = (LinearLayout) findViewById(R.id.Linear_live);

		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav_live);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv_live);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content_live);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator_live);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left_live);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right_live);
		mViewPager = (NoScrollViewPager) findViewById(R.id.mViewPager_live);
		Relative_NoInter = (RelativeLayout) findViewById(R.id.Relative_NoInter);
		textView_wifi = (TextView) findViewById(R.id.textView_wifi);
		Button_wifi = (Button) findViewById(R.id.Button_wifi);
		ImageView_NoInter = (ImageView) findViewById(R.id.ImageView_NoInter);

		Button_wifi.setOnClickListener(this);
		lapin_mian.setOnClickListener(this);
		my_main.setOnClickListener(this);
		play_record.setOnClickListener(this);
		yaokongqi_main.setOnClickListener(this);
	}

	private void setListener() {

		// Touching the search field opens SearchActivity on finger-down and consumes the event, so
		// the field itself does not take the touch.
		et_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTouch = false;

				if (event.getAction() == MotionEvent.ACTION_DOWN && searchIntent != null) {
					startActivity(searchIntent);
					isTouch = true;
				}
				return isTouch;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Remembers the selected tab's title, reports it to the tracker (the live tab is
				// reported with a slash label), and clicks the matching button so the radio group
				// follows the pager.
				tabTitleHome = tabTitle[position];
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					 
					ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
					pairs.add(new Pair<String, String>("页面", "导航"));
					pairs.add(new Pair<String, String>("栏目", ""));
					pairs.add(new Pair<String, String>("位置", ""));
					pairs.add(new Pair<String, String>("行为类型", "点击"));
					if (tabTitleHome.equals("直播|回看")){
						GridsumWebDissector.getInstance().trackEvent(
								MainActivity.this, "", "直播/回看", "", 200,
								pairs);
					}else{
						GridsumWebDissector.getInstance().trackEvent(
								MainActivity.this, "", tabTitleHome, "", 200,
								pairs);
					}
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
				}
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId works as a child index because initNavigationHSV gives each
						// button its index as its id.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(),
									0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							// The indicator view never moves; fillAfter keeps the animated offset
							// after the 100 ms slide, and currentIndicatorLeft records it as the
							// start of the next slide.
							animation.setFillAfter(true);
							iv_nav_indicator.startAnimation(animation);
							mViewPager.setCurrentItem(checkedId);
							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();
							// Scrolls so the selected tab sits where tab 2 normally sits. For
							// example, with 142 px tabs, choosing tab 4 (left 568) scrolls to 568
							// - 284 = 284. Tabs 0 and 1 give a negative target, which
							// HorizontalScrollView clamps to 0. This needs at least three buttons,
							// which the tab layout always provides.
							mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft() : 0)
									- ((RadioButton) rg_nav_content
											.getChildAt(2)).getLeft(), 0);

						}
					}
				});
	}

	/**
	 * 初始化组件，数据源 View类型
	 * 
	 * @param v
	 */
	private void initView(View v) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Nine tab widths fit across the screen; at 1280 px each tab is 142 px. This must be set
		// before initNavigationHSV, which sizes the buttons with it.
		indicatorWidth = dm.widthPixels / 9;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

		mInflater = LayoutInflater.from(this);

		initNavigationHSV(v);

		homeFragment = new HomeFragment();
		liveFragment = new LiveFragment();
		// The page order here matches tabTitle index for index: home, live, one VodFragment per
		// catalog, and education last. The radio button at index i therefore opens fragment i.
		listF = new ArrayList<Fragment>();
		listF.add(homeFragment);
		listF.add(liveFragment);

		if (catalogList != null) {
			for (int i = 0; i < catalogList.size(); i++) {
				Fragment fragment = new VodFragment();
				Bundle args = new Bundle();
				// Each catalog page gets its column id and its tab title as arguments.
				args.putString("arg", catalogList.get(i).getColumnID());
				args.putString("lujing1", tabTitle[i+2]);
				fragment.setArguments(args);
				listF.add(fragment);
			}
		} 
		numFragment = new NumberSchoolFragment();
		Bundle args = new Bundle();
		// The education page is labeled with the last title.
		args.putString("lujing1", tabTitle[tabTitle.length-1]);
		numFragment.setArguments(args);
		listF.add(numFragment);
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
				listF);
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * 初始化HorizontalScrollView中RadioGroup数据 加载Fragment
	 */
	private void initNavigationHSV(View v) {
		// Clears the old buttons first, because a retry through Button_wifi rebuilds the tabs.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(this,
					R.layout.nav_radiogroup_item, null);
			// The id is set to the index so the checked-change listener can use it as a position.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);

		}
	}

	/**
	 * 适配器类
	 */
	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> listFragment;

		public TabFragmentPagerAdapter(FragmentManager fm,
				List<Fragment> fragmentList) {
			super(fm);
			this.listFragment = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return this.listFragment.get(position);
		}

		@Override
		public int getCount() {
			// The count comes from the static tabTitle and not from listFragment, so the two must
			// stay the same length.
			return MainActivity.tabTitle.length;
		}

		/**
		 * Leaves super out, so pages that scroll out of range are not detached.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.play_record:
			// History needs both a user code and a user name from Session. If either is missing or
			// empty, the user is asked to log in. Otherwise the request runs, and the popup opens
			// only if it succeeds.
			userCode = Session.getInstance().getUserCode();
			userName = Session.getInstance().getUserName();
			if (userCode == null || userCode.equals("") || userName == null
					|| userName.equals("")) {
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("登录",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(MainActivity.this);
							}
						});

				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();

			} else {
				requestHis(play_record);
				ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
				pairs.add(new Pair<String, String>("页面", "功能"));
				pairs.add(new Pair<String, String>("栏目", ""));
				pairs.add(new Pair<String, String>("位置", ""));
				pairs.add(new Pair<String, String>("行为类型", "点击"));
				GridsumWebDissector.getInstance().trackEvent(this, "",
						"播放纪录", "", 200, pairs);

			}
			break;
		case R.id.lapin_mian:
			// These Session flags are set before the login and bind checks, so they change even
			// when the pull does not happen.
			Session.getInstance().setToTV(1);
			Session.getInstance().setMain(1);
			if (Session.getInstance().isLogined()) {
				// Pulling from the TV needs a logged-in and bound user. An unbound user is offered
				// the bind page in MyActivity; a user who is not logged in gets the login dialog.
				if (Session.getInstance().isIsbind()) {
					Session.getInstance().setActivity(MainActivity.this);
					CloudController.getInstance().pullFromTV(this);
					ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
					pairs.add(new Pair<String, String>("页面", "功能"));
					pairs.add(new Pair<String, String>("栏目", ""));
					pairs.add(new Pair<String, String>("位置", ""));
					pairs.add(new Pair<String, String>("行为类型", "点击"));
					GridsumWebDissector.getInstance().trackEvent(this, "",
							"拉屏", "", 200, pairs);
				} else {

					CustomDialog.Builder builder = new CustomDialog.Builder(
							this);
					builder.setMessage("是否跳转到绑定页面");
					builder.setTitle("绑定提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											MainActivity.this,
											MyActivity.class);
									startActivity(intent);

								}
							});

					builder.setNegativeButton("取消",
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

				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(MainActivity.this);

							}
						});

				builder.setNegativeButton("取消",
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
		case R.id.yaokongqi_main:
            userCode = Session.getInstance().getUserCode();
            userName = Session.getInstance().getUserName();
            // The remote control follows the same login-then-bind rule as the pull button and
            // opens RemoteControlActivity when both hold.
            if (Session.getInstance().isLogined()) {
				if (Session.getInstance().isIsbind()) {
					intent = new Intent(this, RemoteControlActivity.class);
					startActivity(intent);
					ArrayList<Pair<String, String>> pairs;
					pairs = new ArrayList<Pair<String, String>>();
					pairs.add(new Pair<String, String>("页面", "功能"));
					pairs.add(new Pair<String, String>("栏目", ""));
					pairs.add(new Pair<String, String>("位置", ""));
					pairs.add(new Pair<String, String>("行为类型", "点击"));
					GridsumWebDissector.getInstance().trackEvent(this, "",
							"遥控器", "", 200, pairs);

				} else {

					CustomDialog.Builder builder = new CustomDialog.Builder(
							this);
					builder.setMessage("是否跳转到绑定页面");
					builder.setTitle("绑定提示");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(
											MainActivity.this,
											MyActivity.class);
									startActivity(intent);

								}
							});

					builder.setNegativeButton("取消",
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

				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("登录",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(MainActivity.this);

							}
						});

				builder.setNegativeButton("取消",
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
		case R.id.my_main:
			intent = new Intent(this, MyActivity.class);
			startActivity(intent);
			ArrayList<Pair<String, String>> pairs=new ArrayList<Pair<String, String>>();
			pairs.add(new Pair<String,String>("页面","功能"));
			pairs.add(new Pair<String,String>("栏目",""));
			pairs.add(new Pair<String,String>("位置",""));
			pairs.add(new Pair<String,String>("行为类型","点击"));
			GridsumWebDissector.getInstance().trackEvent(this, "",
					"我的", "", 200, pairs);
			break;
		case R.id.Button_wifi:
			// Retries the catalog request and shows the tab area if connected. The update check is
			// not repeated, and with no network nothing changes. The first-run guide logic is the
			// same as in onCreate.
			Boolean isConnected = isNetworkConnected(this);
			if (isConnected == true) {
				requestDeta(true);
				Linear_live.setVisibility(View.VISIBLE);
				Relative_NoInter.setVisibility(View.GONE);
				
				sp = getSharedPreferences("config", Context.MODE_PRIVATE);
				boolean mainFirst = sp.getBoolean("mainFirst", true);
				if(mainFirst){
					//如果第一次打开APP
					iv_index.setVisibility(View.VISIBLE);
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_guide_mainthreee.getLayoutParams();
					params.leftMargin = dm.widthPixels/4 - 100;
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("mainFirst", false);
					editor.commit();
				   iv_index.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
						iv_index.setVisibility(View.GONE);
					}});
		        }
			}
			break;
		default:
		}
	}

	/**
	 * 显示播放记录弹窗，最多显示6条
	 */
	private void showHisDialog(final View view) {
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.dialog_playhistory, null);
		// Width wraps the content; the height is a fixed 1200 px. Focusable is set to true so the
		// popup takes input and can be dismissed by touches outside it.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1200, true);

		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets every touch go through the popup's normal handling.
				return false;
			}
		});

		TextView tv_today = (TextView) popupView.findViewById(R.id.tv_today);
		ListView list_today = (ListView) popupView.findViewById(R.id.list_today);
		TextView tv_yestoday = (TextView) popupView
				.findViewById(R.id.tv_yestoday);
		ListView list_yestoday = (ListView) popupView
				.findViewById(R.id.list_yestoday);
		TextView tv_longago = (TextView) popupView.findViewById(R.id.tv_longago);
		ListView list_longago = (ListView) popupView
				.findViewById(R.id.list_longago);

		RelativeLayout rl_today = (RelativeLayout) popupView
				.findViewById(R.id.rl_today);
		RelativeLayout rl_yestoday = (RelativeLayout) popupView
				.findViewById(R.id.rl_yestoday);
		RelativeLayout rl_longago = (RelativeLayout) popupView
				.findViewById(R.id.rl_longago);
		RelativeLayout rl_more = (RelativeLayout) popupView
				.findViewById(R.id.rl_more);
		rl_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						MyActivity.class);
				intent.putExtra("more_history", true);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		
		
		// Keeps at most six entries, filling from today first, then yesterday, then long ago, and
		// dropping from the end of the lower-priority list. For example, today 2 and yesterday 7
		// gives spare = 3: index 4 is removed three times, leaving 4, and long ago is cleared.
		if (todayBookMarks.size() < 6) {
			int tSize = todayBookMarks.size();
			int ySize = yestodayBookMarks.size();
			int lSize = longAgoBookMarks.size();
			if (tSize + ySize > 6) {
				int spare = tSize + ySize - 6;
				for (int i = ySize - spare; i < ySize; i++) {
					// The same index is removed each time because later items shift down after
					// each removal.
					yestodayBookMarks.remove(ySize - spare);
				}
				longAgoBookMarks.clear();
			} else if (tSize + ySize + lSize > 6) {
				int spare = tSize + ySize + lSize - 6;
				for (int i = lSize - spare; i < lSize; i++) {
					longAgoBookMarks.remove(lSize - spare);
				}
			}
		} else if (todayBookMarks.size() == 6) {
			yestodayBookMarks.clear();
			longAgoBookMarks.clear();
		} else {
			// More than six today: removes from the end down to index 6, so 9 entries lose indexes
			// 8, 7 and 6, and the other buckets are cleared.
			for (int i = todayBookMarks.size() - 1; i > 5; i--) {
				todayBookMarks.remove(i);
			}
			yestodayBookMarks.clear();
			longAgoBookMarks.clear();
		}
		// With no history at all, every section and the "more" row are hidden, so only the bubble
		// background shows.
		if (todayBookMarks.size() <= 0 && yestodayBookMarks.size() <= 0
				&& longAgoBookMarks.size() <= 0) {
			rl_today.setVisibility(View.GONE);
			rl_yestoday.setVisibility(View.GONE);
			rl_longago.setVisibility(View.GONE);
			rl_more.setVisibility(View.GONE);
		} else {
			if (todayBookMarks.size() > 0) {
				todayAdapter = new PlayHisAdapter(todayBookMarks, this);
				list_today.setAdapter(todayAdapter);
				rl_today.setVisibility(View.VISIBLE);
			} else {
				rl_today.setVisibility(View.GONE);
			}
			if (yestodayBookMarks.size() > 0) {
				yestodayAdapter = new PlayHisAdapter(yestodayBookMarks, this);
				list_yestoday.setAdapter(yestodayAdapter);
				rl_yestoday.setVisibility(View.VISIBLE);
			} else {
				rl_yestoday.setVisibility(View.GONE);
			}
			if (longAgoBookMarks.size() > 0) {
				longAgoAdapter = new PlayHisAdapter(longAgoBookMarks, this);
				list_longago.setAdapter(longAgoAdapter);
				rl_longago.setVisibility(View.VISIBLE);
			} else {
				rl_longago.setVisibility(View.GONE);
			}
		}
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.record_bubble));
		// Anchored to the right edge of the window, offset 250 px inward.
		popupWindow.showAtLocation(view, Gravity.RIGHT, 250, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void requestHis(final View view) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Uses userCode and userName as captured by onClick just before this call.
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("sourceSystemCode", "");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.USER_HISTORY_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getUserCollection(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				BookMarksJson history = JsonAPI.getUserHistory(responseInfo.result);
				// All buckets and the shared collections list are cleared first, so the lists hold
				// only the latest response.
				todayBookMarks.clear();
				yestodayBookMarks.clear();
				longAgoBookMarks.clear();
				collections.clear();
				for (BookMark assetInfo : history.getBookMark()) {
					collections.add(assetInfo);
					// The date part comes before the first space in the bookmark date. It is
					// compared with DateUtility.getToday as text, then checked with isYesterday,
					// and anything else counts as long ago.
					String[] dateAndTime = assetInfo.getBookMarkDate().split(" ");
					String todayString = DateUtility.getToday();
					if (dateAndTime[0].equals(todayString)) {
						todayBookMarks.add(assetInfo);
					} else if (DateUtility.isYesterday(dateAndTime[0])) {
						yestodayBookMarks.add(assetInfo);
					} else {
						longAgoBookMarks.add(assetInfo);
					}
				}
				showHisDialog(view);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	/**
	 * Title of the last page selected in the pager, set by onPageSelected.
	 */
	public String tabTitleHome = "" ;
	// 接收返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExecuteOnKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two Back presses within 2000 ms close the activity. The first press only shows a
			// toast and records its time; because mExitTime starts at 0, the very first press
			// always takes this branch.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			isExecuteOnKeyDown = true;
		} else {
			// Keys other than Back get the default handling.
			isExecuteOnKeyDown = super.onKeyDown(keyCode, event);
		}
		return isExecuteOnKeyDown;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports a page view each time the screen comes to the front.
		GridsumWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sends a tracker heartbeat each time the screen leaves the front.
		GridsumWebDissector.getInstance().trackHeartBeat();
	}
}
