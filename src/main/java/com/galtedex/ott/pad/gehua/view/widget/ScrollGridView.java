/*
 * Takes all of its measuring from MyGridView and adds no behaviour, so a change there also changes
 * this grid.
 */
package com.galtedex.ott.pad.gehua.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galtedex.ott.pad.gehua.view.util.MyGridView;

/**
 * 选集表格: all rows shown inside the ScrollView.
 */
public class ScrollGridView extends MyGridView {

	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
