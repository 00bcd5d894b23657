/*
 * Lists course videos by title and speaker. A tap opens VodPlayerActivity for the asset, passing
 * the two lujing path labels, and then records a click event with GridsumWebDissector. A null
 * entry in datas is drawn as a transparent placeholder row with no text and no click handler.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetListInfo;
import com.galtedex.ott.pad.gehua.view.util.IDFTextUtil;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;
import com.gridsum.tracker.GridsumWebDissector;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频相关推荐|播放列表适配器
 *
 */
public class CourseVideoListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private boolean isInfragment = false;
	private List<AssetListInfo> datas = new ArrayList<AssetListInfo>();
	/**
	 * One AssetList is reused by every tap; its resource code and type are overwritten before it
	 * goes into the Bundle, and its asset name is not set here.
	 */
	private AssetList asset = new AssetList();
	private Context mActivity;

	private String lujing1;
	private String lujing2;
	private Activity activity;

	public CourseVideoListAdapter(Context context,Activity activity,
						List<AssetListInfo> datas,String lujing1,String lujing2) {
		mInflater = LayoutInflater.from(context);
		this.mActivity = context;
		this.datas = datas;
		this.lujing1 = lujing1;
		this.lujing2 = lujing2;
		this.activity = activity;
	}
	
	/**
	 * This constructor leaves datas as the empty list created at the field, so getCount returns 0,
	 * and lujing1, lujing2 and activity stay null.
	 */
	public CourseVideoListAdapter(Context context, boolean isInfragment){
		mInflater = LayoutInflater.from(context);
		this.mActivity = context;
		this.isInfragment = isInfragment;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView mCourseName;
		TextView mCourseSpeeker;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled placeholder row has no holder, so it is inflated anew like a missing one.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.course_video_item, null);
			holder.mCourseName = (TextView) convertView.findViewById(R.id.course_name);
			holder.mCourseSpeeker = (TextView) convertView.findViewById(R.id.course_speaker);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final	AssetListInfo recommendItem = datas.get(position);
		if (recommendItem == null) {
			// For a null item, the placeholder replaces the view bound above and is returned as it
			// is, without a holder or a click listener.
			convertView = mInflater.inflate(R.layout.video_item_transparent, parent, false);
			convertView.setVisibility(View.VISIBLE);
		} else {
			if(!IDFTextUtil.isNull(recommendItem.getAssetName())){
				holder.mCourseName.setText(recommendItem.getAssetName());
			}else{
				holder.mCourseName.setText("");
			}
			if(!IDFTextUtil.isNull(recommendItem.getLeadingActor())){
				// A missing speaker shows "主讲：无" rather than an empty label.
				holder.mCourseSpeeker.setText("主讲：" + recommendItem.getLeadingActor());
			}else{
				holder.mCourseSpeeker.setText("主讲：无");
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, VodPlayerActivity.class);
					Bundle bundle = new Bundle();
					asset.setResourceCode(recommendItem.getResourceCode());
					asset.setType(recommendItem.getType() + "");
					bundle.putSerializable("assetlist", asset);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "0");
					intent.putExtra("number",  "1");
					intent.putExtra("Platform", "0");
					intent.putExtra("lujing1", lujing1);
					intent.putExtra("lujing2", lujing2);
					mActivity.startActivity(intent);

					// Tags sent with the click event: a fixed page name, lujing2 as the column, an
					// empty position and a fixed action type.
					ArrayList<Pair<String, String>> pairs = new ArrayList<>();
					pairs.add(new Pair<String, String>("页面","北京数字学校"));
					pairs.add(new Pair<String, String>("栏目",lujing2));
					pairs.add(new Pair<String, String>("位置",""));//不需要传
					pairs.add(new Pair<String, String>("行为类型","点击"));//(固定）
					// The Activity from the first constructor is the tracking context, and the
					// asset name is the event label.
					GridsumWebDissector.getInstance().trackEvent(activity, "", recommendItem.getAssetName(), "", 200,pairs);

				}
			});
		}
		return convertView;
	}
}
