/*
 * Popup for changing the avatar. It inflates popwindow_photo at full width as a focusable window.
 * Take-photo and pick-photo clicks go to the caller's listener, and cancel dismisses the popup.
 */
package com.galtedex.ott.pad.gehua.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galtedex.ott.pad.gehua.R;

/**
 * 更换头像：拍照 / 从相册选择 / 取消
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(View.inflate(context, R.layout.popwindow_photo, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		// Both items share one listener, which has to tell them apart by view id.
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 有背景时点击窗口外部可关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
