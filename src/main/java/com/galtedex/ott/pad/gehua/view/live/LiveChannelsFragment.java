/*
 * Shows the hot-live channels in a grid under the player and switches the playing channel on tap.
 * requestChannels builds a signed LIVE_LIST query; it is static so that LiveFragment can reuse it
 * with its own callback. A tap writes the chosen channel into LivePlayerActivity's static fields
 * and updates its title view. It then asks the activity to request the live stream and tells the
 * ProgramListFragment in fr_prolist to load that channel's programmes.
 */
package com.galtedex.ott.pad.gehua.view.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.LiveAdapter;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 播放器下方的频道列表（首页“热门直播”的频道，LiveAdapter），点击即在当前播放器中切换到该频道直播。
 */
public class LiveChannelsFragment extends Fragment implements AdapterView.OnItemClickListener {

	private GridView gv_channel;
	/**
	 * Replaced by the response list, so grid positions index directly into it.
	 */
	private List<ChannelInfo> list = new ArrayList<ChannelInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_channelinfo, container, false);
		gv_channel = (GridView) view.findViewById(R.id.gv_channel);
		gv_channel.setOnItemClickListener(this);
		requestChannels(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				list = JsonAPI.getLivetList(responseInfo.result).getChannelInfo();
				// getActivity is read when the response arrives, not when the request is made.
				gv_channel.setAdapter(new LiveAdapter(getActivity(), list));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		return view;
	}

	/** 首页“热门直播”的频道（channelType 1013），也供直播页的“收藏频道”列表用。 */
	public static void requestChannels(RequestCallBack<String> callBack) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		// pageSize 1000 with curPage 1 asks for the whole list in a single page.
		map.put("pageSize", "1000");
		map.put("channelType", "1013");
		map.put("channelVersion", "0");
		map.put("terminalType", "0");
		map.put("version", "V002");
		map.put("curPage", "1");
		map.put("resolution", "640*1136");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST, map);
		try {
			// authKey covers the whole URL, including its sorted query. If MD5 throws, the request
			// goes out without it.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The caller's callback receives the raw JSON and does its own parsing.
		new HttpTask().getVodTitleMain(url, callBack);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChannelInfo channel = list.get(position);
		// 与全屏换台（MediaControllerTop）相同：电视尊享频道不在本机播放
		if ("1".equals(channel.getPlatform())) {
			Toast.makeText(getActivity(), "该频道为电视尊享，手机端无法播放", Toast.LENGTH_SHORT).show();
			return;
		}
		// These fields are written before the two calls below, so the new channel is already in
		// place when they run.
		ProgramListFragment.markLiveOnce = true;
		LivePlayerActivity.seekType = 1;
		LivePlayerActivity.info = channel;
		LivePlayerActivity.channelName = channel.getChannelName();
		LivePlayerActivity.tv_name.setText(channel.getChannelName());
		((LivePlayerActivity) getActivity()).requestLive();
		((ProgramListFragment) getFragmentManager().findFragmentById(R.id.fr_prolist)).requestData2(channel.getAssetID());
	}
}
