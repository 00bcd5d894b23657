/*
 * Binds AssetList items to vod_item cells for an AdapterView. Each cell shows the asset name, its
 * first poster loaded through Universal Image Loader, and a badge chosen by platform. The poster
 * height is set once per inflated cell from the screen width. A ViewHolder stored in the tag
 * carries the views across recycling, so each bind resets the name, image and badge.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院Adapter
 */

public class MovieAdapter extends BaseAdapter {
	private List<AssetList> list = new ArrayList<AssetList>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;

	/**
	 * Keeps the caller's list itself, so getCount fails on a null list.
	 */
	public MovieAdapter(Context context, List<AssetList> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the AssetList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.vod_item, null);
			holder.postView = (ImageView) convertView.findViewById(R.id.asset_postor);
			 WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
             int width = wm.getDefaultDisplay().getWidth();
             // Sets the poster height to 11/9 of a fifth of the screen width, using integer steps:
             // a width of 1280 gives 1280/5 = 256, then 256/9 = 28, then 28*11 = 308 pixels.
             int height=width/5/9*11;
             ViewGroup.LayoutParams lp =holder.postView.getLayoutParams();
             lp.height=height;
             holder.postView.setLayoutParams(lp);
			holder.titleText = (TextView) convertView.findViewById(R.id.asset_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Looked up on each bind, because the holder does not fill this field at inflation.
		holder.postViewbg = (ImageView) convertView.findViewById(R.id.vod_background);
		AssetList assetList = list.get(position);
		// An empty string, rather than a fallback label, clears a name left by a recycled cell.
		if (assetList.getAssetName() != null && !assetList.getAssetName().equals("")) {
			holder.titleText.setText(assetList.getAssetName());
		} else {
			holder.titleText.setText("");
		}
			// getPosterInfo() must not be null. Only the first poster is used. The row's image is
			// cleared, and its load cancelled, first, so an asset without a poster shows none.
			ImageLoader.getInstance().displayImage(null, holder.postView);
			if (assetList.getPosterInfo().size() != 0) {
				String imageUrl = assetList.getPosterInfo().get(0).getLocalPath();
				if (assetList.getPosterInfo().get(0).getLocalPath() != null
						&& !assetList.getPosterInfo().get(0).getLocalPath().equals("")) {
					ImageLoader.getInstance().displayImage(imageUrl, holder.postView);
				}
			}
			// Platform "1" or "2" picks a badge. Any other value hides it, which clears a badge
			// from a recycled cell.
			if("1".equals(assetList.getPlatform())){
				holder.postViewbg.setBackgroundResource(R.drawable.add_pic1);
				holder.postViewbg.setVisibility(View.VISIBLE);
			}else if("2".equals(assetList.getPlatform())){
				holder.postViewbg.setBackgroundResource(R.drawable.add_pic2);
				holder.postViewbg.setVisibility(View.VISIBLE);
			}else{
				holder.postViewbg.setVisibility(View.GONE);
			}
		return convertView;
	}

	private class ViewHolder {
		public ImageView postView;
		public TextView titleText;
		public ImageView postViewbg;
	}
}
