/*
 * Shows a modal dialog with one message line and a semi-transparent background, and can force its
 * content layout to a fixed size. The constructors only store the text and size. The views are
 * found and filled in onCreate, which runs when the dialog is first shown.
 */
package com.galtedex.ott.pad.gehua.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;

public class LoadingDialog extends Dialog{
	private TextView tv;
	private String diaLogInfo;
	private int dialogHeight;
	private int dialogWidth;
	public LoadingDialog(Context context, String diaLogInfo) {   
		super(context, R.style.loadingDialogStyle);   
		this.diaLogInfo = diaLogInfo;
	} 

	/**
	 * A width of zero or less leaves the inflated layout size in place, and the height is used
	 * only together with a positive width.
	 */
	public LoadingDialog(Context context, String diaLogInfo, int dialogWidth, int dialogHeight) {   
		super(context, R.style.loadingDialogStyle);   
		this.diaLogInfo = diaLogInfo;
		this.dialogWidth = dialogWidth;
		this.dialogHeight = dialogHeight;
	} 

	private LoadingDialog(Context context, int theme) {   
		super(context, theme);   
	}    

	@Override  
	protected void onCreate(Bundle savedInstanceState) {   
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_loading);   
		tv = (TextView) this.findViewById(R.id.dialog_tv);   
		tv.setText(diaLogInfo);
		LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.dialog_LinearLayout);
		// Only the width is checked, so (0, 300) keeps the inflated size and ignores the height.
		if (this.dialogWidth > 0) {
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth,dialogHeight));
		}
		// 透明度设为0~255之间
		linearLayout.getBackground().setAlpha(210);
	}

}
