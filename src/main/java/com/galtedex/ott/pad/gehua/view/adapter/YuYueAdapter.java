/*
 * Binds reserved programme bookings to rows showing a day label, start time, channel, programme
 * name and a state label. The state label is chosen by comparing begin and end seconds with the
 * current time. A tap either toggles the booking in the selection shared through YuYueFragment's
 * static members, or starts LivePlayerActivity and finishes the hosting activity. The tap reads
 * the state label getView wrote, so the launch mode follows the state at bind time. The launch is
 * live for a row labelled as live and a lookback request with begin and end times otherwise.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.fragment.YuYueFragment;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.Books;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.util.DateUtility;

import java.util.List;

public class YuYueAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One instance is reused by every tap; its asset id and video type are overwritten before each
	 * launch.
	 */
	private ChannelInfo channelInfo=new ChannelInfo();

	private List<Books> yuyueList;

	public YuYueAdapter(Context context, List<Books> yuyueList) {
		this.context = context;
		this.yuyueList = yuyueList;
	}

	@Override
	public int getCount() {
		return yuyueList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the Books item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_yuyue, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.channel_name = (TextView) convertView.findViewById(R.id.channel_name);
			holder.program_name = (TextView) convertView.findViewById(R.id.program_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final locals so the listener built below reads this row's state label and checkbox;
		// tv_state and iv_select are looked up again on each bind, not kept in the holder.
		final TextView  tv_state = (TextView) convertView.findViewById(R.id.tv_state);
		ImageView  iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
		final ImageView  iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
		final Books books = yuyueList.get(position);
		 String eventDate = books.getEventDate();
		 // Yesterday, today and tomorrow are decided by DateUtility; any other date falls to the
		 // month-day text below.
		 if(DateUtility.isYesterday(eventDate)){
			 holder.tv_date.setText("昨天");
		 }else if(DateUtility.isToday(eventDate)){
			 holder.tv_date.setText("今天");
		 }else if(DateUtility.isTommorrow(eventDate)){
			 holder.tv_date.setText("明天");
		 }else{
			 // The event date must split on "-" into at least three parts; the second and third
			 // are shown as month and day, else the index throws.
			 String[] dateParts = eventDate.split("-");
			 holder.tv_date.setText(dateParts[1]+"月"+dateParts[2]+"日");
		 }
		 String beginTime = books.getBeginTime();
		 String endTime = books.getEndTime();
		 // The begin time must contain a space and the part after it at least two colon-separated
		 // fields: a part "20:30:00" shows "20:30".
		 String  beginClock = beginTime.split(" ")[1];
		 String[] beginClockParts = beginClock.split(":");
		 holder.tv_time.setText(beginClockParts[0]+":"+beginClockParts[1]);
		 
		 long beginSeconds=DateUtility.dataToSeconds(beginTime);
		 long nowSeconds=DateUtility.dataToSeconds(DateUtility.getNowTime());
		 long endSeconds=DateUtility.dataToSeconds(endTime);
		 // Begin after now gives the not-started label with no background.
		 if(beginSeconds>nowSeconds){
			 tv_state.setText("尚未开始"); 
			 tv_state.setTextColor(context.getResources().getColor(R.color.live_gray));
			 tv_state.setBackgroundResource(0);
			 tv_state.setVisibility(View.VISIBLE);
		 }else if(beginSeconds<nowSeconds &&endSeconds>nowSeconds){
			 tv_state.setText("直播中");
			 tv_state.setTextColor(context.getResources().getColor(R.color.progrom_name));
			 tv_state.setBackgroundResource(R.drawable.program_list_background_orange);
		     tv_state.setVisibility(View.VISIBLE);
		 }else{
			 tv_state.setText("回看");
			 tv_state.setTextColor(context.getResources().getColor(R.color.live_blue));
			 tv_state.setBackgroundResource(R.drawable.program_list_background_blue);
		     tv_state.setVisibility(View.VISIBLE);
		 }
		 String channelName = books.getChannelName();
		 holder.channel_name.setText(channelName);
		 String eventName = books.getEventName();
		 holder.program_name.setText(eventName);
		
		// In edit mode the state label and icon are hidden, and only the checkbox shows; outside
		// edit mode each state branch above has already made the label visible again.
		if(YuYueFragment.isEdit){ //处于编辑模式下
			iv_select.setVisibility(View.VISIBLE);
			tv_state.setVisibility(View.GONE);
			iv_state.setVisibility(View.GONE);
			if(YuYueFragment.selectedCollections.contains(yuyueList.get(position))){
				iv_select.setImageResource(R.drawable.checkbox_select2x);
			}
			else{
				iv_select.setImageResource(R.drawable.checkbox_unselect_002x);
			}
			
		}else{
			iv_select.setVisibility(View.GONE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Toggles membership in the shared selection list, then sets the delete label to
				 // the can_del colour while anything is selected and to my_grey otherwise.
				 if(YuYueFragment.isEdit){ //处于编辑模式下
					 if(YuYueFragment.selectedCollections.contains(yuyueList.get(position))){
							YuYueFragment.selectedCollections.remove(yuyueList.get(position));
							iv_select.setImageResource(R.drawable.checkbox_unselect_002x);
						}else{
							YuYueFragment.selectedCollections.add(yuyueList.get(position));
							iv_select.setImageResource(R.drawable.checkbox_select2x);
						}
					 if(YuYueFragment.selectedCollections.size() != 0){
							YuYueFragment.tv_del.setTextColor(context.getResources().getColor(R.color.can_del));
					 }else{
							YuYueFragment.tv_del.setTextColor(context.getResources().getColor(R.color.my_grey));
					} 
				}else{
					// The choice rests on the label text set during binding, not on a fresh time
					// check.
					if(tv_state.getText().equals("直播中")){
						channelInfo.setAssetID(books.getChannelResourceCode());
						// parseInt throws NumberFormatException if the booking's video type is not
						// a plain integer.
						channelInfo.setVideoType(Integer.parseInt(books.getVideoType()));
						 Intent intent = new Intent(context,LivePlayerActivity.class);
		                    Bundle bundle=new Bundle();
			                bundle.putSerializable("assetlist", channelInfo); 
		                    intent.putExtra("bundle", bundle); 
		                    intent.putExtra("LiveVod", "1");
		                    intent.putExtra("Platform", "0");
		                    intent.putExtra("liveHuiKan", "0");
		                    
		                    // The context must be an Activity, since it is cast and finished right
		                    // after the start.
		                    context.startActivity(intent);
		                   ((Activity)context).finish();
					}else{
					
					// Every label other than the live one, including not-started rows, launches
					// with Platform "5" and the booking's begin, end and event name.
					channelInfo.setAssetID(books.getChannelResourceCode());
					channelInfo.setVideoType(Integer.parseInt(books.getVideoType()));
					 Intent intent = new Intent(context,LivePlayerActivity.class);
	                    Bundle bundle=new Bundle();
		                bundle.putSerializable("assetlist", channelInfo); 
	                    intent.putExtra("bundle", bundle); 
	                    intent.putExtra("LiveVod", "1");
	                    intent.putExtra("Platform", "5");
	                    intent.putExtra("beginTime", books.getBeginTime());
	                    intent.putExtra("endTime", books.getEndTime());
	                    intent.putExtra("eventName", books.getEventName());
	                    intent.putExtra("liveHuiKan", "1");
	                    
	                    context.startActivity(intent);
	                   ((Activity)context).finish();
					}
				}
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds the views found at inflation; iv_icon is kept here but not set by getView.
	 */
	class ViewHolder{
		TextView tv_date ;
		TextView tv_time ;
		ImageView iv_icon  ;
		TextView  channel_name ;
		TextView  program_name ;
	   
	}

}
