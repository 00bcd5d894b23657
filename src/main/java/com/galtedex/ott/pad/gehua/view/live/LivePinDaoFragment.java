/*
 * Builds a tab strip of live channel types and a ViewPager that holds one LiveListFragment per
 * type. Once the view is bound and the listeners are set, requestDeta asks for the type list.
 * onHttpSuccess fills list and tabTitle, then initView sizes the indicator, adds one RadioButton
 * per title and sets the pager adapter, and clicking the first button selects tab 0. The
 * RadioGroup and the ViewPager keep each other in step: a swipe clicks the matching button, and a
 * checked change moves the pager, slides the indicator and scrolls the strip.
 */
package com.galtedex.ott.pad.gehua.view.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.Datas;
import com.galtedex.ott.pad.gehua.view.module.vod.VodFuTitle;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.SyncHorizontalScrollView;
import com.gridsum.tracker.GridsumWebDissector;

import java.util.List;

public class LivePinDaoFragment extends BaseFragment{
	
	
	
	
	/**
	 * 用于存放单个标签的容器
	 */
	private RadioGroup rg_nav_content;

	/**
	 * 标签名称集
	 */
	public String[] tabTitle = null;

	/**
	 * 导航HorizontalScrollView
	 */
	private SyncHorizontalScrollView mHsv;
	
	/**
	 * 手指滑动ViewPager的ImageView
	 */
	private ImageView iv_nav_indicator;

	/**
	 * 左阴影部分
	 */
	private ImageView iv_nav_left;

	/**
	 * 右阴影部分
	 */
	private ImageView iv_nav_right;

	/**
	 * 手指滑动的ImageView的宽度
	 */
	private int indicatorWidth;

	/**
	 * 导航栏容器
	 */
	private RelativeLayout rl_nav;



	private TabFragmentPagerAdapter mAdapter;

	/**
	 * 用于切换内容的ViewPager
	 */
	private ViewPager mViewPager;

	/**
	 * Left edge, in pixels, where the indicator sits now; each checked change animates from here
	 * to the chosen button's left edge and then stores that edge.
	 */
	private int currentIndicatorLeft = 0;

	private LayoutInflater mInflater;

    private HttpTask mHttpTask = new HttpTask();
	/**
	 * The TabFragmentPagerAdapter reads `list` and `tabTitle` in getItem and getCount. Both must be
	 * filled before the adapter is set.
	 */
	List<Datas> list;
	
