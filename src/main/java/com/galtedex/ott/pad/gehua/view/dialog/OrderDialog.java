/*
 * Asks the user to confirm a program reservation, then sends it to the server as a signed GET
 * request. createOrderDialog stores the resource code and program id in static fields. The confirm
 * button therefore sends the values from the most recent call. yuyue builds a sorted query and
 * appends an MD5 authKey. When "ret" is "0", it restarts TimeService after a one-second delay;
 * every other outcome only shows a toast.
 */
package com.galtedex.ott.pad.gehua.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.service.TimeService;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.TreeMap;

public class OrderDialog {
	/**
	 * Obtained once for the class. The user code and name are read from it when the request is
	 * built, not when the dialog opens.
	 */
	private static Session session = Session.getInstance();
	private static AlertDialog menuDialog;
	private static String orderResourceCode;
	private static String orderProgramId;

	public static void createOrderDialog(final Context context,
			String resourceCode, String programId) {
		orderResourceCode = resourceCode;
		orderProgramId = programId;
		// The window content is replaced after show(), so the buttons are looked up in the window
		// rather than in the view passed to setView.
		menuDialog = new AlertDialog.Builder(context).create();
		menuDialog.setView(View.inflate(context, R.layout.dialog_order, null));
		menuDialog.show();
		Window window = menuDialog.getWindow();
		window.setContentView(R.layout.dialog_order);
		window.setGravity(Gravity.CENTER);
		// 按钮取消
		Button negativeButton = (Button) window.findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						menuDialog.dismiss();
					}
				});
		// 按钮确定
		Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog closes first, and the request then runs on its own using the
						// static fields, which a later createOrderDialog call may already have
						// overwritten.
						menuDialog.dismiss();
						yuyue(orderResourceCode, orderProgramId, context);
					}
				});
	}

	public static void yuyue(String resourceCode, String programId, Context context) {
		// A TreeMap iterates keys in natural string order, so the uppercase ChannelResourceCode
		// comes before all the lowercase keys regardless of insertion order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("userCode", session.getUserCode());
		map.put("userName", session.getUserName());
		map.put("ChannelResourceCode", resourceCode);
		map.put("programId", programId);
		map.put("resolution", "1280*720");
		map.put("terminalType", "3");

		String url = HttpTask.getUrl(InterfaceURL.YUYUE, map);

		try {
			// The authKey is the MD5 of the full query URL plus a fixed suffix, computed before
			// the key itself is appended. If hashing throws, the request is still sent, just
			// without an authKey.
			String authKey = MD5Encryption.getMD5(url + "AUTH_SALT_PLACEHOLDER");
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {

			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		final Context context2 = context;
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
						JSONObject jsonObject = JSON.parseObject(result);
						// Only the exact string "0" counts as success; any other code shows the
						// server's retInfo text in a toast.
						if (jsonObject.getString("ret").equals("0")) {
							Toast.makeText(context2, "预约成功", Toast.LENGTH_SHORT)
									.show();
							System.out.println("预约:"
									+ jsonObject.getString("retInfo"));
							final Context context3 = context2;
							// TimeService is stopped now and started again 1000 ms later, so a
							// fresh instance runs after each successful reservation. The Handler
							// needs a Looper on the callback's thread.
							Intent serviceIntent2 = new Intent(context2,TimeService.class);
							context2.stopService(serviceIntent2);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent serviceIntent = new Intent(
											context3, TimeService.class);
									context3.startService(serviceIntent);
								}
							}, 1000);
						} else {
							Toast.makeText(context2,
									jsonObject.getString("retInfo"),
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network and HTTP errors only produce a generic failure toast, and
						// nothing is retried.
						Toast.makeText(context2, "预约失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

}
