/*
 * Shows the detail panel of a VOD title inside the player screen: director, lead actor and long
 * summary, plus an episode grid for a series (type false) built from a JSON list passed in the
 * arguments. onCreate reads the arguments and parses the list before onCreateView inflates the
 * layout, so the range buttons and the adapter see the parsed list. Tapping an episode removes the
 * highlight from the cell stored under name+"1", requests a play URL for the tapped asset, and
 * passes the result to static fields of VodPlayerActivity and its video view. doRefrash moves the
 * highlight from outside. The selected index is kept in per-user preferences and in static tag
 * fields.
 */
package com.galtedex.ott.pad.gehua.view.vod;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.MovieNumberAdapter;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.VodPlayerUrl;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.galtedex.ott.pad.gehua.view.widget.ScrollGridView;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import io.selvezo.player.widget.MediaControllerTop;
import io.selvezo.player.widget.VideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class InfoFragment extends BaseFragment implements View.OnClickListener{

	private View view;
	private LayoutInflater mInflater;

	private RadioGroup rg_count;	
	private ImageView iv_count;
	private ScrollGridView gv_count;

	private RelativeLayout rl_jianjie;
	private ImageView iv_more;
	private TextView tv_daoyan;
	private TextView tv_zhuyan;
	private TextView tv_jianjie;
	
	/**
	 * Set in findViews to one twelfth of the screen width in pixels; used as the width of the
	 * cursor image and of every range button.
	 */
	private int indicatorWidth;
	/**
	 * Number of 50-episode range buttons, recomputed in initRadioGroup.
	 */
	private int page = 1;
	
	private MovieNumberAdapter movieNumberAdapter;
	
	/**
	 * Flipped by each iv_more click; the summary panel starts hidden.
	 */
	private boolean showJianjie = false;//default false
	
	private String director;//导演
	private String leadingActor;//主演
	private String summaryLong;//简介
	private boolean type;// 判断电影还是电视剧   true  电影   false   电视剧
	private String jsonListDianShiJu;
	private String name;
	
	Session session= Session.getInstance();//获取session
	
	private RelativeLayout rl_xuanji; //选集
	/**
	 * Starts empty, so a movie or an empty JSON string yields zero range buttons; for a series it
	 * is replaced by the parsed episodes.
	 */
	private List<AssetList> list=new ArrayList<AssetList>();
	private int tag=0;
	private HttpTask mHttpTask = new HttpTask();
	
	private SharedPreferences sp;		//临时保存最近播放的那集
	private SharedPreferences.Editor editor;	//保存
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the fragment is created, otherwise bundle is null and this
		// line throws.
		Bundle bundle=getArguments();
		director = bundle.getString("director","");
		leadingActor = bundle.getString("leadingActor","");
		summaryLong =bundle.getString("summaryLong", "");
		type = bundle.getBoolean("type");
		if(!type){
			jsonListDianShiJu = bundle.getString("jsonListDianShiJu","");
			name = bundle.getString("name", "");	
			
			// The list is parsed only for a non-empty string; otherwise it stays the empty
			// ArrayList.
			if(jsonListDianShiJu!=null&&!jsonListDianShiJu.equals("")){
				list=JsonAPI.getVodTypeList(jsonListDianShiJu);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = View.inflate(getActivity(), R.layout.fragment_info, null);
		
		// The preferences file is named by the session's user code, so each user has their own
		// last-selected episode, stored under the key name+"1".
		sp =getActivity().getSharedPreferences(session.getUserCode(), Context.MODE_PRIVATE);
		editor =sp.edit();

		// findViews must run before setListener and the adapter setup because both use the fields
		// it assigns; it also sizes the range buttons from list, which onCreate has already
		// filled.
		findViews();
		setListener();
		
		// Only a series gets the episode grid; for a movie the selection block is hidden.
		if(!type){
			if(jsonListDianShiJu!=null&&!jsonListDianShiJu.equals("")){
				movieNumberAdapter = new MovieNumberAdapter(getActivity(),list,name);
				gv_count.setAdapter(movieNumberAdapter);
				
				
				gv_count.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// 重置
						int count = sp.getInt(name+"1", 0);
						// getChildAt indexes the grid's laid-out children, so the stored position
						// is used directly as a child index.
						View preView = parent.getChildAt(count);
						RelativeLayout rl1 = (RelativeLayout)preView.findViewById(R.id.rl);
						rl1.setBackgroundColor(Color.WHITE);
						TextView tv1 =(TextView)preView.findViewById(R.id.ib);
						tv1.setVisibility(View.VISIBLE);
						tv1.setTextColor(getResources().getColor(R.color.item_grey));
						// The episode label is the last two characters of the resource code, e.g.
						// a code ending in "07" shows "07"; codes shorter than two characters
						// would throw.
						tv1.setText(list.get(count).getResourceCode().substring(list.get(count).getResourceCode().length()-2, list.get(count).getResourceCode().length())+"");
						

							// The two-character label is passed on and becomes
							// VodPlayerActivity.number once the play URL is returned.
							requestDeta(position, list.get(position).getResourceCode().substring(list.get(position).getResourceCode().length()-2, list.get(position).getResourceCode().length())+"");
							MediaControllerTop.titleView
									.setText(name+ "_"
											+ list.get(position).getResourceCode().substring(list.get(position).getResourceCode().length()-2, list.get(position).getResourceCode().length()));
							
							// Names longer than seven characters are cut to their first seven and
							// end in "...", e.g. a ten-character name shows its first seven
							// characters, then "_07...". The top controller title always keeps the
							// full name.
							if(name!=null&&name.length()>7){
								String shortName=name.substring(0, 7);
								VodPlayerActivity.tv_name.setText(shortName + "_"
																+ list.get(position).getResourceCode().substring(list.get(position).getResourceCode().length()-2, list.get(position).getResourceCode().length())+"...");
							}else{
								VodPlayerActivity.tv_name.setText(name + "_"
										+ list.get(position).getResourceCode().substring(list.get(position).getResourceCode().length()-2, list.get(position).getResourceCode().length()));
							}
							
						// The tapped cell is highlighted in count_blue with white text.
						RelativeLayout rl2 = (RelativeLayout)view.findViewById(R.id.rl);
						rl2.setBackgroundColor(getResources().getColor(R.color.count_blue));
						TextView tv=(TextView)view.findViewById(R.id.ib);
						tv.setTextColor(getResources().getColor(R.color.white));
						// The selection is recorded in the fragment, the adapter's and the
						// activity's static fields, and preferences; commit writes synchronously,
						// so the next tap reads the new index.
						tag=position;
						MovieNumberAdapter.tag=position;
						VodPlayerActivity.count=position;
						editor.putInt(name+"1", position);
						editor.commit();
				}
				});				
			}
		}else{
			rl_xuanji.setVisibility(View.GONE);
		}
		
		return view;
	}

	private void setListener() {
		iv_more.setOnClickListener(this);
		rg_count.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		
	}

	private void findViews() {
		rl_jianjie =(RelativeLayout)view.findViewById(R.id.rl_jianjie);
		rl_jianjie.setVisibility(View.GONE);
		rl_xuanji=(RelativeLayout)view.findViewById(R.id.rl_xuanji);
		iv_more = (ImageView)view.findViewById(R.id.iv_more);
		tv_daoyan=(TextView) view.findViewById(R.id.tv_daoyan);
		tv_zhuyan=(TextView) view.findViewById(R.id.tv_zhuyan);
		tv_jianjie=(TextView) view.findViewById(R.id.tv_jianjie);
		rg_count = (RadioGroup) view.findViewById(R.id.rg_count);
		iv_count = (ImageView) view.findViewById(R.id.iv_count);
		gv_count = (ScrollGridView) view.findViewById(R.id.gv_count);
		
		tv_daoyan.setText(director);
		tv_zhuyan.setText(leadingActor);
		tv_jianjie.setText(summaryLong);
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080-pixel-wide screen gives 90-pixel buttons and cursor.
		indicatorWidth = dm.widthPixels / 12;
		ViewGroup.LayoutParams cursor_Params = iv_count.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_count.setLayoutParams(cursor_Params);
		
		mInflater = LayoutInflater.from(getActivity());
		initRadioGroup();
	}
	
	/**
	 * 初始化radiogroup
	 */
	private void initRadioGroup() {
		// Clearing first keeps repeated calls from stacking buttons.
		rg_count.removeAllViews();
		// Example: 120 episodes gives 2.4, rounded up to 3 pages labelled "1-50", "51-100",
		// "101-150"; the upper label is always a multiple of 50, and an empty list gives no
		// buttons.
		Double size=(list.size()/50.0);
		page=(int) Math.ceil(size);
		for (int i = 0; i < page; i++) {
			RadioButton rb = (RadioButton) View.inflate(getActivity(),
					R.layout.live_radiobutton_item, null);
			// Button ids equal the page index, 0 to page-1.
			rb.setId(i);
			if (i == 0) {
				rb.setChecked(true);
			}
			rb.setText((i*50+1)+"-"+(i+1)*50);
			rb.setTextSize(23);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_count.addView(rb);
		}	
	}
	
	/**
	 * 根据是否展开显示简介并设置对应的图标
	 */
	public void showJianjieMethod(boolean flag) {
		// Reads the showJianjie field, which onClick flips just before calling.
		if(showJianjie){
			rl_jianjie.setVisibility(View.VISIBLE);
			iv_more.setImageResource(R.drawable.icon_arrow_022x);
		}else{
			rl_jianjie.setVisibility(View.GONE);
			iv_more.setImageResource(R.drawable.icon_arrow_012x);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_more://简介的展开和收起
			showJianjie = !showJianjie;//取反
			showJianjieMethod(showJianjie);
			break;
		default:
			break;
		}
	
	}
	/**
	 * Sends a play-URL request for list[position]; on success it stops the current playback and
	 * loads the first bitrate URL into the activity's video view. number is the two-character
	 * episode label.
	 */
	protected void requestDeta(int position,final String number) {
		// 初始化请求参数
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("isad", "0");
		map.put("version", "V002");
		map.put("assetID", list.get(position).getAssetID());
		map.put("PlayType", "1");
		map.put("providerID", list.get(position)
				.getProviderID());
		map.put("terminalType", "3");
		map.put("fmt", "0");
		map.put("resolution", "800*600");
		
		String url = HttpTask.getUrl(InterfaceURL.VOD_PLAYER_LIST, map);
		try {
			// 关键字
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url += "&authKey=" + authKey;
			System.out.println("拼接" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 请求
	
		mHttpTask.getSchoolNum(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Callbacks can arrive after the fragment is detached; without a context no toast
				// is shown.
				if (getActivity() != null)
					IDFToast.makeTextLong(getActivity(), "视频暂不能播");
			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				if (getActivity() == null)
					return;
				// 解析json数据
				VodPlayerUrl vodUPlayerUrl = JsonAPI.getVodPlayerUrl(t.result);
				
				// Only ret "0" plays; any other value shows the "cannot play" toast.
				if (vodUPlayerUrl.getRet().equals("0")) {
					
					Boolean   state=true;
					VodPlayerActivity.number=number;
					// The current playback is reported as stopped and ended before the new path is
					// set.
					if (VodPlayerActivity.vodPlay != null)
						VodPlayerActivity.vodPlay.onStateChanged("stopped");
					
					if(VodPlayerActivity.vodPlay != null)
						VodPlayerActivity.vodPlay.endPlay();
					if(vodUPlayerUrl.getBitPlayUrlList().size()>1){
						state=true;
					}else{
						state=false;
					}
					VodPlayerActivity.guoshuang("1");
					
				
					VideoView.bool=true;
					VodPlayerActivity activity =(VodPlayerActivity) getActivity();
					
							// Plays the first entry of the bitrate list, so at least one entry is
							// needed; setVideoMaLv receives the whole response.
							VodPlayerActivity.videoview_vod.setVideoPath(vodUPlayerUrl.getBitPlayUrlList().get(0).getUrl());
							VodPlayerActivity.videoview_vod.setVideoMaLv(vodUPlayerUrl);
					
				} 
				else
				{
					IDFToast.makeTextLong(getActivity(), "视频暂不能播");
				}
			}
		});
	}
	
	/**
	 * 通过反射清空mChildFragmentManager
	 */
	@Override
	public void onDestroyView() {
		// Runs after super, once the support Fragment has torn down its view; a missing field or
		// blocked access is rethrown unchecked.
		super.onDestroyView();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * Called from outside with a zero-based position: removes the highlight from the stored cell,
	 * highlights the next child (or the same one if it is last), sets the title and stores
	 * position.
	 */
	public void doRefrash(final int position) {
		int count = sp.getInt(name+"1", 0);
		View preView = gv_count.getChildAt(count);

		TextView tv1 =(TextView)preView.findViewById(R.id.ib);
		
		tv1.setTextColor(getResources().getColor(R.color.item_grey));
		
		RelativeLayout rl1 = (RelativeLayout)preView.findViewById(R.id.rl);
		rl1.setBackgroundColor(Color.WHITE);
		
		// The title is one-based, e.g. position 4 shows name_5.
		MediaControllerTop.titleView.setText(name + "_"+ (position+1) );


		View view;
		// Example: with the stored index at 3 of 10 children, child 4 is highlighted; with 9, the
		// last, child 9 stays highlighted.
		if (count != gv_count.getChildCount() - 1) {
			view = gv_count.getChildAt(count + 1);
			
		} else {
			view = gv_count.getChildAt(count);
			
		}
		RelativeLayout rl2 = (RelativeLayout)view.findViewById(R.id.rl);
		rl2.setBackgroundColor(getResources().getColor(R.color.count_blue));
		
		TextView tv = (TextView) view.findViewById(R.id.ib);
		tv.setTextColor(getResources().getColor(R.color.white));
		tag = position;
		MovieNumberAdapter.tag = position;
		editor.putInt(name+"1", position);
		editor.commit();
		// Lets the adapter redraw its cells using the new MovieNumberAdapter.tag.
		movieNumberAdapter.notifyDataSetChanged();
	}


	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports a page view on resume; onPause sends a heartbeat.
		GridsumWebDissector.getInstance().trackPageView(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