	private View view;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is held only in this local; initUI binds its children to fields.
		View view = View.inflate(this.getActivity(),R.layout.pindao_fragment_main, null);
		this.initUI(view);			
		this.setListener();
		this.initDialog();
		requestDeta(true);
		return view;
	}
	
	public void initUI(View view) {

		rl_nav = (RelativeLayout) view.findViewById(R.id.rl_nav_live);
		mHsv = (SyncHorizontalScrollView) view.findViewById(R.id.mHsv_live);
		rg_nav_content = (RadioGroup) view
				.findViewById(R.id.rg_nav_content_live);

		iv_nav_indicator = (ImageView) view
				.findViewById(R.id.iv_nav_indicator_live);
		iv_nav_left = (ImageView) view.findViewById(R.id.iv_nav_left_live);
		iv_nav_right = (ImageView) view.findViewById(R.id.iv_nav_right_live);
		mViewPager = (ViewPager)view.findViewById(R.id.mViewPager_live);
        

	}
	
	@Override
	protected void requestDeta(boolean showDlg) {
		super.requestDeta(showDlg);
		
		java.util.TreeMap<String, String> maps = new java.util.TreeMap<String, String>();
		maps.put("terminalType", "3");
		maps.put("PramName","ChannelType");
		maps.put("version","V002" );
		String url = HttpTask.getUrl(InterfaceURL.LIVE_TITLE_LIST, maps);
		
		try {
			String authKey = MD5Encryption.getMD5(url+"AUTH_SALT_PLACEHOLDER");
			url+="&authKey="+authKey;
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Unlike LiveListFragment, this request goes through mHttpTask with the inherited
		// requestCallBack rather than a Volley queue.
		mHttpTask.getVodTitleMain(url, requestCallBack);
	}
	
	@Override
	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		VodFuTitle vodFuList=JsonAPI.getVodFuTitle(data);
		list = vodFuList.getDatas();
		// An empty type list leaves tabTitle as a zero-length array and skips building the buttons
		// and the pager adapter.
		tabTitle = new String[list.size()];
		if (list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				String title = list.get(i).getPramValue().toString();
				tabTitle[i]=title;
			}
			// Clicking the first button checks it, which runs the checked-change handler for id 0
			// and so selects page 0.
			initView(view);
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
		}
	}
	
	
	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	}
	

	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {}
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			public void onPageSelected(int position) {
				// The bounds check skips positions with no button. Clicking a button that is
				// already checked changes nothing, so the two listeners do not keep calling each
				// other.
				if (rg_nav_content != null && rg_nav_content.getChildCount()>position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				}
			}
		});
		rg_nav_content
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is used as a child index, which is valid because
						// initNavigationHSV gives each button its index as its id.
						if (rg_nav_content.getChildAt(checkedId) != null) {
							TranslateAnimation animation = new TranslateAnimation(
									currentIndicatorLeft,
									((RadioButton) rg_nav_content
											.getChildAt(checkedId)).getLeft(), 0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							// setFillAfter keeps the indicator at the end position once the 100 ms
							// slide finishes.
							animation.setFillAfter(true);

							// 执行位移动画
							iv_nav_indicator.startAnimation(animation);
							mViewPager.setCurrentItem(checkedId);// ViewPager 页面切换

							// 记录当前 下标的距最左侧的 距离
							currentIndicatorLeft = ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft();

							// For tab k > 1 the strip scrolls so the tab sits where tab 2 sits.
							// With equal widths w that is (k-2)·w. For k ≤ 1 it scrolls to 0, so
							// tab 2 is read only when it exists.
							mHsv.smoothScrollTo(checkedId > 1 ? ((RadioButton) rg_nav_content
									.getChildAt(checkedId)).getLeft()
									- ((RadioButton) rg_nav_content
											.getChildAt(2)).getLeft() : 0, 0);

						}
					}
				});
	}

	private void initView(View v) {

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Every tab and the indicator get one thirteenth of the screen width by integer division:
		// a 1080 px screen gives 83 px.
		indicatorWidth = dm.widthPixels / 13;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
				.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽

		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = LayoutInflater.from(getActivity());
		initNavigationHSV(v);

		// Uses the child fragment manager, so the pages belong to this fragment.
		mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	/**
	 * 初始化HorizontalScrollView
	 */
	private void initNavigationHSV(View v) {
		// Clearing first means a repeated response rebuilds the buttons instead of adding more.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(getActivity(),R.layout.live_radiog_pindao, null);
			// The id equals the index, which the checked-change handler relies on for both the
			// button lookup and the page number.
			rb.setId(i);
			
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}


	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each real position gets a new LiveListFragment whose "arg" is the type's PramKey and
			// whose "lujing3" is the tab title; LiveListFragment reads these as its channel type
			// and its location label.
			Fragment fragment = null;
			switch (position) {
			case 11111111:
				break;
			default:
				fragment =  new LiveListFragment();
				 Bundle args = new Bundle();
				 args.putString("arg", list.get(position).getPramKey());
				 args.putString("lujing3", tabTitle[position]);
			     fragment.setArguments(args);
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates R.menu.main through the host activity's inflater and returns true.
		getActivity().getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}







	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page view on resume and heartbeat on pause, as in LiveListFragment.
		GridsumWebDissector.getInstance( ).trackPageView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance( ).trackFragmentHeartBeat();
	}
}
