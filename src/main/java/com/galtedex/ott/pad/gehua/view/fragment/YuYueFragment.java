/*
 * Lists the logged-in user's reservations and lets the user select and delete them. onCreate
 * copies userCode and userName from Session; only when both are non-empty does onCreateView
 * request the list, signed with an MD5 authKey. The reply is parsed into collections, and an
 * adapter is built over it. Edit, select-all and delete work through public static flags and a
 * static selection list, which onCreateView resets. Each deletion removes the item locally first
 * and then sends one request per item; a failed request reloads the whole list from the server.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.YuYueAdapter;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.BookList;
import com.galtedex.ott.pad.gehua.view.module.vod.Books;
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
 预约
 */
public class YuYueFragment extends BaseFragment {

	/**
	 * Rebuilt and reset on the ListView after every state change instead of being notified, so
	 * rows are redrawn with the current edit and selection state.
	 */
	private YuYueAdapter adapter;

	/** 有没有预约 */
	private LinearLayout ll_has;
	private RelativeLayout rl_nohas;

	/** 编辑按钮 */
	private TextView tv_edit;
	/** 全选按钮 */
	private TextView tv_selall;
	/** 删除按钮 */
	public static TextView tv_del;
	private ListView scList;

	/** 编辑状态 */
	public static boolean isEdit = false;
	/** 全选状态 */
	public static boolean isSelAll = false;
	/** 选中的预约 */
	public static List<Books> selectedCollections = new ArrayList<Books>();

	private View view;

