/*
 * Search screen with three grids. gv1 shows popular keywords fetched on create by requestDeta and
 * filled in onHttpSuccess. gv2 shows search history, kept as a string set under key "name" in the
 * "test" preferences. gv3 shows results from getSearchList. Pressing Enter, or tapping a keyword
 * in gv1 or gv2, calls getSearchList, which hides the dajia and lishi panels and shows gv3; the
 * cancel text reverses that. Tapping a result opens VodPlayerActivity with the chosen asset and
 * the label held in lujing2.
 */
package com.galtedex.ott.pad.gehua.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.adapter.SearchAdapter;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.Search;
import com.galtedex.ott.pad.gehua.view.module.vod.SearchList;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class SearchActivity extends BaseActivity
{

	private ImageButton back_button;
	private RelativeLayout his_nohas;
	private TextView clear_his;
	private ImageView iv_clear;
	private TextView tv_cancel;
	private EditText et_sousuo;

	private RelativeLayout dajia;
	private RelativeLayout lishi;
	private GridView gv1;
	private GridView gv2;
	private GridView gv3;
	/**
	 * Static, so it is shared by every instance of this screen; onCreate reassigns it each time,
	 * and every history read and write goes through it.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Default value for history reads, and also the value stored when history is cleared; nothing
	 * adds to it, so clearing really stores an empty set.
	 */
	private Set<String> emptySet = new HashSet<String>();
	private Context mContext;
	private ArrayAdapter<String> adapter;
	/**
	 * Adapter for the history grid; it is created only by loadSearchHistory when there is at least
	 * one entry, and it wraps the same list object.
	 */
	private ArrayAdapter<String> adapter2;
	/**
	 * History words shown in gv2, indexed by grid position; their order is whatever order the
	 * stored set iterates in.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Current search results, indexed by gv3 position; each successful response replaces it.
	 */
	private List<SearchList> searchList = new ArrayList<SearchList>();
	private SearchAdapter searchAdapter;
	private HttpTask mHttpTask = new HttpTask();
	/**
	 * Popular keywords shown in gv1; the gv1 click handler looks up the tapped word here by
	 * position.
	 */
	private List<String> listString = new ArrayList<String>();
	private String search;
	/**
	 * One object reused for every result tap; its fields are overwritten just before it is put
	 * into the bundle.
	 */
	private AssetList asset = new AssetList();
	/**
	 * Label sent to the player as "lujing2"; the gv1 and gv2 tap handlers set it to their own
	 * labels, and it keeps the last one until another such tap.
	 */
	private String lujing2 = "输入搜索";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mContext = this;
		sharedPreferences = mContext.getSharedPreferences("test", Context.MODE_PRIVATE);
		if (list.size() > 0)
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.text_search, list);
			gv2.setAdapter(adapter);
		}
		// Widgets are bound here, so loadSearchHistory, which changes clear_his, his_nohas and
		// gv2, must run after this call.
		findViews();
		initDialog();
		loadSearchHistory();
		// Starts the popular-keyword request; true is passed straight to BaseActivity.requestDeta
		// as showDialog.
		requestDeta(true);
	}

	private void findViews()
	{

		back_button = (ImageButton) this.findViewById(R.id.back_button);
		back_button
		        .setOnClickListener(new View.OnClickListener()
		        {

			        @Override
			        public void onClick(View v)
			        {
				        finish();
			        }
		        });

		his_nohas = (RelativeLayout) findViewById(R.id.his_nohas);
		clear_his = (TextView) findViewById(R.id.clear_his);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_sousuo = (EditText) findViewById(R.id.et_sousuo);

		dajia = (RelativeLayout) findViewById(R.id.dajia);
		lishi = (RelativeLayout) findViewById(R.id.lishi);
		gv1 = (GridView) findViewById(R.id.gv1);
		gv2 = (GridView) findViewById(R.id.gv2);
		gv3 = (GridView) findViewById(R.id.gv3);
		// 清理按钮
		iv_clear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				et_sousuo.setText("");
			}
		});
		// 清理历史记录
		clear_his.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putStringSet("name", emptySet);
				editor.commit();
				clear_his.setTextColor(getResources().getColor(R.color.his_nohas));
				clear_his.setClickable(false);
				his_nohas.setVisibility(View.VISIBLE);
				// The list is emptied in place rather than replaced, because adapter2 holds this
				// same object; notifying it then redraws gv2 as empty.
				list.clear();
				adapter2.notifyDataSetChanged();
			}
		});

		et_sousuo.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The clear icon is visible only while the box holds text, including text set by
				// the tap handlers.
				if (s.length() != 0)
				{
					iv_clear.setVisibility(View.VISIBLE);
				}
				else
				{
					iv_clear.setVisibility(View.GONE);
				}
			}
		});

		et_sousuo.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only the key-down half of Enter starts a search, so one press sends one request,
				// not two.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					InputMethodManager imm = (InputMethodManager) SearchActivity.this
					        .getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(),
					        InputMethodManager.HIDE_NOT_ALWAYS);
					search = et_sousuo.getText().toString();
					getSearchList(search);
				}
				// Returning false leaves the key for the EditText's own handling as well.
				return false;
			}
		});

		gv1.setOnItemClickListener(OnItemClick);
		gv2.setOnItemClickListener(OnItemClickSearch);
		gv3.setOnItemClickListener(OnItemClickSearchGridView);
		tv_cancel.setOnClickListener(this);
		// 设置搜索图标大小
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		Drawable drawable = getResources().getDrawable(R.drawable.nav_icon_search2x);
		// The icon is sized from the screen in whole pixels: on a 1280x720 display it becomes
		// 1280/50 = 25 by 720/40 = 18.
		drawable.setBounds(0, 0, screenWidth / 50, screenHeight / 40);
		et_sousuo.setCompoundDrawables(drawable, null, null, null);
		et_sousuo.setCompoundDrawablePadding(20);
	}

	// 把搜索词加入偏好设置中的搜索历史
	public void saveSearchHistory(Context context, String his)
	{
		// getStringSet's result must not be modified, so it is copied first. Being a set,
		// searching the same word twice keeps a single entry.
		Set<String> lishiList = new HashSet<String>(sharedPreferences.getStringSet("name", emptySet));
		SharedPreferences.Editor editor = sharedPreferences.edit();
		lishiList.add(his);
		editor.putStringSet("name", lishiList);
		editor.commit();
	}

	public void loadSearchHistory()
	{
		try
		{
			// Cleared first because this runs again after every popular-keyword tap; without it,
			// entries would be appended twice.
			list.clear();
			Set<String> lishiList = sharedPreferences.getStringSet("name", emptySet);
			Iterator<String> iterator = lishiList.iterator();

			while (iterator.hasNext())
			{
				list.add(iterator.next());
			}
			if (list.size() != 0)
			{
				clear_his.setClickable(true);
				clear_his.setTextColor(getResources().getColor(R.color.his_has));
				his_nohas.setVisibility(View.GONE);
				// A new adapter is made on every call with history, so gv2 always shows the
				// freshly rebuilt list.
				adapter2 = new ArrayAdapter<String>(this, R.layout.text_search, list);
				gv2.setAdapter(adapter2);

			}
			else
			{
				clear_his.setClickable(false);
				clear_his.setTextColor(getResources().getColor(R.color.his_nohas));
				his_nohas.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void getSearchList(String keyWord)
	{
		// A TreeMap iterates its keys in sorted order, so the parameters reach HttpTask.getUrl in
		// the same order on every call. Paging is fixed to the first page of 12 items.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("queryType", "0");
		map.put("version", "V002");
		map.put("terminalType", "0");
		map.put("keyWord", keyWord);
		map.put("vodback", "0");
		map.put("curPage", "1");
		map.put("orderType", "0");
		map.put("resolution", "640*1136");
		map.put("pageSize", "12");
		String url = HttpTask.getUrl(InterfaceURL.SEARCH_LIST, map);
		try
		{
			// The signature is the MD5 of the complete URL with a constant appended, added as the
			// last parameter. If hashing throws, the request is still sent without authKey.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url = url + "&authKey=" + authKey;
			System.out.println("搜索结果" + url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>()
		{
			// Failures are ignored: no message is shown and the panels stay as they were.
			@Override
			public void onFailure(HttpException error, String msg)
			{
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
			}

			@Override
			public void onStart()
			{
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				System.out.println("嗨！" + responseInfo.result);
				if (searchList != null)
				{
					// Clearing the old list also empties the list that gv3's current adapter
					// holds, before the new results replace it.
					searchList.clear();
				}

				String respon = responseInfo.result;
				Search search = JsonAPI.getSearchjieList(respon);
				// If getDatas returns null, neither the grid nor the toast changes. An empty list
				// shows the toast and keeps the previous panels.
				searchList = search.getDatas();
				if (searchList != null)
				{
					if (searchList.size() > 0)
					{
						searchAdapter = new SearchAdapter(SearchActivity.this,
						        searchList);
						gv3.setAdapter(searchAdapter);
						dajia.setVisibility(View.GONE);
						lishi.setVisibility(View.GONE);
						gv3.setVisibility(View.VISIBLE);
					}
					else
					{
						IDFToast.makeTextLong(SearchActivity.this,
						        "查询无内容");
					}
				}

			}
		});
	}

	@Override
	protected void requestDeta(boolean showDialog)
	{
		super.requestDeta(showDialog);
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");
		map.put("version", "V001");
		// Popular keywords use their own fixed parameters. The signed URL goes to mHttpTask with
		// the inherited requestCallBack, and the parsed reply is handled in onHttpSuccess.
		String url = HttpTask.getUrl(InterfaceURL.SEARCH_RESOU_LIST, map);
		try
		{
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url = url + "&authKey=" + authKey;
			System.out.println("大家都在搜：" + url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		mHttpTask.getUserCollection(url, requestCallBack);
	}

	@Override
	protected void onHttpSuccess(String data)
	{
		super.onHttpSuccess(data);
		// listString and gv1's adapter are replaced together, so a gv1 position always indexes the
		// word that is displayed.
		listString = JsonAPI.getSearchList(data);
		adapter = new ArrayAdapter<String>(this, R.layout.text_search,
		        listString);
		gv1.setAdapter(adapter);
	}

	/**
	 * Popular-keyword tap: saves the word to history and reloads gv2 before searching, then
	 * switches to the results view and writes the word into the box, which also shows the clear
	 * icon.
	 */
	AdapterView.OnItemClickListener OnItemClick = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			lujing2 = "热门搜索";
			if (searchList != null)
			{
				searchList.clear();
			}
			saveSearchHistory(mContext, listString.get(position));
			loadSearchHistory();
			getSearchList(listString.get(position));
			dajia.setVisibility(View.GONE);
			lishi.setVisibility(View.GONE);
			gv3.setVisibility(View.VISIBLE);
			et_sousuo.setText(listString.get(position));
		}
	};
	/**
	 * History tap: same as a popular-keyword tap but without saving, since the word is already
	 * stored.
	 */
	AdapterView.OnItemClickListener OnItemClickSearch = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
		        long id)
		{
			lujing2 = "历史搜索";
			if (searchList != null)
			{
				searchList.clear();
			}

			getSearchList(list.get(position));
			dajia.setVisibility(View.GONE);
			lishi.setVisibility(View.GONE);
			gv3.setVisibility(View.VISIBLE);
			et_sousuo.setText(list.get(position));
		}
	};
	AdapterView.OnItemClickListener OnItemClickSearchGridView = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent intent;
			Bundle bundle;
			// A result with no platform cannot be played and only shows a toast. Platform "1" or
			// "2" starts the player with Platform "1", and any other value with "0"; the asset and
			// labels are the same in both cases.
			if (searchList.get(position).getPlatform() == null)
			{
				Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
			}
			else
			{
				if (searchList.get(position).getPlatform().equals("1")
				        || searchList.get(position).getPlatform().equals("2"))
				{

					intent = new Intent(SearchActivity.this,
					        VodPlayerActivity.class);
					bundle = new Bundle();
					asset.setResourceCode(searchList.get(position)
					        .getResourceCode());
					asset.setType("" + searchList.get(position).getType());
					asset.setAssetName(searchList.get(position).getResourceName());
					bundle.putSerializable("assetlist", asset);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("Platform", "1");
					intent.putExtra("lujing1", "搜索");
					intent.putExtra("lujing2", lujing2);
					startActivity(intent);
				}
				else
				{
					intent = new Intent(SearchActivity.this,
					        VodPlayerActivity.class);
					bundle = new Bundle();
					asset.setResourceCode(searchList.get(position)
					        .getResourceCode());
					asset.setType("" + searchList.get(position).getType());
					asset.setAssetName(searchList.get(position).getResourceName());
					bundle.putSerializable("assetlist", asset);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("Platform", "0");
					intent.putExtra("lujing1", "搜索");
					intent.putExtra("lujing2", lujing2);
					startActivity(intent);
				}
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		// Cancel empties the box, hides the results grid and brings back the popular and history
		// panels. Every click, cancel included, then goes on to BaseActivity.onClick.
		switch (v.getId())
		{
			case R.id.tv_cancel:
				if (et_sousuo != null)
				{
					et_sousuo.setText("");
					gv3.setVisibility(v.GONE);
					dajia.setVisibility(View.VISIBLE);
					lishi.setVisibility(View.VISIBLE);
				}
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Records a page view on each resume; onPause sends a heartbeat to the same tracker.
		GridsumWebDissector.getInstance().trackPageView(this);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		GridsumWebDissector.getInstance().trackHeartBeat();
	}
}
