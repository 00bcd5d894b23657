/*
 * Settings screen that shows whether the account is bound to a set-top box and lets the user bind
 * it by QR scan or unbind it. The texts follow Session's bind flag when the view is created and
 * again on every "LOGIN_SUCCESS" broadcast. Binding starts a scan activity with request code 3.
 * The scanned value is cut to the part after its first "=" and posted with optType 0; unbinding
 * posts optType 1 with the stored device number. A successful response updates Session, this
 * screen's texts and MyActivity's bind label, and reports an analytics event.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.google.zxing.client.android.CaptureActivity;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class BindSetFragment extends Fragment implements OnClickListener {
	private View view;
	private TextView tv_tuiping,bind_text_title;
	private Button unbind_button;
	/**
	 * Taken once when the fragment is constructed. Request bodies read credentials from it, while
	 * the bind checks call Session.getInstance() each time.
	 */
	Session session = Session.getInstance();
	private String QRurl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_bind, null);
		// The receiver is registered here and unregistered in onDestroyView, so registrations stay
		// paired per view. Unregistering without a matching registration throws
		// IllegalArgumentException.
		getActivity().registerReceiver(loginReceiver, new IntentFilter("LOGIN_SUCCESS"));
		chooseTexts();
		return view;
	}

	/**
	 * Runs chooseTexts again after login, so the title and button match the bind flag as it stands
	 * at that point.
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			chooseTexts();
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(loginReceiver);
	}

	/** 按绑定状态设置文字，登录后再设置一次 */
	private void chooseTexts() {
		if (Session.getInstance().isIsbind()) {
			findBoundViews();
		} else {
			findUnboundViews();
		}
	}

	/**
	 * Both find methods look up the same three views and attach this fragment as their click
	 * handler. They differ only in the title and button text, so repeated calls just overwrite
	 * text and listeners.
	 */
	private void findBoundViews() {
		bind_text_title = (TextView) view.findViewById(R.id.bind_text_title);
		bind_text_title.setText("您的账号已绑定机顶盒");
		unbind_button = (Button) view.findViewById(R.id.unbind_button);
		unbind_button.setText("解除绑定");
		tv_tuiping = (TextView) view.findViewById(R.id.tv_tuiping);
		unbind_button.setOnClickListener(this);
		tv_tuiping.setOnClickListener(this);
	}

	private void findUnboundViews() {
		bind_text_title = (TextView) view.findViewById(R.id.bind_text_title);
		bind_text_title.setText("您的账号未绑定机顶盒");
		unbind_button = (Button) view.findViewById(R.id.unbind_button);
		unbind_button.setText("绑定设备");
		tv_tuiping = (TextView) view.findViewById(R.id.tv_tuiping);
		unbind_button.setOnClickListener(this);
		tv_tuiping.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tuiping:
			// 网盟推屏
			tuipingDialog();
			break;
		case R.id.unbind_button:
			// 设置页面 - 绑定设置 - 绑定 （开始）
			if (Session.getInstance().isLogined()) {
				if (Session.getInstance().isIsbind()) {
					showUnbindDialog();
				} else {
					// 创建二维码扫描界面
					Intent serverIntent = new Intent(getActivity(),
							CaptureActivity.class);
					serverIntent.putExtra("scantype",
							"scan QRCode for binding device");
					// Request code 3 is the value matched in onActivityResult, so changing one
					// requires changing the other.
					startActivityForResult(serverIntent, 3);
				}
			} else {
				IDFToast.makeTextLong(getActivity(), "请先登录账号...");
			}

			break;

		default:
			break;
		}// 设置页面 - 绑定设置 - 绑定 （结束）

	}

	/**
	 * 推屏效果页面
	 */
	private void tuipingDialog() {
		// Shows an informational dialog whose only control closes it; nothing is sent.
		final AlertDialog menuDialog = new AlertDialog.Builder(getActivity())
				.create();
		menuDialog.setView(View.inflate(getActivity(), R.layout.dialog_tuiping,
				null));
		menuDialog.show();
		Window window = menuDialog.getWindow();
		window.setContentView(R.layout.dialog_tuiping);
		window.setGravity(Gravity.CENTER);
		TextView tv_cancal = (TextView) window.findViewById(R.id.tv_cancal);
		tv_cancal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
	}

	/**
	 * 解绑弹出框
	 */
	private void showUnbindDialog() {
		final AlertDialog menuDialog = new AlertDialog.Builder(getActivity())
				.create(); 
		// The two text lines of this layout are filled below with the unbind question.
		menuDialog.setView(View.inflate(getActivity(), R.layout.dialog_version, null));
		menuDialog.show();
		Window window = menuDialog.getWindow();
		window.setContentView(R.layout.dialog_version);
		window.setGravity(Gravity.CENTER);
		TextView tv_cancal = (TextView) window.findViewById(R.id.tv_cancal);
		tv_cancal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
		TextView tv_version =  (TextView) window.findViewById(R.id.tv_version);
		TextView tv_version2 =  (TextView) window.findViewById(R.id.tv_version2);
		tv_version.setText("您是否确认解除绑定机顶盒");
		tv_version2.setText("与您的账号的绑定");
		Button button_enter = (Button) window.findViewById(R.id.button_enter);
		button_enter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 // deleteDevice only starts the request, and the texts change later in its success
				 // callback. The dialog therefore closes without waiting for the server.
				 deleteDevice();
				 menuDialog.dismiss();
			}
		});
	}

	/** 删除设备 */
	void deleteDevice()  {
		try {
			// The authKey hashes the endpoint URL plus a fixed suffix, not the body, so bind and
			// unbind requests carry the same key.
			String authKey = MD5Encryption.getMD5(InterfaceURL.BIND_SET_UP
					+ "AUTH_SALT_PLACEHOLDER");
			HttpUtils http = new HttpUtils();
			RequestParams  params = new RequestParams();
		    params.addBodyParameter("bindDeviceno", session.getDeviceNo());
		    // optType 1 selects unbinding here and 0 selects binding in addDevice. The device
		    // number comes from Session, which addDevice updates after a successful bind.
		    params.addBodyParameter("optType", "1");
		    params.addBodyParameter("passwd", session.getPassWord());
		    params.addBodyParameter("userName", session.getUserName());
		    params.addBodyParameter("version", "V002");
		    params.addBodyParameter("authKey", authKey);
			http.send(HttpRequest.HttpMethod.POST,
	                InterfaceURL.BIND_SET_UP,
					  params,
			        new RequestCallBack<String>() {
						// Failures are silent, and the screen and session keep their previous
						// bound state.
						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonStr = responseInfo.result;
							String ret = JSON.parseObject(jsonStr).getString(
									"ret");
							// Only "0" changes state; any other code leaves everything as it was
							// and shows no message.
							if (ret.equals("0")) {
								// 铠甲上报页面
								ArrayList<Pair<String, String>> param = new ArrayList<Pair<String, String>>();
								param.add(new Pair<String, String>("页面", "系统设置"));
								param.add(new Pair<String, String>("栏目", "绑定设置"));
								param.add(new Pair<String, String>("位置", ""));
								param.add(new Pair<String, String>("行为类型",
										"取消绑定"));
								// The analytics event carries page, column, an empty position and
								// the action type as name/value pairs.
								GridsumWebDissector.getInstance().trackEvent(
												getActivity(), "", "", "", 200,
												param);
								// 取消绑定后
								// isbind
								session.setIsbind(false);
								Session.getInstance().setIsbind(false);
								// 设置绑定设备的文字
								unbind_button.setText("绑定设备");
								// The texts are set directly rather than through chooseTexts; they
								// match what findUnboundViews would show.
								bind_text_title.setText("您的账号未绑定机顶盒");
								// 我的界面的设备状态变化
								MyActivity.bind_info.setText("未绑定");

							}
		
						}
						});
		
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 启动二维码扫描的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 3:
			// A cancelled scan does nothing. Only an OK result for request code 3 leads to a bind
			// request.
			if (resultCode == getActivity().RESULT_OK) {
				// 获取返回的二维码
				QRurl = data.getStringExtra("QRurl");
				System.out.println("绑定码：" + QRurl);
				// Keeps everything after the first "=". A scan of "x?code=ABC" gives "ABC", and
				// "k=v=w" gives "v=w". With no "=", indexOf returns -1 and substring(0) keeps the
				// whole string.
				int index = QRurl.indexOf("=");
				QRurl = QRurl.substring(index + 1);
				// 绑定机顶盒
				addDevice(QRurl);
			}
		}
		// The super call runs for every request code, including 3.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 添加设备 */
	void addDevice(String bindDeviceno)  {
		try {
			String authKey = MD5Encryption.getMD5(InterfaceURL.BIND_SET_UP
					+ "AUTH_SALT_PLACEHOLDER");
			HttpUtils http = new HttpUtils();
			RequestParams  params = new RequestParams();
		    params.addBodyParameter("bindDeviceno", bindDeviceno);
		    // The scanned code is sent as bindDeviceno. On success it is stored in Session as the
		    // device number that a later unbind sends.
		    params.addBodyParameter("optType", "0");
		    params.addBodyParameter("passwd", session.getPassWord());
		    params.addBodyParameter("userName", session.getUserName());
		    params.addBodyParameter("version", "V002");
		    params.addBodyParameter("authKey", authKey);
			http.send(HttpRequest.HttpMethod.POST,
	                InterfaceURL.BIND_SET_UP,
					  params,
			        new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonStr = responseInfo.result;
							String ret = JSON.parseObject(jsonStr).getString(
									"ret");
							if (ret.equals("0")) {

								// 有效地绑定码
								ArrayList<Pair<String, String>> param2 = new ArrayList<Pair<String, String>>();
								param2.add(new Pair<String, String>("页面", "系统设置"));
								param2.add(new Pair<String, String>("栏目", "绑定设置"));
								param2.add(new Pair<String, String>("位置", ""));
								param2.add(new Pair<String, String>("行为类型",
										"绑定"));
								GridsumWebDissector.getInstance().trackEvent(
												getActivity(), "", "", "", 200,
												param2);

								// 绑定机顶盒成功后
								// isbind
								session.setIsbind(true);
								Session.getInstance().setIsbind(true);
								session.setDeviceNo(bindDeviceno);
								// 设置解绑设备的文字
								unbind_button.setText("解除绑定");
								bind_text_title.setText("您的账号已绑定机顶盒");
								// 我的界面的设备状态变化
								MyActivity.bind_info.setText("已绑定");
								System.out.println("绑定信息=====" + jsonStr);
								// 失败后的Toast
							} else {
								// "9999" is shown as a fixed message that the box already has two
								// bound accounts. Any other failure code shows the raw JSON
								// response text.
								if (ret.equals("9999")) {
									IDFToast.makeTextLong(getActivity(),
											"该机顶盒已绑定2个账号");
								} else {
									IDFToast.makeTextLong(getActivity(),
											jsonStr);
								}
								
							}
		
						}
						});
		
		} catch (Exception e) {

			e.printStackTrace();
		}

	}
//	 自定义埋点开始
	@Override
	public void onResume() {
		super.onResume();
		// A page view on resume and a heartbeat on pause mark the period this fragment is visible
		// to the tracker.
		GridsumWebDissector.getInstance().trackPageView(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}
//	 自定义埋点结束
}
