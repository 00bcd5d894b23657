/*
 * Binds search results to poster tiles, sizing each poster from the screen width when a tile is
 * first inflated and reusing tiles through a tag-held holder. Each bind sets the title, loads the
 * first poster's local path or clears the image, and shows a platform badge for platforms "1" and
 * "2".
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.module.vod.SearchList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, which it keeps by
	 * reference.
	 */
	private List<SearchList> list = new ArrayList<SearchList>();

	public SearchAdapter(Context context, List<SearchList> lists) {
		super();
		this.list = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the SearchList item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The row id is its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vod_item, null);
			holder.postView = (ImageView) convertView.findViewById(R.id.asset_postor);
			 /** 获得屏幕的宽度 */ 
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
            int width = wm.getDefaultDisplay().getWidth(); 
			// Integer division runs left to right: width 1080 gives 1080 / 5 = 216, 216 / 9 = 24,
			// 24 * 11 = 264 pixels; the remainders are lost before multiplying.
			int height = width/5/9*11;
			ViewGroup.LayoutParams lp = holder.postView.getLayoutParams();
			lp.height = height;
			holder.postView.setLayoutParams(lp);
			holder.titleText = (TextView) convertView.findViewById(R.id.asset_name);
			holder.postViewbg = (ImageView) convertView.findViewById(R.id.vod_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchList searchResult = list.get(position);
		System.out.println(searchResult.toString());
		// A missing or empty name sets an empty title so a reused tile does not keep the previous
		// title.
		if(searchResult.getResourceName() != null && !searchResult.getResourceName().equals("")){
			holder.titleText.setText(searchResult.getResourceName());
		}else{
			holder.titleText.setText("");
		}
		// Only the first poster is used, and only when its local path is non-empty. getPosters()
		// must not return null. Without one, the loader clears the row's image and cancels its load.
		if((searchResult.getPosters()).size() >0 && ((searchResult.getPosters()).get(0) != null) && (searchResult.getPosters()).get(0).getLocalPath() != null && !(searchResult.getPosters()).get(0).getLocalPath().equals("")){
			ImageLoader.getInstance().displayImage((searchResult.getPosters()).get(0).getLocalPath(), holder.postView);
		}else{
			ImageLoader.getInstance().displayImage(null, holder.postView);
		}
		// Comparing from the literal side handles a null platform, which falls to the hidden
		// badge.
		if("1".equals(searchResult.getPlatform())){
				holder.postViewbg.setBackgroundResource(R.drawable.add_pic1);
				holder.postViewbg.setVisibility(View.VISIBLE);
			}else if("2".equals(searchResult.getPlatform())){
				holder.postViewbg.setBackgroundResource(R.drawable.add_pic2);
				holder.postViewbg.setVisibility(View.VISIBLE);
			}else{
				holder.postViewbg.setVisibility(View.GONE);
			}
		return convertView;
	}

	/**
	 * Holds the poster, badge and title views of one tile.
	 */
	private class ViewHolder {
		public ImageView postView ;
		public ImageView postViewbg ;
		public TextView titleText ;
	}

	
}
