/*
 * Shows a grid of recommended VOD titles for the resourceCode argument and opens a new player
 * screen for the tapped title. onCreateView reads the argument, wires the grid and sends the
 * request. The list and the adapter are set only when the response arrives. A tap puts the asset
 * into a bundle, adds platform extras, starts VodPlayerActivity and then finishes the hosting
 * activity, which must itself be a VodPlayerActivity.
 */
package com.galtedex.ott.pad.gehua.view.vod;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.MovieAdapter;
import com.galtedex.ott.pad.gehua.view.adapter.MovieNumberAdapter;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetLists;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TreeMap;

public class ProgramFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private View view;
	private GridView gv_program_vod;
	private HttpTask mHttpTask = new HttpTask();
	
	/**
	 * 点播精彩节目
	 */
	private MovieAdapter movieAdapter; /* 列表adapter */

	/**
	 * Null until a successful response; each success replaces it.
	 */
	private List<AssetList> list; /* 节目列表 */
	
	private String resourceCode;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_vod_program, null);
		
		// Needs arguments; without them getArguments() is null and this throws.
		resourceCode = getArguments().getString("resourceCode");
		
		System.out.println("fragment里的resourceCode"+resourceCode);
		
		findViews();
		requestDeta();
		return view;
	}

	private void findViews() {
		gv_program_vod = (GridView) view.findViewById(R.id.gv_program_vod);
		gv_program_vod.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		AssetList assetList = list.get(position);
		System.out.println("电视剧+++++:"+assetList.toString());
		String platForm = assetList.getPlatform();
		System.out.println("查看信息:" + list.get(position).toString());
		String columnID = list.get(position).getResourceCode();
		// Resets the shared selected-episode index so the new player starts at the first episode.
		MovieNumberAdapter.tag = 0;
		
		Intent intent;
		Bundle bundle = new Bundle();
		bundle.putSerializable("assetlist", assetList);
		// No platform sends no Platform extra; "1" or "2" sends "1" (series); any other value
		// sends "0" (movie).
		if (platForm==null) {
			 intent = new Intent(getActivity(),
					VodPlayerActivity.class);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");//点播
			intent.putExtra("new", true);
			startActivity(intent);
			
		} else if (assetList.getPlatform().equals("1")
				|| assetList.getPlatform().equals("2")) {// 讨论是电影还是电视剧
			//点播精彩电视剧
			  intent = new Intent(getActivity(),
					VodPlayerActivity.class);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");//点播
			intent.putExtra("Platform", "1");//电视剧
			intent.putExtra("new", true);
			startActivity(intent);
		} else{
			 intent = new Intent(getActivity(),
					VodPlayerActivity.class);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");//点播
			intent.putExtra("Platform", "0");//电影
			intent.putExtra("new", true);
			startActivity(intent);
		}
		// The cast throws if the host is another activity; finishing the current player leaves
		// only the newly started one on the stack.
		VodPlayerActivity vodPlayerActivity = (VodPlayerActivity) getActivity();
		vodPlayerActivity.finish();
	}
	
	/**
	 * Fetches page 1 with up to 1000 recommendations for resourceCode, then appends authKey, the
	 * MD5 of the full URL plus a fixed suffix.
	 */
	protected void requestDeta() {
		// 初始化请求参数
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("pageSize", "1000");
		map.put("resourceCode", resourceCode);
		map.put("terminalType", "0");
		map.put("version", "V002");
		map.put("resolution", "640*1136");
		map.put("curPage", "1");
		
		String url = HttpTask.getUrl(InterfaceURL.VOD_RECOMMEND, map);
		System.out.println("拼接1" + url);
		try {
			// 关键字
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url += "&authKey=" + authKey;
			System.out.println("点播精彩节目:" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 请求
		mHttpTask.getVodList(url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				if (getActivity() == null)
					return;
				System.out.println("点播列表" + t.result);
				AssetLists recommended = JsonAPI.getVodList(t.result);// 存放从JsonAPI中得到的值
				list = recommended.getAssetList();
				// A null list shows the "no recommended programs" toast; an empty non-null list
				// gives an empty grid.
				if(list!=null){
				movieAdapter = new MovieAdapter(getActivity(), list);
				gv_program_vod.setAdapter(movieAdapter);
				}else{
					Toast.makeText(getActivity(), "无推荐节目", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 通过反射清空mChildFragmentManager
	 */
	@Override
	public void onDestroyView() {
		// Runs after super; a missing field or blocked access is rethrown unchecked.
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
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports a page view on resume and a heartbeat on pause.
		GridsumWebDissector.getInstance().trackPageView(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
