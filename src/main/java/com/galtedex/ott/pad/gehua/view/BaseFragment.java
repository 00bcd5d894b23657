/*
 * Fragment counterpart of BaseActivity that shares the click, tip and HTTP hooks. On create and
 * destroy it passes its host activity to UiUtils.createActivity and UiUtils.destroyActivity, so
 * the two calls come in pairs for the same activity. Unlike the activity version, onHttpFailure
 * does nothing here, so a failed request stays silent unless a subclass overrides it. The
 * requestCallBack field sends xUtils results to onHttpSuccess or onHttpFailure.
 */
package com.galtedex.ott.pad.gehua.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.view.util.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class BaseFragment extends Fragment implements View.OnClickListener {

	protected String TAG = this.getClass().getSimpleName();
	private static final String dialogTips = "请求发送中，请稍后...";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate with the activity the fragment is attached to, and paired
		// with the destroyActivity call in onDestroy.
		UiUtils.createActivity(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDestroy() {
		UiUtils.destroyActivity(getActivity());
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 文字改变的时候
	 * 
	 * @param string
	 */
	public void onTextChangedListener(String string) {
	}

	/**
	 * Uses the host activity as the toast context, so it is meant to be called while the fragment
	 * is attached.
	 */
	protected void showTips(int rid) {
		Toast.makeText(getActivity(), rid, Toast.LENGTH_SHORT).show();
	}

	protected void showTips(String string) {
		Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置弹框
	 */
	protected void initDialog() {

	}

	/**
	 * 请求网络数据
	 * 
	 * @param show
	 */
	protected void requestDeta(boolean show) {

	}

	protected void onHttpSuccess(String result) {

	}

	/**
	 * Empty by default, so subclasses that want feedback on failure must override it.
	 */
	protected void onHttpFailure() {
	}

	/**
	 * For a dialog, returning true consumes the first Back press (repeat count 0), so Back does
	 * not close it. Other keys and auto-repeated Back events return false and go to the default
	 * handling.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else
				return false;
		}
	};

	protected RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException arg0, String msg) {
			onHttpFailure();
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			onHttpSuccess(arg0.result);
		}
	};

}
