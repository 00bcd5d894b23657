/*
 * Lists channels with a checkbox showing whether each is a favourite, and lets a tap toggle it.
 * favList holds the asset IDs of favourite channels and is the adapter's only record of selection:
 * getView reads it to draw each box, and a tap changes it, redraws the box and then calls
 * addFavority or removeFavority to tell the server. Both calls build a signed GET URL the same way
 * and report the server's answer with a Toast.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.TreeMap;

public class ChannelFavoriteAdapter extends BaseAdapter {

	private Context context;
	private List<ChannelInfo> list;
	/**
	 * Asset IDs of favourite channels; the caller's list is kept and changed in place by taps, so
	 * the caller sees every toggle.
	 */
	private List<String> favList;
	Session session = Session.getInstance();
	/**
	 * One HttpUtils instance sends both the add and the remove requests.
	 */
	HttpUtils httpUtils = new HttpUtils();

	public ChannelFavoriteAdapter(Context context, List<ChannelInfo> list,
			List<String> favList) {
		this.context = context;
		this.list = list;
		this.favList = favList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_channel_favorite, null);
			holder.channel_icon = (ImageView) convertView
					.findViewById(R.id.channel_icon);
			holder.channel_name = (TextView) convertView
					.findViewById(R.id.channel_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// channel_select is not kept in ViewHolder, so it is looked up on every bind; the final
		// local lets the click listener below redraw this row's box.
		final ImageView channel_select = (ImageView) convertView
				.findViewById(R.id.channel_select);
		final ChannelInfo info = list.get(position);

		// 其他UI适配
		holder.channel_name.setText(info.getChannelName());

		// Recycled rows keep the last icon they showed, so the box is reset to unselected before
		// the favourite test; otherwise a row could show another channel's tick.
		channel_select.setImageResource(R.drawable.checkbox_unselect_002x);
		if (favList.size() != 0) {
			if (favList.contains(info.getAssetID())) {
				channel_select.setImageResource(R.drawable.checkbox_select2x);
			}
		}
		// A new listener is set on each bind, so the row always toggles the channel now at this
		// position, not the one the recycled view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list and the icon change at once; the server request follows, and its
				// outcome only shows a Toast or prints, so the list reflects the tap whatever the
				// reply.
				if (favList.contains(info.getAssetID())) {
					favList.remove(info.getAssetID());
					channel_select.setImageResource(R.drawable.checkbox_unselect_002x);
					removeFavority(info.getAssetID());
				} else {
					favList.add(info.getAssetID());
					channel_select.setImageResource(R.drawable.checkbox_select2x);
					addFavority(info.getAssetID());
				}
				
			}
		});
		return convertView;
	}

	/**
	 * 添加收藏接口
	 * 
	 * @param resourceCode
	 */
	public void addFavority(String resourceCode) {
		// TreeMap keeps the parameters sorted by key, so the same inputs always reach
		// HttpTask.getUrl in the same order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V002");
		map.put("userCode", session.getUserCode());
		map.put("resourceCode", resourceCode);

		String url = HttpTask.getUrl(InterfaceURL.ADD_CHANNEL, map);

		try {
			// authKey is the MD5 of the full URL with a fixed suffix appended; if hashing throws,
			// the URL is sent without authKey.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url = url + "&authKey=" + authKey;// ?接在url后面，&接在参数后面
		} catch (Exception e) {

			e.printStackTrace();
		}
		System.out.println("url:" + url);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(error + ":" + msg);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String response = responseInfo.result;
				System.out.println("response:" + response);
				JSONObject jsonObject = JSON.parseObject(response);
				// A ret of "0" means the server accepted the change; any other value shows the
				// server's retInfo text instead.
				String ret = jsonObject.getString("ret");
				System.out.println("ret:" + ret);

				// 接口错误处理
				if (ret.equals("0")) {
					Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, jsonObject.getString("retInfo"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 取消收藏接口
	 * 
	 * @param resourceCode
	 */
	public void removeFavority(String resourceCode) {
		// Same steps as addFavority, but against DEL_CHANNEL and without printing the URL or the
		// raw response.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V002");
		map.put("userCode", session.getUserCode());
		map.put("resourceCode", resourceCode);

		String url = HttpTask.getUrl(InterfaceURL.DEL_CHANNEL, map);

		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url = url + "&authKey=" + authKey;// ?接在url后面，&接在参数后面
		} catch (Exception e) {

			e.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(error + ":" + msg);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String response = responseInfo.result;
				JSONObject jsonObject = JSON.parseObject(response);
				String ret = jsonObject.getString("ret");
				System.out.println("ret:" + ret);

				// 接口错误处理
				if (ret.equals("0")) {
					Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, jsonObject.getString("retInfo"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	class ViewHolder {
		ImageView channel_icon;
		TextView channel_name;
	}
}
