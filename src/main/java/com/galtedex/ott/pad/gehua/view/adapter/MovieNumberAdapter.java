/*
 * Adapter for the episode grid. Each cell shows the last two characters of the episode's resource
 * code and is highlighted when its position equals the static tag. The constructor seeds tag from
 * per-user preferences, and subclasses change only the highlight colours by overriding
 * showSelected.
 */
package com.galtedex.ott.pad.gehua.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.util.Session;

import java.util.List;

/**
 * 电视剧选集: one cell per episode, numbered by the last two digits of its
 * resource code.
 */
public class MovieNumberAdapter extends BaseAdapter {
	/** The selected episode. */
	public static int tag = 0;
	/**
	 * Protected so that subclasses can resolve colours in showSelected.
	 */
	protected Context context;
	private List<AssetList> list;

	/** Starts at the episode last played of the series name. */
	public MovieNumberAdapter(Context context, List<AssetList> list, String name) {
		this.context = context;
		this.list = list;
		// The preferences file is named by the user code, and the key is the series name with "1"
		// appended. The default of 0 selects the first episode when nothing is stored. Because tag
		// is static, every adapter instance shares it.
		tag = context.getSharedPreferences(Session.getInstance().getUserCode(), 0).getInt(name + "1", 0);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when the list passes one, and inflates only when there is none.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.item_xuanji, null);
		String code = list.get(position).getResourceCode();
		TextView ib = (TextView) convertView.findViewById(R.id.ib);
		// For example, a resource code ending in "0312" shows "12".
		ib.setText(code.substring(code.length() - 2));
		showSelected(convertView.findViewById(R.id.rl), ib, position == tag);
		return convertView;
	}

	/**
	 * A selected cell gets a count_blue background and white text; any other cell gets a white
	 * background and item_grey text.
	 */
	protected void showSelected(View rl, TextView ib, boolean selected) {
		rl.setBackgroundColor(selected ? context.getResources().getColor(R.color.count_blue) : Color.WHITE);
		ib.setTextColor(context.getResources().getColor(selected ? R.color.white : R.color.item_grey));
	}
}