	/**
	 * Read at construction, and the credentials below are copied only in onCreate, so a login
	 * after this fragment is created is not seen until it is created again.
	 */
	Session session = Session.getInstance();
	String userCode;
	String userName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userCode = session.getUserCode();
		userName = session.getUserName();

	}

	private HttpTask mHttpTask = new HttpTask();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		view = View.inflate(getActivity(), R.layout.fragment_yuyue, null);
		// These statics outlive any single fragment, so they are cleared here to keep a new screen
		// from starting in edit or select-all mode.
		isEdit = false;
		isSelAll = false;

		findViews();
		// With either credential missing, no request is sent and both containers keep the
		// visibility the layout gives them.
		if (userCode != null && !userCode.equals("") && userName != null
				&& !userName.equals("")) {
			initDialog();
			requestDeta(true);
		}
		return view;
	}



	private void findViews() {
		ll_has = (LinearLayout) view.findViewById(R.id.ll_has);
		rl_nohas = (RelativeLayout) view.findViewById(R.id.rl_nohas);

		tv_edit = (TextView) view.findViewById(R.id.tv_edit);
		tv_selall = (TextView) view.findViewById(R.id.tv_selall);
		tv_del = (TextView) view.findViewById(R.id.tv_del);

		scList = (ListView) view.findViewById(R.id.scList);

		tv_edit.setOnClickListener(this);
		tv_selall.setOnClickListener(this);
		tv_del.setOnClickListener(this);
	}

	@Override
	protected void requestDeta(boolean showDialog) {
		super.requestDeta(showDialog);

		TreeMap<String, String> map = new TreeMap<String, String>();

		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("sourceSystemCode", "");
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.USER_YUYUE_LIST, map);

		try {
			// Same signing as the other requests here: MD5 of the full URL plus a fixed suffix,
			// appended last; if hashing fails, the request goes unsigned.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}

		mHttpTask.getUserCollection(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		System.out.println("预约data:" + data);
		BookList bookList = JsonAPI.getUserBook(data);

		// collections is cleared and refilled so it always matches the latest server reply; edit
		// mode and deletions work on it, while the first adapter gets the separate books copy.
		collections.clear();
		List<Books> books = new ArrayList<Books>();
		for (Books book : bookList.getBooks()) {
			books.add(book);
			collections.add(book);
		}

		// A non-empty list shows ll_has with the adapter, and an empty one shows the rl_nohas
		// placeholder.
		if (books.size() > 0) {
			if (books == null || books.size() == 0) {
				rl_nohas.setVisibility(View.VISIBLE);
				ll_has.setVisibility(View.GONE);
			} else {
				if (!IDFTextUtil.isNull(books)) {
					adapter = new YuYueAdapter(getActivity(), books);
					scList.setAdapter(adapter);
				}
			}
			rl_nohas.setVisibility(View.GONE);
			ll_has.setVisibility(View.VISIBLE);
		} else {
			rl_nohas.setVisibility(View.VISIBLE);
			ll_has.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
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
		default:
			break;
		}
		// The superclass handler still runs after the local case, for every click.
		super.onClick(v);

	}

	/**
	 * The master list. Deleted items leave it before the server confirms, and a failed delete
	 * refills it through requestDeta.
	 */
	private List<Books> collections = new ArrayList<Books>();

	// 编辑预约
	private void showEditView() {
		// The selection is cleared on every toggle, whether edit mode is entered or left, so
		// leftover picks can never be deleted later.
		selectedCollections.clear();
		if (!isEdit) {
			isEdit = true;
			tv_edit.setText("完成");

			tv_selall.setVisibility(View.VISIBLE);
			tv_del.setVisibility(View.VISIBLE);
			adapter = new YuYueAdapter(getActivity(), collections);
			scList.setAdapter(adapter);
		} else {
			isEdit = false;
			isSelAll = false;
			tv_edit.setText("编辑");

			tv_selall.setText("全选");
			tv_selall.setVisibility(View.GONE);
			tv_del.setVisibility(View.GONE);
			adapter = new YuYueAdapter(getActivity(), collections);
			scList.setAdapter(adapter);
		}
	}

	// 全选预约
	private void selectAll() {
		// Does nothing outside edit mode. Selecting all copies every item into
		// selectedCollections, and the delete button's color shows whether anything is selected.
		if (isEdit) {
			if (!isSelAll) {
				selectedCollections.clear();
				selectedCollections.addAll(collections);
				isSelAll = true;
				tv_selall.setText("取消全选");
				tv_del.setTextColor(getResources().getColor(R.color.can_del));
				adapter = new YuYueAdapter(getActivity(), collections);
				scList.setAdapter(adapter);
			} else {
				selectedCollections.clear();
				isSelAll = false;
				tv_selall.setText("全选");
				tv_del.setTextColor(getResources().getColor(R.color.my_grey));
				adapter = new YuYueAdapter(getActivity(), collections);
				scList.setAdapter(adapter);
			}
		}
	}

	// 删除选中的预约
	private void delectSelect() {
		// Sends one delete request per selected item. The local list shrinks immediately and the
		// selection is cleared before any reply arrives; for example, three selected items mean
		// three requests and three later adapter rebuilds.
		if (!IDFTextUtil.isNull(selectedCollections)) {
			for (Books book : selectedCollections) {
				collections.remove(book);
				// Concatenating with "" turns the programId into its decimal string for the query.
				delMyYuyue(book.getProgramId() + "");
			}
			selectedCollections.clear();
		}
	}

	private void delMyYuyue(String programId) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("userCode", userCode);
		map.put("userName", userName);
		map.put("programId", programId);
		map.put("sourceSystemCode", "");

		String url = HttpTask.getUrl(InterfaceURL.USER_YUYUE_DELETE, map);
		System.out.println("拼接1" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			System.out.println("加密结果：" + authKey);
			url += "&authKey=" + authKey;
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
				System.out.println("删除结果：" + responseInfo.result);

				// Runs once per deleted item, each time rebuilding from collections; the
				// empty-state view appears once the last item is gone.
				adapter = new YuYueAdapter(getActivity(), collections);
				scList.setAdapter(adapter);
				if (collections.size() == 0) {
					rl_nohas.setVisibility(View.VISIBLE);
					ll_has.setVisibility(View.GONE);
				}

				YuYueFragment.selectedCollections.clear();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed delete reloads the full list from the server, so an item removed
				// locally but not on the server comes back.
				requestDeta(true);
			}
		});
	}

	/**
	 Gridsum 页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();

		GridsumWebDissector.getInstance().trackPageView(this);
	}

	/**
	 Gridsum 心跳统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
