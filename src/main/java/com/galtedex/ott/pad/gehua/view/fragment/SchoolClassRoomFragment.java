/*
 * Builds a class-room page with two rows of catalog tabs above a paged video list, all fed by
 * signed GET requests. On startup it fetches the top-level catalogs for the "arg" argument.
 * handler turns them into the upper tab row and clicks its first tab, which loads that tab's
 * sub-catalogs into the lower row; the lower row's first tab then loads page 1 of its assets.
 * Every request URL gets an authKey: the MD5 of the URL plus a fixed suffix. Asset pages flow
 * through han, which replaces the list on page 1 and appends later pages, and scrolling to the end
 * asks for the next page until a short page clears Add.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.CourseVideoListAdapter;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetListInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.Catalog;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 教室主页面
 */
public class SchoolClassRoomFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Used by initViews to seed each row's stored checked id: row 0 gives 0 * 100 = 0, and row 1
	 * gives 1 * 100 = 100.
	 */
	private final int idMultiplier = 100;

	/**
	 * Message codes for handler, posted when a catalog request succeeds.
	 */
	public static final int GET_FIRST_SUCCESS = 600;

	public static final int GET_FIRST_FAILED = 601;

	public static final int GET_SECOND_SUCCESS = 602;

	public static final int GET_SECOND_FAILED = 603;

	public static final int GET_ASSETLIST_SUCCESS = 604;

	public static final int GET_ASSETLIST_FAILED = 605;

	private RadioGroup mSecondCatalogGroup, mThirdCatalogGroup;

	private Context mActivity;

	/**
	 * mainCatalogs backs the upper tab row and subCatalogs the lower one. The parsed reply of each
	 * request replaces its list whole, and the click listeners read these lists by button
	 * position.
	 */
	private List<Catalog> mainCatalogs = new ArrayList<Catalog>();
	private List<Catalog> subCatalogs = new ArrayList<Catalog>();

	/**
	 * datas holds the rows of the page han is handling now. datas2 is the running list the adapter
	 * shows; page 1 empties it and each later page adds to it.
	 */
	private List<AssetListInfo> datas = new ArrayList<AssetListInfo>();
	private List<AssetListInfo> datas2 = new ArrayList<AssetListInfo>();
	private ListView mCourseVideoList;
	private CourseVideoListAdapter mCourseVideoListAdapter;
	private LinearLayout filterMenuOut, filterMenuIn;

	private ImageView iv_nav_indicator;
	private ImageView iv_nav_indicator2;
	/**
	 * Column ids of the current picks. "-1" marks a level with nothing chosen, and picking a
	 * higher level resets the lower levels to it.
	 */
	private String secondCatalogId = "-1", thirdCatalogId = "-1", fourthCatalogId = "-1";
	/**
	 * Catalog whose assets the list shows; asset replies and failures for any other id are
	 * ignored.
	 */
	private String currentCatalogID = "";
	private Boolean filterIsShowed = false;
	public int pageNumber;// 请求页数
	private String pramKey;

	/**
	 * indicatorWidth sets the width of every tab button and of both indicators.
	 */
	private int indicatorWidth, kindsGroupSelectIndex, originGroupSelectIndex, yearTimeGroupSelectIndex;

	/**
	 * Next page to request, starting at 1. The scroll listener raises it, a failed request for the
	 * current catalog lowers it again, and a new lower-row pick resets it to 1.
	 */
	private int curPage = 1;
	/**
	 * Whether more pages may exist. It is set true for each new list and false once a page comes
	 * back null or with fewer than 24 rows.
	 */
	private Boolean Add = true;
	public View rootView;
	private Resources resources;
	/**
	 * Left edges where each indicator last came to rest; each is used as the start of that
	 * indicator's next slide.
	 */
	private int currentIndicatorLeft, currentIndicatorLeft1 = 0;

	/**
	 * Read from the arguments and passed unchanged to each new CourseVideoListAdapter.
	 */
	public String lujing1 = "";
	public String lujing2 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division, so a 1280 px wide screen gives 1280 / 15 = 85 px per tab.
		indicatorWidth = dm.widthPixels / 15;
		rootView = inflater.inflate(R.layout.activity_room, container, false);
		mActivity = getActivity();
		resources = getActivity().getResources();
		initMovieView(rootView);
		Bundle bundle = getArguments();
		// getArguments() must not be null here, since bundle is used directly. A missing key falls
		// back to an empty string.
		pramKey = bundle.getString("arg", "");
		lujing1 = bundle.getString("lujing1", "");
		lujing2 = bundle.getString("lujing2", "");
		// Starts the load chain. The views are bound first so that the catalog reply can fill
		// them.
		getCatalogForFirst(pramKey);
		return rootView;
	}

	public void initMovieView(View v) {
		filterMenuOut = (LinearLayout) v.findViewById(R.id.filter_menu_out);
		filterMenuIn = (LinearLayout) v.findViewById(R.id.filter_menu);
		iv_nav_indicator = (ImageView) v.findViewById(R.id.iv_nav_indicator1);
		iv_nav_indicator2 = (ImageView) v.findViewById(R.id.iv_nav_indicator2);
		mSecondCatalogGroup = (RadioGroup) v.findViewById(R.id.fliter_second_catalog_group);
		mSecondCatalogGroup.setOnCheckedChangeListener(this);
		mThirdCatalogGroup = (RadioGroup) v.findViewById(R.id.fliter_third_catalog_group);
		mThirdCatalogGroup.setOnCheckedChangeListener(this);
		mCourseVideoList = (ListView) v.findViewById(R.id.course_video_list);
		mCourseVideoList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// The list counts as reaching the end only when it comes to rest with its last
					// row visible. For example, after page 1 of 24 rows, resting on row index 23
					// requests page 2.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {

						// curPage rises even when Add is false, so once paging has ended each
						// further end-scroll only shows the toast.
						curPage++;
						if (Add) {
							getAssetList(currentCatalogID);
						} else {
							IDFToast.makeTextLong(getActivity(), "无数据加载...");
						}
					}

					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * Fills one tab row from the catalog list. Index 0 fills the upper row and sizes
	 * iv_nav_indicator; index 1 fills the lower row and sizes iv_nav_indicator2. A null or empty
	 * list leaves the row untouched. Buttons get ids 0..n-1 and carry their column id as the tag,
	 * which resetFliterResult matches against the chosen id.
	 */
	private void initViews(List<Catalog> datas, int index) {
		if (datas == null || datas.size() < 1) {
			return;
		}
		switch (index) {
		case 0:
			ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
			cursor_Params.width = indicatorWidth;
			iv_nav_indicator.setLayoutParams(cursor_Params);

			kindsGroupSelectIndex = index * idMultiplier;
			mSecondCatalogGroup.setVisibility(View.VISIBLE);
			mSecondCatalogGroup.removeAllViews();
			RadioButton rb;
			// After this loop the first button is clicked from code. That runs its
			// MoreFilterClickListener at once, so the first entry is selected and loaded.
			for (int i = 0; i < datas.size(); i++) {
				rb = (RadioButton) View.inflate(getActivity(), R.layout.live_radiog_pindao, null);
				rb.setId(i);
				rb.setTag(datas.get(i).getColumnID());
				rb.setText(datas.get(i).getAlias());
				rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				rb.setOnClickListener(new MoreFilterClickListener(i, datas.get(i), index));
				mSecondCatalogGroup.addView(rb);
			}
			((RadioButton) mSecondCatalogGroup.getChildAt(0)).performClick();

			break;
		case 1:
	
			ViewGroup.LayoutParams cursor_Params1 = iv_nav_indicator2.getLayoutParams();
			cursor_Params1.width = indicatorWidth;
			iv_nav_indicator2.setLayoutParams(cursor_Params1);

			originGroupSelectIndex = index * idMultiplier;
			mThirdCatalogGroup.setVisibility(View.VISIBLE);
			mThirdCatalogGroup.removeAllViews();
			// Same build as the upper row; the first button's click here starts page 1 of that
			// catalog's assets.
			for (int i = 0; i < datas.size(); i++) {
				rb = (RadioButton) View.inflate(getActivity(), R.layout.live_radiog_pindao, null);
				rb.setId(i);
				rb.setTag(datas.get(i).getColumnID());
				rb.setText(datas.get(i).getAlias());
				rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				rb.setOnClickListener(new MoreFilterClickListener(i,datas.get(i), index));
				mThirdCatalogGroup.addView(rb);
			}
			((RadioButton) mThirdCatalogGroup.getChildAt(0)).performClick();
            
			break;
		default:
			break;
		}
	}

	/**
	 * position is the tapped button's index, and groupNumber picks the group (1 for second level, 2 for
	 * third). The indicator slides from its last left edge to that button, and the new edge is
	 * stored as the start of the next slide.
	 */
	private void resetFliterResult(int position,int groupNumber) {
		// 移动游标
		
		if(groupNumber==1){
			// The check is cleared first, so only the button whose tag matches secondCatalogId
			// ends up checked.
			mSecondCatalogGroup.clearCheck();
			int from = currentIndicatorLeft;
			for (int i = 0; i < mSecondCatalogGroup.getChildCount(); i++) {
				RadioButton btn = (RadioButton) mSecondCatalogGroup.getChildAt(i);
				// fillAfter keeps the indicator at its end position after the 100 ms slide. For
				// example, sliding from 0 to a button whose left edge is 170 moves it 170 px
				// right, and 170 becomes the next start.
				TranslateAnimation animation = new TranslateAnimation(from, ((RadioButton) mSecondCatalogGroup.getChildAt(position)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);
				iv_nav_indicator.startAnimation(animation);
				currentIndicatorLeft = ((RadioButton) mSecondCatalogGroup.getChildAt(position)).getLeft();
				if (btn.getTag().equals(secondCatalogId)) {
					btn.setChecked(true);
					secondCatalogId.equalsIgnoreCase("0");
				}
			}
		}
		if(groupNumber==2){
			mThirdCatalogGroup.clearCheck();
			int from = currentIndicatorLeft1;
			for (int i = 0; i < mThirdCatalogGroup.getChildCount(); i++) {
				RadioButton btn = (RadioButton) mThirdCatalogGroup.getChildAt(i);
				// Same slide as the upper row, tracked separately in currentIndicatorLeft1 so the
				// two indicators move independently.
				TranslateAnimation animation = new TranslateAnimation(from, ((RadioButton) mThirdCatalogGroup.getChildAt(position)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);
				iv_nav_indicator2.startAnimation(animation);
				currentIndicatorLeft1 = ((RadioButton) mThirdCatalogGroup.getChildAt(position)).getLeft();
				if (btn.getTag().equals(thirdCatalogId)) {
					btn.setChecked(true);
					thirdCatalogId.equalsIgnoreCase("0");
				}
			}
			
		}
	}

	/**
	 * Not a fragment callback, so the host has to forward key events to it. While filterIsShowed
	 * is true, Back is consumed. Otherwise Back finishes the host activity. Every path except the
	 * consumed Back returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			if (filterIsShowed) {
				return true;
			}
			getActivity().finish();
		}
		return false;
	}

	/**
	 * Only records the newly checked button id for its row in kindsGroupSelectIndex or
	 * originGroupSelectIndex. Loading is driven by the buttons' click listeners, not by this
	 * callback.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.equals(mSecondCatalogGroup)) {
			RadioButton button;
			if (rootView.findViewById(kindsGroupSelectIndex) != null) {
				button = (RadioButton) rootView.findViewById(kindsGroupSelectIndex);
			}
			kindsGroupSelectIndex = checkedId;
		} else if (group.equals(mThirdCatalogGroup)) {
			RadioButton button;
			if (rootView.findViewById(originGroupSelectIndex) != null) {
				button = (RadioButton) rootView.findViewById(originGroupSelectIndex);
			}
			originGroupSelectIndex = checkedId;


		}
		RadioButton button;
		button = (RadioButton) rootView.findViewById(checkedId);
	}

	

	private void removeResultToFliterResultLinearlayout(TextView textView) {
		textView.setVisibility(View.GONE);
		textView.setText("");
	}

	

	/**
	 * index is the button's position in its group, and level is the catalog level (0 for second, 1 for
	 * third).
	 */
	class MoreFilterClickListener implements View.OnClickListener {
		private int index;
		private Catalog catalog;
		private int level;

		public MoreFilterClickListener(int index, Catalog catalog,int level) {
			this.index = index;
			this.catalog = catalog;
			this.level = level;
		}

		@Override
		public void onClick(View v) {
			switch (level) {
			
			case 0:
				// Choosing an upper tab makes it the current catalog, clears the lower picks, and
				// fetches its sub-catalogs. The id is read back from mainCatalogs by position,
				// which matches catalog as long as the row was built from that same list.
				secondCatalogId = catalog.getColumnID();
				currentCatalogID = secondCatalogId;
				thirdCatalogId = "-1";
				fourthCatalogId = "-1";
				resetFliterResult(index,1);
				getCatalogForSecond(mainCatalogs.get(index).getColumnID());
				break;
			case 1:
				// secondCatalogId is set to the entry's parent so the upper pick stays in step
				// with the lower one.
				thirdCatalogId = catalog.getColumnID();
				currentCatalogID = thirdCatalogId;
				secondCatalogId = catalog.getParentID();
				fourthCatalogId = "-1";
				resetFliterResult(index,2);
				// currentCatalogID is set before the request so that getAssetList drops replies
				// for the catalog just left. Paging restarts at page 1 with Add open.
				currentCatalogID = subCatalogs.get(index).getColumnID();
				curPage = 1;
				Add = true;
				getAssetList(currentCatalogID);
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fetches the child catalogs of parentId. On success it stores them in mainCatalogs and posts
	 * GET_FIRST_SUCCESS; on failure nothing happens and the rows stay empty.
	 */
	public void getCatalogForFirst(String parentId) {
		// TreeMap iterates its keys in sorted order, so HttpTask.getUrl receives the parameters
		// alphabetically.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("accessSource", "6");
		map.put("catalogType", "3");
		map.put("parentId", parentId);
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("userCode", "10314371");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.SCHOOL_CLASS_MAINTITLE, map);
		String authSuffix = "aidufei";
		String authKey;
		try {
			// authKey is the MD5 of the complete URL plus the suffix. It is appended last, so it
			// is not part of what it hashes. If hashing throws, the URL is sent without a key.
			authKey = MD5Encryption.getMD5(url + authSuffix);
			url = url + "&authKey=" + authKey;
			System.out.println("拼接1" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("嗨！" + responseInfo.result);// 打印json串
				String respon = responseInfo.result;
				// The parsed list is handed over through handler, which is what touches the views.
				mainCatalogs = JsonAPI.getCataLog(respon);
				handler.sendEmptyMessage(GET_FIRST_SUCCESS);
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
	 * Same endpoint and parameters as getCatalogForFirst. Its reply is parsed with getCataLog2
	 * into subCatalogs and reported as GET_SECOND_SUCCESS.
	 */
	public void getCatalogForSecond(String parentId) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("accessSource", "6");
		map.put("catalogType", "3");
		map.put("parentId", parentId);
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("userCode", "10314371");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.SCHOOL_CLASS_MAINTITLE, map);
		String authSuffix = "aidufei";
		String authKey;
		try {
			authKey = MD5Encryption.getMD5(url + authSuffix);
			url = url + "&authKey=" + authKey;
			System.out.println("拼接2" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("嗨！2" + responseInfo.result);// 打印json串
				String respon = responseInfo.result;
				subCatalogs = JsonAPI.getCataLog2(respon);
				handler.sendEmptyMessage(GET_SECOND_SUCCESS);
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
	 * Requests one page of assets for CatalogId using the current curPage. The reply is routed to
	 * han with that page number as the message code and the page's rows as the object.
	 */
	private void getAssetList(final String CatalogId) {
		// page is captured now because curPage can change before the reply arrives. han uses it to
		// tell page 1 from later pages.
		final int page = curPage;
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("assetType", "");
		map.put("assetTypeId", "");
		map.put("catalogId", CatalogId);
		map.put("columnTypeCode", "");
		map.put("curPage", curPage + "");
		map.put("isRecommend", "");
		map.put("orderTag", "");
		map.put("originName", "");
		// 24 rows per page; han treats any shorter page as the last one.
		map.put("pageSize", "24");
		map.put("publishDate", "");
		map.put("queryType", "0");
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("userCode", "");
		map.put("userName", "");
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.SCHOOL_CLASS_LIST, map);
		String authSuffix = "aidufei";
		String authKey;
		try {
			authKey = MD5Encryption.getMD5(url + authSuffix);
			url = url + "&authKey=" + authKey;
			System.out.println("拼接3" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("嗨！3" + responseInfo.result);// 打印json串
				String respon = responseInfo.result;
				// A reply for a catalog left since is dropped, so it neither replaces nor extends
				// the list of the one chosen now.
				if (!CatalogId.equals(currentCatalogID)) {
					return;
				}
				Message msg = new Message();
				msg.what = page;
				msg.obj = JsonAPI.getSchoolList(respon);
				han.sendMessage(msg);// 发送消息
			}

			@Override
			public void onStart() {

			}

			// The failed page is asked for again at the next scroll.
			@Override
			public void onFailure(HttpException error, String msg) {
				// Only a failure for the still-current catalog rewinds curPage, for example from 3
				// to 2. After a catalog switch curPage has already been reset to 1, so rewinding
				// then would take it to 0.
				if (CatalogId.equals(currentCatalogID)) {
					curPage--;
				}
			}
		});
	}

	/**
	 * Receives page replies: what holds the page number, and obj holds the parsed rows, which may
	 * be null.
	 */
	Handler han = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that comes after the fragment has left its activity is dropped.
			if (getActivity() == null) {
				return;
			}
			datas = (List<AssetListInfo>) msg.obj;
			// Page 1 rebuilds the list: datas2 is emptied and a fresh adapter is made over it. A
			// null or empty page shows a not-found toast instead and leaves the list empty.
			if (msg.what == 1) {
				datas2.clear();
				if (mCourseVideoListAdapter != null) {

					// The old adapter is notified right after the clear, so it stops showing rows
					// that are gone.
					mCourseVideoListAdapter.notifyDataSetChanged();
				}

				if (datas != null) {

					for (int i = 0; i < datas.size(); i++) {
						datas2.add(datas.get(i));
					}
					if (datas2.size() > 0) {
						mCourseVideoListAdapter = new CourseVideoListAdapter(mActivity, getActivity(), datas2,lujing1,lujing2);
						mCourseVideoList.setAdapter(mCourseVideoListAdapter);
					} else {

						Toast.makeText(getActivity(), "未找到筛选的节目", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "未找到筛选的节目", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Later pages are appended to datas2 in place and the existing adapter is
				// notified. A page shorter than 24 rows, for example 10, or a null page ends
				// paging by clearing Add.
				if (datas != null) {
					int count = datas.size();
					for (int i = 0; i < count; i++) {
						datas2.add(datas.get(i));
					}
					mCourseVideoListAdapter.notifyDataSetChanged();// 刷新
					if (datas.size() < 24) {
						Add = false;
					}
				} else {
					Add = false;

				}
			}
		}
	};
	

	/**
	 * Drives the catalog chain: the first-level rows lead to a second-level request, and the
	 * second-level rows lead to page 1 of the first sub-catalog's assets.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {

			case GET_FIRST_SUCCESS:
				if (mainCatalogs != null) {
					initViews(mainCatalogs, 0);
					if (mainCatalogs.size() > 0) {
						// pramKey is overwritten with the first top-level entry's id, and its
						// sub-catalogs are requested. This is alongside the request that the first
						// button's click has already made.
						pramKey = mainCatalogs.get(0).getColumnID();
						getCatalogForSecond(pramKey);
					}
				}
				break;
			case GET_SECOND_SUCCESS:
				if (subCatalogs != null) {
					initViews(subCatalogs, 1);
					if (subCatalogs.size() > 0) {
						// Resets paging for the first sub-catalog and requests its page 1, as the
						// first lower button's click also did.
						currentCatalogID = subCatalogs.get(0).getColumnID();
						curPage = 1;
						Add = true;
						getAssetList(currentCatalogID);

					}
				}
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reports a page view to the Gridsum tracker each time the fragment resumes; onPause sends
		// the matching heartbeat.
		GridsumWebDissector.getInstance().trackPageView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
