/*
 * Keeps the programme timeline rows in step. A touch marks the row as
 * LiveTimeListFragment.mTouchView, and only the row so marked passes its scroll offsets on to
 * LiveTimeListFragment.onScrollChanged.
 */
package com.galtedex.ott.pad.gehua.view.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.galtedex.ott.pad.gehua.view.live.LiveTimeListFragment;

/**
 * A row of the programme timeline: the row the user touches scrolls every other row with it.
 */
public class CHScrollView2 extends HorizontalScrollView {

	public CHScrollView2(Context context) {
		super(context);
	}

	public CHScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The marker is set before super runs, so it already names this row by the time the touch
		// makes it scroll.
		LiveTimeListFragment.mTouchView = this;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A row scrolled by code rather than by a finger fails this check, so forwarded scrolls do
		// not echo back into the callback.
		if (LiveTimeListFragment.mTouchView == this) {
			LiveTimeListFragment.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
