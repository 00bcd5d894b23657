/*
 * Base activity for the app's landscape screens with no title bar. Subclasses override onClick,
 * requestDeta and onHttpSuccess as needed. The shared requestCallBack passes each string HTTP
 * response body from the xUtils library to onHttpSuccess. On failure it calls onHttpFailure, which
 * shows a long toast by default.
 */
package com.galtedex.ott.pad.gehua.view;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	protected String TAG = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this runs ahead of
		// super.onCreate and any setContentView call a subclass makes after it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 文字改变的时候
	 * 
	 * @param string
	 */
	public void onTextChangedListener(String string) {
	}

	/**
	 * Both showTips overloads show a short toast with this activity as the context.
	 */
	protected void showTips(int rid) {
		Toast.makeText(this, rid, Toast.LENGTH_SHORT).show();
	}

	protected void showTips(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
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

	protected void onHttpFailure() {
		Toast.makeText(this, "访问服务器失败", Toast.LENGTH_LONG).show();
	}

	/**
	 * One callback instance per activity, passed to xUtils requests. The exception and message of
	 * a failure are dropped, and only the response body reaches onHttpSuccess.
	 */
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
