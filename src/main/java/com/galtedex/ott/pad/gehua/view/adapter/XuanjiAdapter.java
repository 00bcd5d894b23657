/*
 * Shows the same episode cells as MovieNumberAdapter over the full-screen picture; only the
 * colours differ.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;

import java.util.List;

/**
 * 全屏选集: the episode cells over the picture.
 */
public class XuanjiAdapter extends MovieNumberAdapter {

	public XuanjiAdapter(Context context, List<AssetList> list, String name) {
		super(context, list, name);
	}

	@Override
	protected void showSelected(View rl, TextView ib, boolean selected) {
		// Unselected cells get colour 0, which is fully transparent, so the picture shows through.
		// The text stays white either way.
		rl.setBackgroundColor(selected ? context.getResources().getColor(R.color.my_title) : 0);
		ib.setTextColor(Color.WHITE);
	}
}
