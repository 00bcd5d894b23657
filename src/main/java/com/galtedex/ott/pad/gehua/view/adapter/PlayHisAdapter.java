/*
 * Binds a list of playback bookmarks to history rows and, on a row tap, either toggles that
 * bookmark's selection or opens the video player. getView shows the saved position as a clock time
 * and the name with its last two characters cut. It also reads a per-name counter from the current
 * user's preferences. Edit mode, the selection list and the delete label are static members of
 * PlayHistoryFragment shared with that screen, so this adapter and the fragment change the same
 * selection state. Each tap that plays copies the bookmark's fields into one reused AssetList and
 * puts it in the intent bundle.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.fragment.PlayHistoryFragment;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.BookMark;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;

import java.util.List;

public class PlayHisAdapter extends BaseAdapter {

	private List<BookMark> bookMarks;
	private Context mContext;
	/**
	 * Preferences file named by the session's user code, so each user keeps separate counters; it
	 * is read only in getView.
	 */
	private SharedPreferences sp;
	
	Session session=Session.getInstance();
	 /**
	  * A single instance serves every row: each play tap overwrites its code, name and type before
	  * it is put in the bundle.
	  */
	 private AssetList asset=new AssetList();

	public PlayHisAdapter(List<BookMark> bookMarks, Context context) {
		this.bookMarks = bookMarks;
		this.mContext = context;
		sp=mContext.getSharedPreferences(session.getUserCode(), Context.MODE_PRIVATE);

	}

	@Override
	public int getCount() {
		return bookMarks.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position index itself, not the BookMark; callers must index bookMarks
		// themselves.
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
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.item_playhistory, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.toNext = (TextView) convertView.findViewById(R.id.toNext);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		// These are final locals so the listener created below captures this row's checkbox and
		// bookmark; the listener is replaced on every bind, so a recycled view never acts on its
		// previous row.
		final ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
		final BookMark bookMark = bookMarks.get(position);
		
		int booktime=bookMark.getBookMark();
		
		// The bookmark value is taken as seconds: 3725 gives hour 1, min 62 % 60 = 2, sec 5, shown
		// as "01:02:05" after zero padding.
		int hour=booktime/60/60;
		int min=booktime/60%60;
		int sec=booktime%60;
		String hourString = hour<10?"0"+hour:""+hour;
		String minString = min<10?"0"+min:""+min;
		String secString = sec<10?"0"+sec:""+sec;
		
		
		// Drops the last two characters, then one trailing underscore: "Drama_12" becomes "Drama_"
		// and then "Drama". A name shorter than two characters makes substring throw.
		String name=bookMark.getResourceName().substring(0, bookMark.getResourceName().length()-2);
		if(name.endsWith("_")){
		
		name=name.substring(0, name.length()-1);

		}
		
		// The key is the trimmed name plus "1". A missing key reads as 0. Each row keeps its own
		// value for its click.
		final int count=sp.getInt(name+"1", 0);

		
		
		// Both branches set the same text; the counter only matters where a tap passes it to the
		// player.
		if(count!=0){
			
		holder.tv_progress.setText("已观看至"+hourString+":"+minString+":"+secString);
			
		}else{
		holder.tv_progress.setText("已观看至"+hourString+":"+minString+":"+secString);

		}
		// The checkbox state comes from the shared selection list, so it survives scrolling and
		// view reuse.
		if (PlayHistoryFragment.isEdit) { // 处于编辑模式下
			iv_select.setVisibility(View.VISIBLE);
			if (PlayHistoryFragment.selectedCollections.contains(bookMarks.get(position))) {
				iv_select.setImageResource(R.drawable.checkbox_select2x);
			} else {
				iv_select.setImageResource(R.drawable.checkbox_unselect_002x);
			}

		} else {
			iv_select.setVisibility(View.GONE);
		}
		final String resourceName = bookMark.getResourceName();
		holder.tv_name.setText(resourceName);
		convertView.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				if (PlayHistoryFragment.isEdit) { // 处于编辑模式下
					if (PlayHistoryFragment.selectedCollections.contains(bookMarks.get(position))) {
						PlayHistoryFragment.selectedCollections.remove(bookMarks.get(position));
						iv_select.setImageResource(R.drawable.checkbox_unselect_002x);
					} else {
						PlayHistoryFragment.selectedCollections.add(bookMarks.get(position));
						iv_select.setImageResource(R.drawable.checkbox_select2x);
					}
					// The delete label turns the can_del colour while at least one bookmark is
					// selected and the my_grey colour when none are.
					if (PlayHistoryFragment.selectedCollections.size() != 0) {
						PlayHistoryFragment.tv_del.setTextColor(mContext.getResources().getColor(R.color.can_del));
					}
					else {
						PlayHistoryFragment.tv_del.setTextColor(mContext.getResources().getColor(R.color.my_grey));
					}

				}else{
					
					
					
					// Repeats the display trimming so the player gets the same shortened name the
					// counter key was built from.
					String name=bookMark.getResourceName();
					
					String trimmedName=name.substring(0, name.length()-2);
					
					if(trimmedName.endsWith("_")){
						
						trimmedName=trimmedName.substring(0, trimmedName.length()-1);

					}
					
					// Platform "1" or "2" launches with Platform "1" and no counter. Any other
					// non-null value launches with Platform "0" and the counter. A null platform
					// takes the branch that derives the type from the video type.
					if(bookMark.getPlatform() != null){
						if(bookMark.getPlatform().equals("1") || bookMark.getPlatform().equals("2")){
							Intent intent = new Intent(mContext,VodPlayerActivity.class);
							Bundle bundle=new Bundle();
						    asset.setResourceCode(bookMark.getResourceCode());
						    asset.setAssetName(trimmedName);
						    asset.setType(bookMark.getType()+"");
						  
			    				intent.putExtra("Platform", "1");
						    bundle.putSerializable("assetlist", asset);
							intent.putExtra("bundle", bundle);
							 intent.putExtra("LiveVod", "0");
							
		                    intent.putExtra("lujing1", "播放记录");
		                    
							mContext.startActivity(intent);
							
						}else{
							Intent intent = new Intent(mContext,VodPlayerActivity.class);
							Bundle bundle=new Bundle();
						    asset.setResourceCode(bookMark.getResourceCode());
						    asset.setAssetName(trimmedName);
						    asset.setType(bookMark.getType()+"");
						    bundle.putSerializable("assetlist", asset);
							intent.putExtra("bundle", bundle);
							 intent.putExtra("LiveVod", "0");
							// Only this branch passes the stored counter to the player.
							intent.putExtra("count", count);

			    				intent.putExtra("Platform", "0");
		                    intent.putExtra("lujing1", "播放记录");
		                    
							mContext.startActivity(intent);
							
						}
					}else{
						Intent intent = new Intent(mContext,VodPlayerActivity.class);
						Bundle bundle=new Bundle();
					    asset.setResourceCode(bookMark.getResourceCode());
					    asset.setAssetName(trimmedName);
					    // With no platform, video type 0 maps to asset type "1" and any other
					    // value to "0".
					    if(bookMark.getVideoType() ==0){
					    	asset.setType("1");
					    }else{
					    	asset.setType("0");
					    }
					    
					    System.out.println("assetListInfo:"+bookMark.toString());
					    bundle.putSerializable("assetlist", asset);
						intent.putExtra("bundle", bundle);
						 intent.putExtra("LiveVod", "0");

		    				intent.putExtra("Platform", "0");
	                    intent.putExtra("lujing1", "播放记录");
	                    
						mContext.startActivity(intent);
						
					}
					
					
				}

			}

		});

		return convertView;
	}

	/**
	 * Caches the row's text views; it is stored as the view tag when a row is first inflated.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_progress;
		TextView toNext;
	}
}
