// Stand-in for PullToRefresh's PullToRefreshBase: a downward drag from the top of the wrapped view asks for a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener<T> listener;
	private float downY;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(View.NO_ID);
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Only clears the flag; the library also resets and scrolls away its refreshing header.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		return ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop && isReadyForPull();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		// No header is drawn: a refresh fires on release after a drag of more than four touch
		// slops, where the library fires once the pull passes its header's height.
		if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() - downY > touchSlop * 4 && isReadyForPull()
				&& !refreshing && listener != null) {
			refreshing = true;
			listener.onRefresh(this);
		}
		return true;
	}
}
