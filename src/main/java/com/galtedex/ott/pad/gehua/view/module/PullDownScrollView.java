/*
 * Vertical LinearLayout that puts the PullDownElasticImp header at index 0, hidden by a negative
 * top margin equal to its height, with the scrolling content as child 1. It takes over a touch
 * stream once the finger moves down past the touch slop while the content cannot scroll up, then
 * moves the header by half the finger's travel. Releasing at or past the header height enters the
 * refreshing state and calls the listener. finishRefresh must be called to leave that state,
 * because touches are ignored until then.
 */
package com.galtedex.ott.pad.gehua.view.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新容器: 内容(ScrollView)在顶部时向下拉出头部, 松开超过头部高度即刷新
 */
public class PullDownScrollView extends LinearLayout {

	public interface RefreshListener {
		void onRefresh(PullDownScrollView view);
	}

	private RefreshListener refreshListener;
	private PullDownElasticImp elastic;
	private View header;
	private int headerHeight;
	private int touchSlop;
	private float downY;
	private boolean refreshing;

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setPullDownElastic(PullDownElasticImp elastic) {
		this.elastic = elastic;
		header = elastic.getElasticLayout();
		// Measured with an unspecified size, so the header's natural height is known before any
		// layout pass.
		header.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		headerHeight = header.getMeasuredHeight();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative margin of the full height keeps the header just above the visible area.
		lp.topMargin = -headerHeight;
		addView(header, 0, lp);
	}

	/** 结束刷新, 收起头部并显示刷新时间 */
	public void finishRefresh(String lastRefreshTime) {
		refreshing = false;
		elastic.showLastRefresh(lastRefreshTime);
		setHeaderMargin(-headerHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (elastic == null || refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Intercepts only a downward drag past the slop while child 1 is already at its top,
			// where canScrollVertically(-1) is false. Child 1 must exist by then.
			return ev.getY() - downY > touchSlop && !getChildAt(1).canScrollVertically(-1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (elastic == null || refreshing) {
			return false;
		}
		// Halving gives resistance: with a 60 px header, the finger must travel 120 px before a
		// release triggers a refresh.
		int offset = (int) (ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Clamped at 0, so dragging back up never moves the header above its hidden position.
			setHeaderMargin(Math.max(offset, 0) - headerHeight);
			elastic.setReleaseState(offset >= headerHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// ACTION_CANCEL is handled like a release, so a cancelled gesture past the threshold
			// still refreshes.
			if (offset >= headerHeight) {
				refreshing = true;
				setHeaderMargin(0);
				elastic.showRefreshing();
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			} else {
				setHeaderMargin(-headerHeight);
			}
			break;
		}
		// Consumes every event while idle, so the rest of the drag keeps arriving here after
		// interception.
		return true;
	}

	private void setHeaderMargin(int margin) {
		// Setting the params again requests a new layout with the changed margin.
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = margin;
		header.setLayoutParams(lp);
	}
}
