/*
 * Popup that lists share targets in a grid and, on a tap, shares the prepared content to that
 * target through ShareSDK. initShareParams must run before any cell is tapped, because the tap
 * shares whatever shareParams holds at that moment. showShareWindow only builds the content and
 * sizing; the caller still has to show the popup.
 */
package com.galtedex.ott.pad.gehua.view.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.galtedex.ott.pad.gehua.R;

/**
 * 分享面板: one cell per platform; a tap shares the content there.
 */
public class SharePopupWindow extends PopupWindow {
	/**
	 * PLATFORMS and NAMES are parallel arrays: the grid displays NAMES, and the tapped position
	 * indexes PLATFORMS, so both must keep the same order and length.
	 */
	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "SinaWeibo" };
	private static final String[] NAMES = { "微信", "朋友圈", "新浪微博" };
	private Context context;
	private PlatformActionListener platformActionListener;
	private Platform.ShareParams shareParams;

	public SharePopupWindow(Context context) {
		super(context);
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener platformActionListener) {
		this.platformActionListener = platformActionListener;
	}

	public void initShareParams(ShareModel model) {
		shareParams = new Platform.ShareParams();
		shareParams.setText(model.getText());
		shareParams.setUrl(model.getUrl());
		shareParams.setImageUrl(model.getImageUrl());
		shareParams.setImageData(model.getBitmap());
	}

	public void showShareWindow() {
		View view = View.inflate(context, R.layout.share_popwindow, null);
		GridView gridView = (GridView) view.findViewById(R.id.share_gridview);
		gridView.setAdapter(new ArrayAdapter<String>(context, R.layout.share_item, NAMES));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Platform platform = ShareSDK.getPlatform(PLATFORMS[position]);
				// The listener is attached again on every tap and is null if
				// setPlatformActionListener was never called.
				platform.setPlatformActionListener(platformActionListener);
				platform.share(shareParams);
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key and touch focus while it is shown.
		setFocusable(true);
	}
}
