/*
 * Hosts three segmented tabs for the live section: a channel-category child fragment, a programme
 * timetable child fragment and a favourites list. onClick restyles all three tabs, then either
 * loads favourites into the ListView or shows one child fragment and hides the other inside
 * reirong_live. Child fragments are created the first time their tab is chosen and then kept, so
 * switching back does not recreate them. requestFavorites chains two requests, the user's
 * favourites first and the channel list second, and sets the adapter only when both succeed.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.ChannelFavoriteAdapter;
import com.galtedex.ott.pad.gehua.view.live.LiveChannelsFragment;
import com.galtedex.ott.pad.gehua.view.live.LivePinDaoFragment;
import com.galtedex.ott.pad.gehua.view.live.LiveTimeListFragment;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.LiveFavorityInfo;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 直播|回看：“按频道”显示频道分类（LivePinDaoFragment），“按节目”显示节目时间表（LiveTimeListFragment），
 * “收藏频道”列出频道供勾选收藏（ChannelFavoriteAdapter）。
 */
public class LiveFragment extends Fragment implements View.OnClickListener {

	private TextView channel_layout;
	private TextView time_layout;
	private TextView rl_addStyleChannel;
	private ListView channel_favorite;
	/**
	 * Both child fragments stay null until their tab is first chosen; after that they are only
	 * shown or hidden.
	 */
	private LivePinDaoFragment pinDaoFragment;
	private LiveTimeListFragment timeListFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live, container, false);
		channel_layout = (TextView) view.findViewById(R.id.channel_layout);
		time_layout = (TextView) view.findViewById(R.id.time_layout);
		rl_addStyleChannel = (TextView) view.findViewById(R.id.rl_addStyleChannel);
		channel_favorite = (ListView) view.findViewById(R.id.channel_favorite);
		channel_layout.setOnClickListener(this);
		time_layout.setOnClickListener(this);
		rl_addStyleChannel.setOnClickListener(this);
		// Selects the channel tab at start, which adds the category fragment in the same pass.
		onClick(channel_layout);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Exactly one tab, the clicked one, gets the _01 background; the other two get _00.
		channel_layout.setBackgroundResource(v == channel_layout ? R.drawable.segmented_controllers_01 : R.drawable.segmented_controllers_00);
		time_layout.setBackgroundResource(v == time_layout ? R.drawable.segmented_controllers_01 : R.drawable.segmented_controllers_00);
		rl_addStyleChannel.setBackgroundResource(v == rl_addStyleChannel ? R.drawable.segmented_controllers_01 : R.drawable.segmented_controllers_00);
		// The favourites list appears only on its own tab. This branch does not hide the child
		// fragments, so they keep their state.
		channel_favorite.setVisibility(v == rl_addStyleChannel ? View.VISIBLE : View.GONE);
		if (v == rl_addStyleChannel) {
			// Fetched again every time the tab is selected, so the ticks reflect the latest
			// favourites.
			requestFavorites();
			return;
		}
		boolean channel = v == channel_layout;
		// getChildFragmentManager ties the child fragments to this fragment's lifecycle.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (channel && pinDaoFragment == null) {
			pinDaoFragment = new LivePinDaoFragment();
			ft.add(R.id.reirong_live, pinDaoFragment);
		}
		if (!channel && timeListFragment == null) {
			// 节目时间表显示首页“热门直播”的频道（channelType 1013）
			timeListFragment = new LiveTimeListFragment();
			// Arguments are set before the fragment is added, as Fragment requires.
			Bundle args = new Bundle();
			args.putString("arg", "1013");
			args.putString("lujing3", "热门直播");
			timeListFragment.setArguments(args);
			ft.add(R.id.reirong_live, timeListFragment);
		}
		// The fragment that was not chosen is hidden if it exists. Calling show on a fragment
		// added in this same transaction leaves it visible.
		if (channel) {
			ft.show(pinDaoFragment);
			if (timeListFragment != null) {
				ft.hide(timeListFragment);
			}
		} else {
			ft.show(timeListFragment);
			if (pinDaoFragment != null) {
				ft.hide(pinDaoFragment);
			}
		}
		// commit is asynchronous; the change is applied on a later pass of the main loop.
		ft.commit();
	}

	/** 用户已收藏的频道（QUERY_CHANNEL），再取“热门直播”的频道，逐个勾选。 */
	private void requestFavorites() {
		// Same signed query as the other requests: sorted keys, then the MD5 authKey appended.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userCode", Session.getInstance().getUserCode());
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.QUERY_CHANNEL, map);
		try {
			url += "&authKey=" + MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpTask().getUserCollection(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Resource codes of the favourite channels, passed to ChannelFavoriteAdapter
				// together with the channel list.
				final List<String> favList = new ArrayList<String>();
				for (LiveFavorityInfo info : JsonAPI.getLiveFavList(responseInfo.result).getFavorite()) {
					favList.add(info.getResourceCode());
				}
				// The second request starts only after the first succeeds, so favList is complete
				// when the adapter is built. A failure at either step leaves the list unchanged.
				LiveChannelsFragment.requestChannels(new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						channel_favorite.setAdapter(new ChannelFavoriteAdapter(getActivity(),
								JsonAPI.getLivetList(responseInfo.result).getChannelInfo(), favList));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
