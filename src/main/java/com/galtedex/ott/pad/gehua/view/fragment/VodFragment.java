/*
 * Shows a paged grid of on-demand video assets for one catalog column and lets the user narrow it
 * with up to three rows of filter buttons: type, origin and publish date. Each list request builds
 * a parameter map and appends an MD5 authKey. On success the parsed result is stored in assetLists
 * and the page number is posted to a Handler, which replaces the list for page 1 and appends for
 * later pages. Scrolling to the bottom raises curpage and requests the next page while Add is
 * true, and any filter change resets curpage to 1. Filter rows load as a chain (type, then origin,
 * then date), and for columns 52151 and 52130 the last two are skipped.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseFragment;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.MovieAdapter;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetLists;
import com.galtedex.ott.pad.gehua.view.module.vod.Catalog;
import com.galtedex.ott.pad.gehua.view.module.vod.Datas;
import com.galtedex.ott.pad.gehua.view.module.vod.VodFuTitle;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class VodFragment extends BaseFragment implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private GridView gridView;
	private TextView textView_wifi;
	/**
	 * Sends only the asset-list requests from requestDeta; each filter-row request creates its own
	 * HttpUtils instead.
	 */
	private HttpTask mHttpTask = new HttpTask();
	/**
	 * Last parsed list response: onHttpSuccess writes it before posting to han, and han reads it
	 * when the message is handled.
	 */
	private AssetLists assetLists;
	private Button Button_wifi;
	private RelativeLayout Relative_NoInter;
	private ImageView ImageView_NoInter;
	/**
	 * Catalog sent as catalogId. It starts as the tab's ID, is replaced by a chosen type's rank,
	 * and goes back to columnID2 when the type label is tapped.
	 */
	private String columnID;
	/**
	 * Tab's own column ID, never reassigned after onCreateView: it is the parentId for the type
	 * row, the rank of its 全部 entry and the value columnID returns to.
	 */
	private String columnID2;
	/**
	 * Rows shown by the grid. The adapter is built over this same list, so appends followed by
	 * notifyDataSetChanged show new pages, and onItemClick indexes into it by grid position.
	 */
	private List<AssetList> list = new ArrayList<AssetList>();
	private MovieAdapter movieAdapter;

	/** 二级菜单 */
	private List<Datas> Datas1;
	private List<Datas> Datas2;
	private RadioGroup mSecondCatalogGroup1;
	private HorizontalScrollView horizontal1;
	private List<Datas> Datas3;
	private RadioGroup mSecondCatalogGroup2;
	private HorizontalScrollView horizontal2;
	private RadioGroup mSecondCatalogGroup3;
	private HorizontalScrollView horizontal3;
	private TextView text_shaixuan;
	private ImageView back_gray;
	private LinearLayout horizontal;
	private TextView text_leixing_radio_btn;
	private TextView text_diqu_radio_btn;
	private TextView text_nianfen_radio_btn;
	/**
	 * "0" means no origin filter: it is the start value, and it is restored when the origin label
	 * is tapped or an entry whose key is 0 is chosen.
	 */
	private String originName = "0";
	/**
	 * "0" means no publish-date filter, restored the same way as originName.
	 */
	private String publishDate = "0";
	/**
	 * 1-based page number sent as curPage, and also posted as msg.what so han can tell a fresh
	 * load (1) from a later page.
	 */
	private int curpage = 1;
	/**
	 * Tab ID checked after the type row loads: for 52151 and 52130 the origin and date rows are
	 * never requested.
	 */
	private String column;
	/**
	 * Value of the lujing1 argument, passed to the player and used as the page value in analytics.
	 */
	public String lujing1;
	private Resources resources;
	public ArrayList<String> titleList1 = new ArrayList<String>();
	/** 为真时滚动到底部可加载下一页 */
	private Boolean Add = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(
				R.layout.fragment_selection_common, container, false);
		// Arguments must be present. arg is the tab's column ID and lujing1 is handed on later;
		// missing keys fall back to empty strings.
		Bundle bundle = getArguments();
		columnID = bundle.getString("arg", "");
		lujing1 = bundle.getString("lujing1", "");
		// Column 52131 is queried as 52151, so both the list request and the column check in
		// requestTitle1 treat it as 52151.
		if (columnID.equals("52131")) {
			columnID = "52151";
		}
		// columnID2 and column keep the tab's ID, while columnID later changes with the type
		// filter.
		columnID2 = columnID;
		column = columnID;
		resources = getActivity().getResources();
		initUi(rootView);
		initDialog();
		// Page 1 loads at once; the filter rows wait until the filter text is tapped.
		requestDeta(true);
		return rootView;
	}

	public void initUi(View view) {
		text_shaixuan = (TextView) view.findViewById(R.id.text_shaixuan);
		text_shaixuan.setOnClickListener(this);
		text_leixing_radio_btn = (TextView) view
				.findViewById(R.id.text_leixing_radio_btn);
		text_diqu_radio_btn = (TextView) view
				.findViewById(R.id.text_diqu_radio_btn);
		text_nianfen_radio_btn = (TextView) view
				.findViewById(R.id.text_nianfen_radio_btn);
		gridView = (GridView) view.findViewById(R.id.data_list_common);

		horizontal = (LinearLayout) view.findViewById(R.id.horizontal);
		horizontal1 = (HorizontalScrollView) view
				.findViewById(R.id.horizontal1);
		mSecondCatalogGroup1 = (RadioGroup) view
				.findViewById(R.id.common_ui_group1);
		mSecondCatalogGroup1.setOnCheckedChangeListener(this);
		horizontal2 = (HorizontalScrollView) view
				.findViewById(R.id.horizontal2);
		mSecondCatalogGroup2 = (RadioGroup) view
				.findViewById(R.id.common_ui_group2);
		mSecondCatalogGroup2.setOnCheckedChangeListener(this);
		horizontal3 = (HorizontalScrollView) view
				.findViewById(R.id.horizontal3);
		mSecondCatalogGroup3 = (RadioGroup) view
				.findViewById(R.id.common_ui_group3);
		mSecondCatalogGroup3.setOnCheckedChangeListener(this);

		back_gray = (ImageView) view.findViewById(R.id.back_gray);
		back_gray.setOnClickListener(this);
		text_leixing_radio_btn.setOnClickListener(this);
		text_diqu_radio_btn.setOnClickListener(this);
		text_nianfen_radio_btn.setOnClickListener(this);
		gridView.setOnItemClickListener(this);

		Relative_NoInter = (RelativeLayout) view
				.findViewById(R.id.Relative_NoInter);
		textView_wifi = (TextView) view.findViewById(R.id.textView_wifi);
		Button_wifi = (Button) view.findViewById(R.id.Button_wifi);
		ImageView_NoInter = (ImageView) view
				.findViewById(R.id.ImageView_NoInter);
		Button_wifi.setOnClickListener(this);
		// Paging happens only when scrolling stops with the last row visible. With 12 rows,
		// getLastVisiblePosition 11 equals getCount()-1 = 11, so page 2 is requested. curpage is
		// raised before Add is checked, on every such stop.
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// == 0
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						curpage++;
						if (Add) {
							requestDeta(true);
						} else {
							IDFToast.makeTextLong(getActivity(),
									"无数据加载...");
						}
					}
					break;
				default:
					break;

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * list and adapter updates run there. The getActivity check drops results that arrive after
	 * the fragment is detached.
	 */
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) {
				return;
			}
			int msgIntiger = msg.what;
			// A fresh load replaces the list and gives the grid a new adapter over it, empty or
			// not, so the grid drops the old rows and a later page has an adapter to append to.
			// With no results it also shows a toast.
			if (msgIntiger == 1) {
				list.clear();
				Add = true;
				if (null != assetLists.getAssetList()) {
					for (int i = 0; i < assetLists.getAssetList().size(); i++) {
						list.add(assetLists.getAssetList().get(i));
					}
					if (list.size() > 0) {
						Relative_NoInter.setVisibility(View.GONE);
					} else {
						Toast.makeText(getActivity(), "未找到筛选的节目",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "未找到筛选的节目",
							Toast.LENGTH_SHORT).show();
				}
				movieAdapter = new MovieAdapter(getActivity(), list);
				gridView.setAdapter(movieAdapter);

			} else {
				if (null != assetLists.getAssetList()) {
					int count = assetLists.getAssetList().size();
					for (int i = 0; i < count; i++) {
						list.add(assetLists.getAssetList().get(i));
					}
					movieAdapter.notifyDataSetChanged();
					// pageSize is 12, so a shorter page is taken as the last one. For example,
					// appending 7 rows sets Add to false and later bottom scrolls only show the
					// toast; the next page-1 load sets Add back to true.
					if (assetLists.getAssetList().size() <12) {
						Add = false;
					}
				} else {
					Add = false;
				}
			}
		}
	};

	/**
	 * Rebuilds the type row with one borderless RadioButton per entry: text from pramValue, tag
	 * from pramKey, and a click listener holding that entry. A null or empty list leaves the
	 * current buttons in place.
	 */
	private void initViews1(List<Datas> datas) {
		if (null != datas && datas.size() >= 1) {
			RadioButton tempButton = null;
			mSecondCatalogGroup1.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				tempButton = new RadioButton(getActivity());
				tempButton.setButtonDrawable(android.R.color.transparent);
				tempButton.setPadding(25, 0, 25, 0);
				tempButton.setText(datas.get(i).getPramValue());
				tempButton.setTag(datas.get(i).getPramKey());
				tempButton.setClickable(true);
				tempButton.setTextSize(14);
				tempButton.setTextColor(resources
						.getColor(R.drawable.vod_fliter_text_color));
				tempButton
						.setOnClickListener(new MoreFilterClickListener1(i,
								datas.get(i)));
				mSecondCatalogGroup1.addView(tempButton,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

	}

	/**
	 * Builds the origin row the same way as initViews1, with each button using
	 * MoreFilterClickListener2.
	 */
	private void initViews2(List<Datas> datas) {
		if (null != datas && datas.size() >= 1) {
			RadioButton tempButton = null;
			mSecondCatalogGroup2.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				tempButton = new RadioButton(getActivity());
				tempButton.setButtonDrawable(android.R.color.transparent);
				tempButton.setPadding(25, 0, 25, 0);
				tempButton.setText(datas.get(i).getPramValue());
				tempButton.setTag(datas.get(i).getPramKey());
				tempButton.setClickable(true);
				tempButton.setTextSize(14);
				tempButton.setTextColor(resources
						.getColor(R.drawable.vod_fliter_text_color));
				tempButton
						.setOnClickListener(new MoreFilterClickListener2(i,
								datas.get(i)));
				mSecondCatalogGroup2.addView(tempButton,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
	}

	/**
	 * Builds the publish-date row the same way as initViews1, with each button using
	 * MoreFilterClickListener3.
	 */
	private void initViews3(List<Datas> datas) {
		if (null != datas && datas.size() >= 1) {
			RadioButton tempButton = null;
			mSecondCatalogGroup3.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				tempButton = new RadioButton(getActivity());
				tempButton.setButtonDrawable(android.R.color.transparent);
				tempButton.setPadding(25, 0, 25, 0);
				tempButton.setText(datas.get(i).getPramValue());
				tempButton.setTag(datas.get(i).getPramKey());
				tempButton.setClickable(true);
				tempButton.setTextSize(14);
				tempButton.setTextColor(resources
						.getColor(R.drawable.vod_fliter_text_color));
				tempButton
						.setOnClickListener(new MoreFilterClickListener3(i,
								datas.get(i)));
				mSecondCatalogGroup3.addView(tempButton,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

	}

	/**
	 * Type filter: switches the catalog to the entry's rank and restarts from page 1. The 全部
	 * entry's rank is columnID2, so picking it returns to the tab's own catalog while its label
	 * still shows 全部.
	 */
	class MoreFilterClickListener1 implements View.OnClickListener {
		private int index;
		private Datas entry;

		public MoreFilterClickListener1(int index, Datas entry) {
			this.index = index;
			this.entry = entry;
		}

		@Override
		public void onClick(View v) {
			curpage = 1;
			columnID = entry.getRank()+"";
			text_leixing_radio_btn.setText(entry.getPramKey());
			text_leixing_radio_btn.setVisibility(View.VISIBLE);
			requestDeta(true);
		}
	}

	/**
	 * Origin filter: stores the entry's key as originName and reloads page 1. Key 0 means all, so
	 * its label is hidden instead of shown.
	 */
	class MoreFilterClickListener2 implements View.OnClickListener {
		private int index;
		private Datas entry;

		public MoreFilterClickListener2(int index, Datas entry) {
			this.index = index;
			this.entry = entry;
		}

		@Override
		public void onClick(View v) {
			curpage = 1;
			if (entry.getPramKey().equals("0")) {
				originName = entry.getPramKey() + "";
				text_diqu_radio_btn.setVisibility(View.GONE);
				requestDeta(true);
			} else {
				originName = entry.getPramKey() + "";
				text_diqu_radio_btn.setText(entry.getPramKey());
				text_diqu_radio_btn.setVisibility(View.VISIBLE);
				requestDeta(true);
			}
		}
	}

	/**
	 * Publish-date filter: stores the entry's key as publishDate and reloads page 1. As with
	 * origin, key 0 hides the label.
	 */
	class MoreFilterClickListener3 implements View.OnClickListener {
		private int index;
		private Datas entry;

		public MoreFilterClickListener3(int index, Datas entry) {
			this.index = index;
			this.entry = entry;
		}

		@Override
		public void onClick(View v) {
			curpage = 1;
			if (entry.getPramKey().equals("0")) {
				publishDate = entry.getPramKey() + "";
				text_nianfen_radio_btn.setVisibility(View.GONE);
				requestDeta(true);
			} else {
				publishDate = entry.getPramKey() + "";
				text_nianfen_radio_btn.setText(entry.getPramKey());
				text_nianfen_radio_btn.setVisibility(View.VISIBLE);
				requestDeta(true);
			}
		}
	}

	/**
	 * Fetches the child catalogs of parentId and builds the type row from them. The TreeMap
	 * iterates its keys in sorted order, and authKey is the MD5 of the built URL plus a fixed
	 * suffix. If hashing throws, the request is sent without authKey. onFailure does nothing, so a
	 * failed request leaves the row unchanged.
	 */
	public void requestTitle1(String parentId) {

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("accessSource", "6");
		map.put("catalogType", "2");
		map.put("parentId", parentId);
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("userCode", "");
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.VOD_TITLE_FULEIXING, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			System.out.println("点播类型拼接" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						String respon = responseInfo.result;
						VodFuTitle vodFuList = JsonAPI.getVodFuTitle(respon);

						// The "全部" entry gets the tab's own columnID2 as its rank, so it resets a
						// chosen type. Like each catalog's columnID, it is parsed with
						// Integer.parseInt, so a non-numeric ID throws here.
						Datas1 = new ArrayList<Datas>();
						Datas all = new Datas();
						all.setPramKey("全部");
						all.setPramValue("全部");
						all.setRank(Integer.parseInt(columnID2));
						Datas1.add(all);
						List<Catalog> catalogs = vodFuList.getCatalog();
						for (int i = 0; i < catalogs.size(); i++) {
							Datas data = new Datas();
							data.setPramKey(catalogs.get(i).getAlias());
							data.setPramValue(catalogs.get(i).getAlias());
							data.setRank(Integer.parseInt(catalogs.get(i)
									.getColumnID()));
							Datas1.add(data);
						}
						// Always true, since 全部 was just added, so the row shows even when the
						// server returns no catalogs.
						if (Datas1.size() > 0) {
							horizontal1.setVisibility(View.VISIBLE);
							initViews1(Datas1);
						}

						// The origin and date rows are chained from here. They load only after the
						// type row arrives, and only for columns other than 52151 and 52130.
						if (!column.equals("52151") && !column.equals("52130")) {

							requestTitle2("OriginName");
						}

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
	 * Fetches the values named by PramName (OriginName here) for the origin row, signed like
	 * requestTitle1. On success it chains the date request whether or not any values came back.
	 */
	public void requestTitle2(String PramName) {

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("PramName", PramName);
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.VOD_TITLE_FU, map);
		System.out.println("拼接2" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						String respon = responseInfo.result;
						VodFuTitle vodFuList = JsonAPI.getVodFuTitle(respon);

						Datas2 = vodFuList.getDatas();
						if (Datas2.size() > 0) {
							horizontal2.setVisibility(View.VISIBLE);
							initViews2(Datas2);
						}

						requestTitle3("PublishDate");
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
	 * Fetches the publish-date values and builds the last row. A non-empty result also reveals the
	 * filter panel and its back button here, as text_shaixuan does.
	 */
	public void requestTitle3(String PramName) {

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("PramName", PramName);
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("version", "V001");

		String url = HttpTask.getUrl(InterfaceURL.VOD_TITLE_FU, map);
		System.out.println("拼接2" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						String respon = responseInfo.result;
						VodFuTitle vodFuList = JsonAPI.getVodFuTitle(respon);

						Datas3 = vodFuList.getDatas();
						if (Datas3.size() > 0) {
							horizontal3.setVisibility(View.VISIBLE);
							initViews3(Datas3);
							horizontal.setVisibility(View.VISIBLE);
							back_gray.setVisibility(View.VISIBLE);
						}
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
	 * The *_radio_btn texts act as removable labels for active filters: tapping one hides it,
	 * resets that filter to its default and reloads page 1. text_shaixuan refetches every filter
	 * row each time, rebuilding their buttons. Button_wifi retries with the current filters and
	 * page.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.Button_wifi:
			requestDeta(true);
			break;
		case R.id.text_shaixuan:
			requestTitle1(columnID2);
			horizontal.setVisibility(View.VISIBLE);
			back_gray.setVisibility(View.VISIBLE);
			break;
		case R.id.text_leixing_radio_btn:
			text_leixing_radio_btn.setVisibility(View.GONE);
			columnID = columnID2;
			curpage = 1;
			requestDeta(true);
			break;
		case R.id.text_diqu_radio_btn:
			text_diqu_radio_btn.setVisibility(View.GONE);
			originName = "0";
			curpage = 1;
			requestDeta(true);
			break;
		case R.id.text_nianfen_radio_btn:
			text_nianfen_radio_btn.setVisibility(View.GONE);
			publishDate = "0";
			curpage = 1;
			requestDeta(true);
			break;
		case R.id.back_gray:
			horizontal.setVisibility(View.GONE);
			back_gray.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}

	@Override
	protected void requestDeta(boolean showDialog) {
		super.requestDeta(showDialog);
		// TreeMap keeps one value per key, so repeated puts replace earlier ones. resolution ends
		// up as 1280*720, and publishDate and queryType are each sent once.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("assetType", "0");
		map.put("assetTypeId", "");
		map.put("catalogId", columnID);
		map.put("columnTypeCode", "");
		map.put("curPage", curpage + "");
		map.put("isRecommend", "");
		map.put("orderTag", "1");
		map.put("originName", originName);
		map.put("publishDate", publishDate);
		map.put("queryType", "4");
		map.put("resolution", "640*1136");
		// Page size 12 is also the threshold han uses to detect the last page.
		map.put("pageSize", "12");
		map.put("publishDate", publishDate);
		map.put("queryType", "4");
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("userCode", "");
		map.put("userName", "");
		map.put("version", "V002");

		String url = HttpTask.getUrl(InterfaceURL.VOD_LIST, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
			System.out.println("获取点播节目信息的url:" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHttpTask.getVodList(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String data) {
		super.onHttpSuccess(data);
		assetLists = JsonAPI.getVodList(data);
		Message msg = new Message();
		// curpage is read when the response arrives, so han chooses replace or append from its
		// value at that moment.
		msg.what = curpage;
		han.sendMessage(msg);
	}

	@Override
	protected void onHttpFailure() {
		super.onHttpFailure();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes list, which backs the adapter, so it matches the tapped cell.
		AssetList assetList = list.get(position);
		System.out.println("电视剧+++++:" + assetList.toString());
		// Every branch opens VodPlayerActivity with the asset in a nested bundle. Only platform 1
		// passes Platform 1; null, 2 and any other value pass 0.
		if (assetList.getPlatform() == null) {
			Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("assetlist", assetList);
			intent.putExtra("columnID", columnID);
			intent.putExtra("bundle", bundle);
			intent.putExtra("LiveVod", "0");
			intent.putExtra("Platform", "0");
			intent.putExtra("lujing1", lujing1);
			startActivity(intent);

		} else {
			if (assetList.getPlatform().equals("1")) {
				Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("assetlist", assetList);
				intent.putExtra("columnID", columnID);
				intent.putExtra("bundle", bundle);
				intent.putExtra("LiveVod", "0");
				intent.putExtra("Platform", "1");
				intent.putExtra("lujing1", lujing1);
				startActivity(intent);

			} else if (assetList.getPlatform().equals("2")) {
				Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("assetlist", assetList);
				intent.putExtra("columnID", columnID);
				intent.putExtra("bundle", bundle);
				intent.putExtra("LiveVod", "0");
				intent.putExtra("Platform", "0");
				intent.putExtra("lujing1", lujing1);
				startActivity(intent);
			} else {

				Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("assetlist", assetList);
				intent.putExtra("columnID", columnID);
				intent.putExtra("bundle", bundle);
				intent.putExtra("LiveVod", "0");
				intent.putExtra("Platform", "0");
				intent.putExtra("lujing1", lujing1);
				startActivity(intent);
			}

			// The analytics event and the toast of lujing1 run only for assets with a non-null
			// platform.
			ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
			pairs.add(new Pair<String, String>("页面", lujing1));
			pairs.add(new Pair<String, String>("栏目", ""));
			pairs.add(new Pair<String, String>("位置", ""));
			pairs.add(new Pair<String, String>("行为类型", "点击"));
			GridsumWebDissector.getInstance().trackEvent(getActivity(), "",
					assetList.getAssetName(), "", 200, pairs);
			Toast.makeText(getActivity(), lujing1, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports a page view each time the fragment resumes; onPause sends a fragment heartbeat.
		GridsumWebDissector.getInstance().trackPageView(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
