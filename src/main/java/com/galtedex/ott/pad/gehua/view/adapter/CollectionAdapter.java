/*
 * Shows the user's favourite assets as poster tiles and handles taps in two modes set by
 * MyCollectionFragment's static state. With isEdit on, each tile shows a checkbox, and a tap adds
 * or removes its entry in selectedCollections and recolours tv_del. With isEdit off, a tap opens
 * VodPlayerActivity for that asset. getView binds the name and poster from each AssetListInfo and
 * keeps the poster URL so the click can pass it to the player.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.fragment.MyCollectionFragment;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetListInfo;
import com.galtedex.ott.pad.gehua.view.util.GHPosterUtil;
import com.galtedex.ott.pad.gehua.view.util.IDFTextUtil;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

	private List<AssetListInfo> userFavourites;
	private Context mContext;
	/**
	 * Poster URL of the row bound last; the field is shared by all rows, so each bind copies it
	 * into a final local for its own listener.
	 */
	private  String url;
	/**
	 * One AssetList is reused by every tap: its resource code, type and name are overwritten
	 * before it is put in the Bundle.
	 */
	private AssetList asset = new AssetList();
	

	public CollectionAdapter(Context mContext,
			List<AssetListInfo> userFavourites) {
		this.mContext = mContext;
		this.userFavourites = userFavourites;

	}

	@Override
	public int getCount() {
		return userFavourites.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_collection, null);
			holder = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Poster height is 11/9 of a fifth of the screen width, with integer division at each
			// step: a 1280-pixel width gives 1280/5 = 256, 256/9 = 28, 28*11 = 308 pixels. It is
			// set only when a view is first inflated, and recycled views keep it.
			int height = (width/5/9)*11;
			ViewGroup.LayoutParams lp = holder.iv.getLayoutParams();
			lp.height = height;
			holder.iv.setLayoutParams(lp);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// iv_point is looked up on each bind rather than held in ViewHolder; the final local lets
		// the listener change this row's checkbox.
		final ImageView iv_point = (ImageView) convertView
				.findViewById(R.id.iv_point);

		final AssetListInfo assetListInfo = userFavourites.get(position);

		// 适配UI
		if (IDFTextUtil.isNull(assetListInfo)) {

		} else if (IDFTextUtil.isNull(holder)) {

		} else {
			if (!IDFTextUtil.isNull(assetListInfo.getAssetName())) {
				holder.tv_name.setText(assetListInfo.getAssetName());
			} else {
				holder.tv_name.setText("");
			}

			url = GHPosterUtil
					.getAssetPosterUrl((assetListInfo.getPosterInfo()));
			// With an empty poster URL, any pending Picasso load on this recycled ImageView is
			// cancelled, so an earlier row's poster cannot arrive later and replace the default
			// image.
			if (!TextUtils.isEmpty(url)) {
				Picasso.with(mContext).load(url)
						.resize(150, 200)
						.placeholder(R.drawable.default_poster)
						.error(R.drawable.default_poster).centerCrop()
						.into(holder.iv);
			} else {
				Picasso.with(mContext).cancelRequest(holder.iv);
				holder.iv.setImageResource(R.drawable.default_poster);
			}
		}
		// 此条目的海报地址，供点击时传给播放器
		final String posterUrl = url;

		// 点击编辑键，改变UI
		if (MyCollectionFragment.isEdit) {
			// In edit mode the checkbox shows whether this entry is in the fragment's shared
			// selectedCollections, matched through the list's contains.
			iv_point.setVisibility(View.VISIBLE);
			if (MyCollectionFragment.selectedCollections.contains(userFavourites.get(position))) {
				iv_point.setImageResource(R.drawable.checkbox_select2x);
			} else {
				iv_point.setImageResource(R.drawable.checkbox_unselect_012x);
			}
		} else {
			iv_point.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (MyCollectionFragment.isEdit) {
					// 编辑状态
					if (MyCollectionFragment.selectedCollections.contains(userFavourites.get(position))) {
						MyCollectionFragment.selectedCollections.remove(userFavourites.get(position));
						iv_point.setImageResource(R.drawable.checkbox_unselect_012x);
					} else {
						MyCollectionFragment.selectedCollections.add(userFavourites.get(position));
						iv_point.setImageResource(R.drawable.checkbox_select2x);
					}
					
					// The delete label is coloured as active while at least one item is selected,
					// and grey once the selection is empty.
					if (MyCollectionFragment.selectedCollections.size() != 0) {
						MyCollectionFragment.tv_del.setTextColor(mContext
								.getResources().getColor(R.color.can_del));
					} else {
						MyCollectionFragment.tv_del.setTextColor(mContext
								.getResources().getColor(R.color.my_grey));
					}
				} else {// 非编辑状态跳转至影片播放界面
					System.out.println("收藏asset:" + asset.toString());
					// A platform of "1" or "2" sends Platform "1" to the player; any other value,
					// or none, sends "0". All other extras are the same in every branch.
					if (assetListInfo.getPlatform() != null) {
						if (assetListInfo.getPlatform().equals("1")
								|| assetListInfo.getPlatform().equals("2")) {
							// 直接调用播放器接口，参数为资产代码

							Intent intent = new Intent(mContext,
									VodPlayerActivity.class);
							Bundle bundle = new Bundle();

							asset.setResourceCode(assetListInfo
									.getResourceCode());
							asset.setType(assetListInfo.getType() + "");
							asset.setAssetName(assetListInfo.getAssetName());
							bundle.putSerializable("assetlist", asset);

							intent.putExtra("bundle", bundle);
							intent.putExtra("LiveVod", "0");
							intent.putExtra("Platform", "1");
							// posterUrl is the poster URL captured when this row was last bound.
							intent.putExtra("url", posterUrl);
							intent.putExtra("lujing1", "我的收藏");
							mContext.startActivity(intent);

						} else {

							Intent intent = new Intent(mContext,
									VodPlayerActivity.class);
							Bundle bundle = new Bundle();

							asset.setResourceCode(assetListInfo
									.getResourceCode());
							asset.setType(assetListInfo.getType() + "");
							asset.setAssetName(assetListInfo.getAssetName());
							bundle.putSerializable("assetlist", asset);
							intent.putExtra("bundle", bundle);
							intent.putExtra("LiveVod", "0");
							intent.putExtra("Platform", "0");
							intent.putExtra("url", posterUrl);
							intent.putExtra("lujing1", "我的收藏");
							mContext.startActivity(intent);
						}

					} else {
						Intent intent = new Intent(mContext,
								VodPlayerActivity.class);
						Bundle bundle = new Bundle();

						asset.setResourceCode(assetListInfo.getResourceCode());
						asset.setType(assetListInfo.getType() + "");
						asset.setAssetName(assetListInfo.getAssetName());
						bundle.putSerializable("assetlist", asset);
						intent.putExtra("bundle", bundle);
						intent.putExtra("LiveVod", "0");
						intent.putExtra("Platform", "0");
						intent.putExtra("url", posterUrl);
						intent.putExtra("lujing1", "我的收藏");
						mContext.startActivity(intent);
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView tv_name;
	}
}
