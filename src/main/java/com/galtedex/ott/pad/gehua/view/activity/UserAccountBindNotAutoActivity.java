/*
 * Manual binding screen: the user types a bind code, and tapping add_device posts it to
 * BIND_SET_UP together with the session's user name and password. The reply's ret decides whether
 * Session is marked bound; either way its retInfo is shown and the screen closes. back_button
 * closes the screen and input_tips opens HelpImageActivity.
 */
package com.galtedex.ott.pad.gehua.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.google.zxing.client.android.HelpImageActivity;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class UserAccountBindNotAutoActivity extends BaseActivity
{
	public static final int BIND_SUCCESS = 900;
	public static final int BIND_FAILED = 901;
	public static final int ERROR_INFO = 902;
	private TextView titleText;
	EditText inputBox;
	private Button Btn_OK;
	private Context mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guser_bind_device_not_auto_layout);
		mContent = this;
		initViews();
	}

	public void initViews()
	{
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("手动绑定");
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.input_tips).setOnClickListener(this);
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);// 隐藏遥控按钮
		Btn_OK = (Button) findViewById(R.id.add_device);
		Btn_OK.setOnClickListener(this);
		inputBox = (EditText) findViewById(R.id.input_cardNum);
	}

	@Override
	public void onClick(View v)
	{
		// BaseActivity handles every click first, then this switch handles the screen's own ids.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.back_button:
				finish();
				break;
			case R.id.input_tips:
				Intent intent = new Intent(this, HelpImageActivity.class);
				startActivity(intent);
				break;
			case R.id.add_device:
				String number = inputBox.getText().toString();
				// Only an exactly empty string is rejected here; any other text, spaces included,
				// is sent to the server.
				if (!number.equals(""))
				{
					addDevice(number);
				}
				else
				{
					IDFToast.makeTextLong(mContent, "请输入绑定码！");
				}
				break;
			default:
				break;
		}

	}

	void addDevice(String bindDeviceno)
	{
		// Any exception while hashing or building the request is only printed; nothing is shown to
		// the user.
		try
		{
			// The key is the MD5 of the endpoint URL plus a constant, not of the parameters, so it
			// is the same for every bind code.
			String authKey = MD5Encryption.getMD5(InterfaceURL.BIND_SET_UP + "YOUR_AUTH_SALT");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("bindDeviceno", bindDeviceno);
			params.addBodyParameter("optType", "0");
			// Credentials are read from Session when the request is sent, so a user must be logged
			// in first.
			params.addBodyParameter("passwd", Session.getInstance().getPassWord());
			params.addBodyParameter("userName", Session.getInstance().getUserName());
			params.addBodyParameter("version", "V002");
			params.addBodyParameter("authKey", authKey);

			http.send(HttpRequest.HttpMethod.POST, InterfaceURL.BIND_SET_UP,
			        params, new RequestCallBack<String>()
			        {
				        @Override
				        public void onFailure(HttpException arg0, String arg1)
				        {
					        // On a network failure the screen stays open, so the user can try
					        // again.
					        IDFToast.makeTextShort(UserAccountBindNotAutoActivity.this, R.string.login_network_error);
				        }

				        @Override
				        public void onSuccess(ResponseInfo<String> responseInfo)
				        {
					        String jsonStr = responseInfo.result;
					        JSONObject root = JSON.parseObject(jsonStr);
					        String ret = root.getString("ret");
					        String retInfo = root.getString("retInfo");
					        // ret "0" marks the session bound and any other value marks it
					        // unbound; both paths show the server's retInfo and close the screen.
					        if (ret.equals("0"))
					        {
						        IDFToast.makeTextLong(UserAccountBindNotAutoActivity.this, retInfo);
						        Session.getInstance().setIsbind(true);
						        finish();
					        }
					        else
					        {
						        IDFToast.makeTextLong(UserAccountBindNotAutoActivity.this, retInfo);
						        Session.getInstance().setIsbind(false);
						        finish();
					        }
				        }
			        });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		GridsumWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		GridsumWebDissector.getInstance().trackHeartBeat();
	}
}
