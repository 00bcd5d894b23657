/*
 * Builds a tabbed page: it fetches a category list, sorts it, and creates one radio-button tab and
 * one SchoolClassRoomFragment page per category. onCreateView binds the views and listeners,
 * clears any tab state left from earlier, then sends the request; onHttpSuccess fills the static
 * catalog lists and tabTitle, then calls initView to build the tabs and pages. Tabs and pages stay
 * in step: swiping to a page clicks the matching button, and checking a button moves the
 * indicator, selects the page and scrolls the tab strip. The pager adapter takes its count from
 * the static tabTitle, so tabTitle must be set before the adapter is attached.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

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
import com.galtedex.ott.pad.gehua.view.module.vod.Pram;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.galtedex.ott.pad.gehua.view.util.SyncHorizontalScrollView;
import com.gridsum.tracker.GridsumWebDissector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * 
 * @Description: 数字学校分页
 */
public class NumberSchoolFragment extends BaseFragment {

	/**
	 * Static and null until a reply arrives; the tab buttons and TabFragmentPagerAdapter.getCount
	 * both read it.
	 */
	public static String[] tabTitle = null;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private View view;
	private RelativeLayout rl_nav;
	/**
	 * One fifteenth of the screen width, used for the indicator and for every tab button.
	 */
	private int indicatorWidth;
	/**
	 * X position where the last indicator animation ended, used as the start of the next one.
	 */
	private int currentIndicatorLeft = 0;
	private LayoutInflater mInflater;

	private ViewPager mViewPager;// 页卡内容
	private TabFragmentPagerAdapter mAdapter;
	private List<Fragment> listF;

	private HttpTask mHttpTask = new HttpTask();
	private static List<Pram> catalogList;
	private static List<Pram> catalogList2;
	private String lujing1 = "";
	private String lujing2 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = View.inflate(getActivity(), R.layout.fragment_number_school, null);
		// Requires an arguments bundle; when the key is missing, lujing1 is "" and that value is
		// passed on to every page.
		lujing1 = getArguments().getString("lujing1", "");
		initUI(view);
		setListener();
		initDialog();

		// Clears tab state left from an earlier view, so nothing stale is used before the new
		// reply arrives.
		if (listF != null) {
			listF.clear();
		}
		if (tabTitle != null) {
			tabTitle = null;
		}
		requestDeta(true);
		return view;

	}

	@Override
	protected void requestDeta(boolean showDialog) {
		super.requestDeta(showDialog);
		Session session = Session.getInstance();
		session.getUserCode();
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("PramName", "dschool");
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("version", "V001");

		String url = mHttpTask.getUrl(InterfaceURL.SCHOOL_MAIN_LIST, map);

		System.out.println("拼接1" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// requestCallBack is inherited from BaseFragment.
		mHttpTask.getVodTitleMain(url, requestCallBack);

	}

	@Override
	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		// A reply that comes after the fragment has left its activity is dropped.
		if (getActivity() == null) {
			return;
		}
		System.out.println("点播主标题" + data);
		catalogList = JsonAPI.getNumschool(data);
		// Sorting uses Pram's natural ordering, and that order becomes the tab order.
		Collections.sort(catalogList);
		// After the copy, index i refers to the same category everywhere: catalogList2[i],
		// tabTitle[i], button id i and page i.
		catalogList2 = new ArrayList<Pram>();
		for (Pram catalog : catalogList) {
			catalogList2.add(catalog);
		}
		System.out.println(catalogList2.toString());
		tabTitle = new String[catalogList2.size()];
		for (int i = 0; i < catalogList2.size(); i++) {
			// The value is the tab label, while the key becomes each page's "arg".
			tabTitle[i] = catalogList2.get(i).getPramValue().toString();

		}
		initView(view);
	}

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
		if (getActivity() == null) {
			return;
		}
		IDFToast.makeTextLong(getActivity(), "获取标题失败");
	}

	/**
	 * 监听事件
	 */
	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// The guard skips the click when the button for this position does not exist yet.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				}

			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Button ids are their indexes (see initNavigationHSV), so checkedId is both the
				// child index and the page index; getChildAt returns null for an id out of range.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);

					iv_nav_indicator.startAnimation(animation);

					mViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					// Tabs 0 and 1 scroll the strip to 0; from tab 2 on, the strip scrolls by the
					// checked tab's left minus tab 2's left. With 85-pixel tabs, tab 5 (left 425)
					// scrolls by 425 − 170 = 255, which leaves two tabs visible to its left.
					mHsv.smoothScrollTo(checkedId > 1
							? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft()
							- ((RadioButton) rg_nav_content.getChildAt(2)).getLeft() : 0, 0);
				}

			}
		});
	}

	public void initUI(View v) {
		rl_nav = (RelativeLayout) v.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) v.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) v.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) v.findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) v.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) v.findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);
	}

	private void initView(View v) {
	
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division: a 1280-pixel-wide screen gives 85.
		indicatorWidth = dm.widthPixels / 15;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = LayoutInflater.from(getActivity());

		initNavigationHSV(v);// 初始化页卡

		listF = new ArrayList<Fragment>();
		for (int i = 0; i < catalogList2.size(); i++) {
			Fragment fragment = new SchoolClassRoomFragment();
			Bundle args = new Bundle();
			args.putString("arg", catalogList2.get(i).getPramKey());
			args.putString("lujing1", lujing1);
			args.putString("lujing2", tabTitle[i]);
			fragment.setArguments(args);
			listF.add(fragment);
		}

		// The pages are nested inside this fragment, so they are managed by the child fragment
		// manager.
		mAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), listF);
		// Clicking button 0 afterwards fires onCheckedChanged, which places the indicator and
		// selects page 0; this requires at least one category.
		mViewPager.setAdapter(mAdapter);
		((RadioButton) rg_nav_content.getChildAt(0)).performClick();
	}

	private void initNavigationHSV(View v) {
		// Removing the old buttons keeps a second reply from adding a second set of tabs.
		rg_nav_content.removeAllViews();
		/**
		 * 
		 * 初始化页卡 动态加载RadioButton
		 */

		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(getActivity(), R.layout.live_radiog_pindao, null);
			// Using the index as the id is what lets onCheckedChanged treat checkedId as a
			// position.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}

	}

	public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> listFragment;

		public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			listFragment = list;
		}

		@Override
		public Fragment getItem(int position) {
			// Pages come from the list built in initView, in the same order as tabTitle.
			return listFragment.get(position);
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A page view is recorded on resume and a heartbeat on pause.
		GridsumWebDissector.getInstance().trackPageView(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
