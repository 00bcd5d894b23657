/*
 * Shows the signed-in user's favourites in a grid and lets the user select items and delete them.
 * onCreateView resets the edit flags, wires the three text buttons and, only when both user code
 * and user name are non-empty, fetches the list; the reply refills the static collections list and
 * shows either the grid or the empty-state panel. Edit mode, select-all and the current selection
 * are public static fields, and every toggle ends with notifyDataSetChanged so the grid redraws.
 * Deleting first removes the selected items locally, then sends one signed GET request per item.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.CollectionAdapter;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetListInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.FavouriteAssetListJson;
import com.galtedex.ott.pad.gehua.view.util.IDFTextUtil;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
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
 * 
 * @Description: 我的收藏
 */
public class MyCollectionFragment extends Fragment implements View.OnClickListener {

	private LinearLayout ll_has;
	private RelativeLayout rl_nohas;
	private TextView tv_edit, tv_selall;
	public static TextView tv_del;
	private GridView gv;
	private View view;
	/**
	 * Static, so the value is shared by every instance; onCreateView resets both flags so each new
	 * view opens outside edit mode.
	 */
	public static boolean isEdit = false;
	public static boolean isSelAll = false;
	/**
	 * Static and kept across view recreation; it is cleared only when a list reply arrives, and
	 * items are removed from it when they are deleted.
	 */
	public static List<AssetListInfo> collections = new ArrayList<AssetListInfo>();
	/**
	 * Holds objects taken from collections, so the remove() calls in delectSelect find them in
	 * collections by equals.
	 */
	public static List<AssetListInfo> selectedCollections = new ArrayList<AssetListInfo>();
	private CollectionAdapter adapter;
	private HttpTask mHttpTask = new HttpTask();
	private String userCode;
	private String userName;
	Session session = Session.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_collection, null);
		isEdit = false;
		isSelAll = false;
		findViews();
		setListener();
		userCode = session.getUserCode();
		userName = session.getUserName();
		// With no user code or name, no request is sent and the grid and empty panel keep their
		// layout defaults.
		if (userCode != null && !userCode.equals("") && userName != null && !userName.equals("")) {
			requestDeta(true);
		}

		return view;
	}

	private void setListener() {
		tv_edit.setOnClickListener(this);
		tv_selall.setOnClickListener(this);
		tv_del.setOnClickListener(this);
	}

	/**
	 * 找控件
	 */
	private void findViews() {
		ll_has = (LinearLayout) view.findViewById(R.id.co_ll_has);
		rl_nohas = (RelativeLayout) view.findViewById(R.id.co_rl_nohas);
		tv_edit = (TextView) view.findViewById(R.id.tv_edit);
		tv_selall = (TextView) view.findViewById(R.id.tv_selall);
		tv_del = (TextView) view.findViewById(R.id.tv_del);
		gv = (GridView) view.findViewById(R.id.gv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			showEditView();
			break;
		case R.id.tv_selall:
			selectAll();
			break;
		case R.id.tv_del:
			delectSelect();
			break;
		}
	}

	/**
	 * 删除已选择
	 */
	private void delectSelect() {
		// Nothing happens when IDFTextUtil.isNull reports the selection as empty.
		if (IDFTextUtil.isNull(selectedCollections)) {
		} else {
			// Each item is removed locally before its request is sent, so three selected items
			// produce three GETs, and each successful reply rebuilds the adapter.
			for (AssetListInfo assetListInfo : selectedCollections) {
				collections.remove(assetListInfo);
				delMyFavorite(assetListInfo.getResourceCode());
			}
			// Cleared at once, before any delete reply has arrived.
			selectedCollections.clear();
		}
	}

	/**
	 * 全选
	 */
	private void selectAll() {
		// Select-all has an effect only in edit mode.
		if (isEdit) {
			if (!isSelAll) {
				// Clearing before addAll keeps the selection free of duplicates when it already
				// held some items.
				selectedCollections.clear();
				selectedCollections.addAll(collections);
				isSelAll = true;
				tv_selall.setText("取消全选");
				// The colour of the delete label shows whether anything is selected.
				tv_del.setTextColor(getResources().getColor(R.color.can_del));
				if (adapter != null)
					adapter.notifyDataSetChanged();
			} else {
				selectedCollections.clear();
				isSelAll = false;
				tv_selall.setText("全选");
				tv_del.setTextColor(getResources().getColor(R.color.my_grey));
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * 切换编辑样式
	 */
	private void showEditView() {
		if (!isEdit) {
			isEdit = true;
			tv_edit.setText("完成");
			tv_selall.setVisibility(View.VISIBLE);
			tv_del.setVisibility(View.VISIBLE);
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} else {
			// Leaving edit mode resets the select-all flag and its label, but leaves
			// selectedCollections and the delete colour unchanged.
			isEdit = false;
			isSelAll = false;
			tv_edit.setText("编辑");
			tv_selall.setText("全选");
			tv_selall.setVisibility(View.GONE);
			tv_del.setVisibility(View.GONE);
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求数据
	 */
	protected void requestDeta(boolean isDown) {
		// TreeMap iterates its keys in sorted order, whatever order they are put in.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("resolution", "800*600");
		map.put("terminalType", "0");
		map.put("version", "V001");

		String url = mHttpTask.getUrl(InterfaceURL.USER_COLLECTION_LIST, map);
		System.out.println("拼接1" + url);
		try {
			// authKey is the MD5 of the full request URL followed by a fixed suffix; if hashing
			// throws, the request is sent without authKey.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHttpTask.getUserCollection(url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("节目收藏：" + responseInfo.result);
				FavouriteAssetListJson favourite = JsonAPI.getUserCollection(responseInfo.result);
				// Clearing before refilling keeps repeated requests from duplicating entries.
				collections.clear();
				for (AssetListInfo assetInfo : favourite.getFavorite()) {
					collections.add(assetInfo);
				}
				if (collections.size() > 0) {
					rl_nohas.setVisibility(View.GONE);
					ll_has.setVisibility(View.VISIBLE);
					// A new adapter is built on every reply instead of refreshing the old one.
					adapter = new CollectionAdapter(getActivity(), collections);
					gv.setAdapter(adapter);
				} else {
					rl_nohas.setVisibility(View.VISIBLE);
					ll_has.setVisibility(View.GONE);
				}
			}

			// A failed load leaves the previous list and views as they were.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 删除收藏
	 */
	private void delMyFavorite(String resourceCode) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("resourceCode", resourceCode);
		map.put("sourceSystemCode", "");

		String url = mHttpTask.getUrl(InterfaceURL.USER_COLLECTION_DELETE, map);
		System.out.println("拼接1" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the list is fetched again from the server, so the items removed
				// locally come back if they are still stored there.
				requestDeta(true);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The list was already trimmed in delectSelect, so this only redraws it.
				if (collections.size() > 0) {
					rl_nohas.setVisibility(View.GONE);
					ll_has.setVisibility(View.VISIBLE);
					adapter = new CollectionAdapter(getActivity(), collections);
					gv.setAdapter(adapter);
				} else {
					rl_nohas.setVisibility(View.VISIBLE);
					ll_has.setVisibility(View.GONE);
				}
				selectedCollections.clear();
			}

			@Override
			public void onStart() {
			}
		});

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
