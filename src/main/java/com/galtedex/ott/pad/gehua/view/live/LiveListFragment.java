/*
 * Shows the live channels of one channel type in a pull-to-refresh grid and opens the player when
 * a channel is tapped. Loading takes two chained Volley requests. requestDeta fetches the channel
 * list for the column ID from the fragment arguments. Its handler joins the channel IDs and calls
 * getChannelsCurrentPrograms, which fetches each channel's current program and copies its times
 * and title into the same ChannelInfo objects before building the adapter. The field list is
 * shared by these steps and by onItemClick. Pulling the grid down repeats the chain with showDlg
 * false, and both requests are signed with an MD5 authKey.
 */
package com.galtedex.ott.pad.gehua.view.live;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.LiveListAdapter;
import com.galtedex.ott.pad.gehua.view.module.PullDownScrollView;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelPrograms;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelProgramsList;
import com.galtedex.ott.pad.gehua.view.module.vod.ListChannelInfo;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.gridsum.tracker.GridsumWebDissector;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullDownScrollView.RefreshListener {

	/**
	 * Channel type sent as channelType in the list request, read from the "arg" argument and empty
	 * when absent.
	 */
	private String columnID;

	private LiveListAdapter liveAdatper;

	/**
	 * Channels from the last list response, in response order; the program merge, the adapter and
	 * onItemClick all index into it.
	 */
	private List<ChannelInfo> list;
	/**
	 * Current-program entries from the second request, replaced on each response and matched to
	 * list by resource code.
	 */
	private List<ChannelPrograms> channelList = new ArrayList<ChannelPrograms>();
	private PullToRefreshGridView listView;
	/**
	 * Static, so every instance shares it; each onCreateView replaces it with a new queue, and
	 * both requests add to whichever queue is current.
	 */
	public static RequestQueue mQueue;

	private HttpTask mHttpTask = new HttpTask();
	public String lujing3;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mQueue = Volley.newRequestQueue(getActivity());
		View mView = inflater.inflate(R.layout.live_list_fragment, container,
				false);
		Bundle args = getArguments();
		columnID = args.getString("arg", "");
		lujing3 = args.getString("lujing3", "");
		initUI(mView);
		this.initDialog();
		// Starts the load with showDlg true; the refresh listener in initUI passes false.
		requestDeta(true);
		return mView;
	}

	public void initUI(View view) {

		listView = (PullToRefreshGridView) view.findViewById(R.id.live_list);
		listView.setOnItemClickListener(this);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// 下拉刷新业务代码
				requestDeta(false);
			}
		});

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
	}

	@Override
	protected void requestDeta(boolean showDlg) {

		super.requestDeta(showDlg);

		// A TreeMap keeps its keys in sorted order, so the same inputs always iterate the same
		// way; curPage 1 with pageSize 1000 asks for one page of up to 1000 channels.
		java.util.TreeMap<String, String> maps = new java.util.TreeMap<String, String>();
		maps.put("pageSize", "1000");
		maps.put("channelType", this.columnID);
		maps.put("channelVersion", "0");
		maps.put("terminalType", "0");
		maps.put("version", "V002");
		maps.put("curPage", "1");
		maps.put("resolution", "640*1136");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST, maps);

		try {
			// The key is the MD5 of the complete URL plus a fixed suffix, so it is computed after
			// every parameter is in the URL and appended last; if hashing throws, the trace is
			// printed and the request is sent without authKey.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url += "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						// This handler fills the same fields as onHttpSuccess. getChannelsCurrentPrograms
						// reads `list` later, so `list` must be assigned before that call.
						ListChannelInfo lcin = JsonAPI.getLivetList(response);
						list = lcin.getChannelInfo();
						String chans = null;
						if (list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								String chan = list.get(i).getChannelID();
								// The IDs are prepended, so they end up in reverse order. An
								// empty list leaves chans as null.
								chans = chans == null ? chan : new StringBuilder().append(chan)
										.append(",").append(chans).toString();
							}
						}

						getChannelsCurrentPrograms(chans);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed list request is only printed; list, the grid and the refresh
						// state stay as they were.
						System.out.println(error);
					}
				});
		mQueue.add(stringRequest);

	}

	@Override
	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		ListChannelInfo lcin = JsonAPI.getLivetList(data);
		list = lcin.getChannelInfo();
		String chans = null;
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String chan = list.get(i).getChannelID();
				// For IDs 11, 12, 13 the loop yields "11", then "12,11", then "13,12,11".
				chans = chans == null ? chan : new StringBuilder().append(chan).append(",")
						.append(chans).toString();
			}
		}

		getChannelsCurrentPrograms(chans);
	}

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	}

	public void getChannelsCurrentPrograms(String chann) {

		java.util.TreeMap<String, String> maps = new java.util.TreeMap<String, String>();
		maps.put("channelResourceCodes", chann);
		maps.put("terminalType", "3");
		maps.put("resolution", "640*1136");
		maps.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.LIVE_LIST_TOW, maps);
		try {
			// Signed the same way as the list request.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url += "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						ChannelProgramsList clist = JsonAPI.getChannelList(response);
						channelList = clist.getChannelPrograms();
						// Each channel is compared with every program entry, and each match
						// overwrites its start, end and title. With duplicate codes the last entry
						// wins, and a channel with no match keeps its earlier values.
						for (int i = 0; i < list.size(); i++) {
							for (int j = 0; j < channelList.size(); j++) {
								if (list.get(i).getChannelID()
										.equals(channelList.get(j)
												.getChannelResourceCode())) {

									list.get(i).setEndTime(
											channelList.get(j)
													.getCurrentProgram()
													.getEndTime());
									list.get(i).setStartTime(
											channelList.get(j)
													.getCurrentProgram()
													.getBeginTime());
									list.get(i).setLiveTitle(
											channelList.get(j)
													.getCurrentProgram()
													.getEventName());

								}
							}
						}

						// An empty list leaves the old adapter in place; a non-empty one is
						// replaced by a new adapter over list.
						if (list.size() > 0) {
							liveAdatper = new LiveListAdapter(getActivity(),
									list);
							for (ChannelInfo channelInfo : list) {
								System.out.println(channelInfo.getChannelName()
										+ "=========================");
							}
							listView.setAdapter(liveAdatper);

						}
						// Runs whether or not the adapter changed, ending a pull-to-refresh
						// started by the listener in initUI.
						listView.onRefreshComplete(); // 下拉刷新完毕
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error);
					}
				});
		mQueue.add(stringRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
							long id) {

		final Intent intent;
		// The position indexes list directly, which holds because the adapter was built over that
		// same list.
		ChannelInfo channelInfo = list.get(position);
		// The two branches differ only in the Platform extra: "1" when the channel's platform is
		// "1", and "0" for any other value. The whole channel travels as a Serializable in a
		// nested Bundle under "bundle".
		if (channelInfo.getPlatform().equals("1")) {
			intent = new Intent(getActivity(), LivePlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("assetlist", channelInfo);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "1");
			intent.putExtra("Platform", "1");
			intent.putExtra("lujing1", "直播/回看");
			intent.putExtra("lujing2", "按频道");
			intent.putExtra("lujing3", lujing3);
			intent.putExtra("liveHuiKan", "0");

		} else {
			intent = new Intent(getActivity(), LivePlayerActivity.class);

			Bundle bundle = new Bundle();
			bundle.putSerializable("assetlist", channelInfo);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "1");
			intent.putExtra("Platform", "0");
			intent.putExtra("lujing1", "直播/回看");
			intent.putExtra("lujing2", "按频道");
			intent.putExtra("lujing3", lujing3);
			intent.putExtra("liveHuiKan", "0");
		}
		// Tracking runs after the player is started and passes the channel name with four
		// key/value pairs for page, column, location and action.
		startActivity(intent);
		// 点击事件统计
		ArrayList<Pair<String, String>> parameters = new ArrayList<Pair<String, String>>();
		parameters.add(new Pair<String, String>("页面","直播/回看"));
		parameters.add(new Pair<String, String>("栏目","按频道"));
		parameters.add(new Pair<String, String>("位置",lujing3));
		parameters.add(new Pair<String, String>("行为类型","点击"));
		GridsumWebDissector.getInstance().trackEvent(getActivity(),"",channelInfo.getChannelName(),"", 200, parameters);
	}

	@Override
	public void onRefresh(PullDownScrollView view) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a page view on every resume; onPause sends a heartbeat for the fragment.
		GridsumWebDissector.getInstance( ).trackPageView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance( ).trackFragmentHeartBeat();
	}
}
