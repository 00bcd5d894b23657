/*
 * Shows the left arrow while the bar is scrolled away from its start, and the right arrow while
 * more content lies past its end. Both are rechecked after every layout and every scroll. The
 * arrows are left alone until setSomeParam hands them over.
 */
package com.galtedex.ott.pad.gehua.view.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 导航栏滚动条, 内容可向左/右滚动时显示对应的箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private ImageView leftImage;
	private ImageView rightImage;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only the two arrows are kept. showArrows runs at once so they match the current position
	 * straight away.
	 */
	public void setSomeParam(View navLayout, ImageView leftImage, ImageView rightImage, Activity activity) {
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		showArrows();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showArrows();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showArrows();
	}

	private void showArrows() {
		// Before setSomeParam, or while there is no content child yet, there is nothing to update.
		if (leftImage == null || getChildCount() == 0) {
			return;
		}
		// Example: content 1500 px wide in a 1000 px bar gives a range of 500. At scrollX 0 only
		// the right arrow shows, at 500 only the left, and between them both. Content narrower
		// than the bar gives a negative range, so neither arrow shows.
		int scrollRange = getChildAt(0).getWidth() - getWidth();
		leftImage.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(getScrollX() < scrollRange ? View.VISIBLE : View.GONE);
	}
}
