/*
 * Dialog that shows remote_auto_change_channel_layout using the theme passed to its constructor.
 */
package com.galtedex.ott.pad.gehua.view.padtotv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galtedex.ott.pad.gehua.R;

/**
 * 自动换台
 */
public class RemoteAutoChangeChannelDialog extends Dialog {

	public RemoteAutoChangeChannelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set in onCreate, so it is inflated only when the dialog is first created
		// or shown.
		setContentView(R.layout.remote_auto_change_channel_layout);
	}
}
