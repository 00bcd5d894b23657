/*
 * Inflates the pull-to-refresh header and switches its parts among three looks: pulling, ready to
 * release, and refreshing. PullDownScrollView measures the returned layout to get its height and
 * calls these methods as the pull goes on. showLastRefresh puts the header back in the idle
 * pulling look.
 */
package com.galtedex.ott.pad.gehua.view.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;

/**
 * 下拉刷新的头部: 箭头/进度/提示/上次刷新时间
 */
public class PullDownElasticImp {

	private View layout;
	private ImageView arrow;
	private ProgressBar progressBar;
	private TextView tip;
	private TextView time;

	public PullDownElasticImp(Context context) {
		layout = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, null);
		arrow = (ImageView) layout.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) layout.findViewById(R.id.head_progressBar);
		tip = (TextView) layout.findViewById(R.id.refresh_hint);
		time = (TextView) layout.findViewById(R.id.refresh_time);
	}

	public View getElasticLayout() {
		return layout;
	}

	/** 拉过头部高度时为松开刷新, 否则为下拉刷新 */
	public void setReleaseState(boolean release) {
		// The arrow turns 180 degrees to point the other way once the pull is far enough.
		arrow.setRotation(release ? 180 : 0);
		tip.setText(release ? "松开刷新" : "下拉刷新");
	}

	public void showRefreshing() {
		// Arrow and spinner swap visibility here; showLastRefresh swaps them back.
		arrow.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		tip.setText("正在刷新...");
	}

	public void showLastRefresh(String lastRefreshTime) {
		progressBar.setVisibility(View.GONE);
		arrow.setVisibility(View.VISIBLE);
		setReleaseState(false);
		time.setText(lastRefreshTime);
	}
}
