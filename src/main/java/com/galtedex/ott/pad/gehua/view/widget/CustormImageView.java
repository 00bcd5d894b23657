/*
 * A plain ImageView with no behaviour of its own, declared so that layouts can name it by type.
 */
package com.galtedex.ott.pad.gehua.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 用户头像
 */
public class CustormImageView extends ImageView {

	public CustormImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
