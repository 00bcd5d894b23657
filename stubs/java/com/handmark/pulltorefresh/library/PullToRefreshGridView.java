// Stand-in for PullToRefresh's PullToRefreshGridView: a GridView that can be pulled down to refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPull() {
		GridView grid = getRefreshableView();
		return grid.getChildCount() == 0
				|| grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
