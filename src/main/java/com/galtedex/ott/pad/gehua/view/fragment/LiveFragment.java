package com.galtedex.ott.pad.gehua.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.live.LivePinDaoFragment;
import com.galtedex.ott.pad.gehua.view.live.LiveTimeListFragment;

/**
 * 直播|回看：“按频道”显示频道分类（LivePinDaoFragment），“按节目”显示节目时间表（LiveTimeListFragment）。
 */
public class LiveFragment extends Fragment implements View.OnClickListener {

	private TextView channel_layout;
	private TextView time_layout;
	private LivePinDaoFragment pinDaoFragment;
	private LiveTimeListFragment timeListFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live, container, false);
		channel_layout = (TextView) view.findViewById(R.id.channel_layout);
		time_layout = (TextView) view.findViewById(R.id.time_layout);
		channel_layout.setOnClickListener(this);
		time_layout.setOnClickListener(this);
		onClick(channel_layout);
		return view;
	}

	@Override
	public void onClick(View v) {
		boolean channel = v == channel_layout;
		channel_layout.setBackgroundResource(channel ? R.drawable.segmented_controllers_01 : R.drawable.segmented_controllers_00);
		time_layout.setBackgroundResource(channel ? R.drawable.segmented_controllers_00 : R.drawable.segmented_controllers_01);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if (channel && pinDaoFragment == null) {
			pinDaoFragment = new LivePinDaoFragment();
			ft.add(R.id.reirong_live, pinDaoFragment);
		}
		if (!channel && timeListFragment == null) {
			// 节目时间表显示首页“热门直播”的频道（channelType 1013）
			timeListFragment = new LiveTimeListFragment();
			Bundle args = new Bundle();
			args.putString("arg", "1013");
			args.putString("lujing3", "热门直播");
			timeListFragment.setArguments(args);
			ft.add(R.id.reirong_live, timeListFragment);
		}
		if (channel) {
			ft.show(pinDaoFragment);
			if (timeListFragment != null) {
				ft.hide(timeListFragment);
			}
		} else {
			ft.show(timeListFragment);
			if (pinDaoFragment != null) {
				ft.hide(pinDaoFragment);
			}
		}
		ft.commit();
	}
}
