/*
 * Lets a banner ViewPager tell a tap from a swipe. It records where a touch went down, and on
 * release within the touch slop of that point on both axes it calls the listener. Every event
 * still reaches ViewPager, so swiping pages works as usual.
 */
package com.galtedex.ott.pad.gehua.view.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 轮播图ViewPager, 单击(非滑动)时通知监听
 */
public class TagScrollView extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener onSingleTouchListener;
	private int touchSlop;
	private float downX, downY;

	public TagScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The distance, scaled to screen density, that a finger may drift and still count as a
		// tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (onSingleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
