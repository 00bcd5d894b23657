/*
 * Shows the settings screen and handles its rows: two on/off switches, password change, about
 * dialog, version check and logout. The two switches are read from the "config" preferences file
 * and shown as on or off images. Each tap flips one switch and commits it at once. The version
 * check sends the installed versionCode with an MD5 authKey; if the reply's first "datas" entry
 * has a non-empty filePath, a dialog offers to start UpdateService with that address. Logout
 * clears the Session singleton, resets the header views that MyActivity exposes as statics and
 * blanks the credentials saved in the "test" preferences. All fields are set in onCreateView, so
 * onClick only works after the view has been created.
 */
package com.galtedex.ott.pad.gehua.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.service.UpdateService;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.TreeMap;

/**
 * One click listener, this fragment, serves six rows and branches on the view ID; rl_pass is
 * looked up but has no listener here.
 */
public class SystemSetFragment extends Fragment implements View.OnClickListener {

	private View view;

	private RelativeLayout rl_version, rl_send, rl_wife, rl_abort, rl_pass,
			password_up;
	private RelativeLayout unlogin;
	/**
	 * Starts out as the "config" file, but the logout confirmation reassigns it to "test"; editor
	 * keeps pointing at "config", so later switch toggles still save there.
	 */
	private SharedPreferences sp;
	private ImageView send_img;
	private ImageView wifi_img;
	private SharedPreferences.Editor editor;
	/**
	 * Mirrors the stored "sendSwitch" value; every change must be written back through editor so
	 * the screen and storage stay in sync.
	 */
	private boolean mSendSwitch;
	private boolean mWifeSwitch;

	private TextView textView_setup_genxin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = View.inflate(getActivity(), R.layout.fragment_systemset, null);
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		// Created once and reused by every toggle in onClick, so each commit writes to the file
		// this editor was opened on.
		editor = sp.edit();

		// Both switches default to true when the key has never been written, so on a first run
		// both rows show the on image.
		mSendSwitch = sp.getBoolean("sendSwitch", true);
		mWifeSwitch = sp.getBoolean("wifeSwitch", true);

		// Must run before setListener and the image updates below, since both dereference the
		// views this method assigns.
		findViews();
		setListener();
		if (mSendSwitch) {
			send_img.setImageResource(R.drawable.kai_setup);
		} else {
			send_img.setImageResource(R.drawable.guan_setup);
		}
		if (mWifeSwitch) {
			wifi_img.setImageResource(R.drawable.kai_setup);
		} else {
			wifi_img.setImageResource(R.drawable.guan_setup);
		}

		return view;

	}

	private void setListener() {
		password_up.setOnClickListener(this);
		rl_send.setOnClickListener(this);
		rl_wife.setOnClickListener(this);
		rl_abort.setOnClickListener(this);
		rl_version.setOnClickListener(this);
		unlogin.setOnClickListener(this);
	}

	private void findViews() {
		password_up = (RelativeLayout) view.findViewById(R.id.password_up);
		rl_send = (RelativeLayout) view.findViewById(R.id.rl_send);
		rl_wife = (RelativeLayout) view.findViewById(R.id.rl_wife);
		rl_pass = (RelativeLayout) view.findViewById(R.id.rl_pass);
		rl_abort = (RelativeLayout) view.findViewById(R.id.rl_abort);
		rl_version = (RelativeLayout) view.findViewById(R.id.rl_version);
		textView_setup_genxin = (TextView) view
				.findViewById(R.id.textView_setup_genxin);
		// Filled in during view lookup; an empty label means getVersion hit an exception.
		String banben = getVersion();
		textView_setup_genxin.setText(banben);
		unlogin = (RelativeLayout) view.findViewById(R.id.unlogin);

		// 默认 开关状态
		send_img = (ImageView) view.findViewById(R.id.send_img);
		wifi_img = (ImageView) view.findViewById(R.id.wifi_img);

	}

	/**
	 * Joins the version_name string resource with the package's versionName. For example,
	 * versionName "2.1" gives that resource text followed by "2.1". Any exception returns "",
	 * including a NullPointerException from getActivity() when the fragment is detached.
	 */
	public String getVersion() {

		try {
			PackageManager manager = getActivity().getPackageManager();

			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			String version = info.versionName;

			return getString(R.string.version_name) + version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.password_up:
			// Password change needs a logged-in Session; otherwise only a long toast appears and
			// no dialog opens.
			if (Session.getInstance().isLogined()) {
				LoginDialog.createUpPassword(getActivity());
			} else {
				Toast.makeText(getActivity(), "账号未登录", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.rl_send:

			// switchOpenOrClose returns the negated value rather than changing its argument, so
			// the result must be assigned back to the field.
			mSendSwitch = switchOpenOrClose(mSendSwitch);
			editor.putBoolean("sendSwitch", mSendSwitch);
			// commit() writes synchronously, so the new state is stored before the image changes.
			editor.commit();
			if (mSendSwitch) {
				send_img.setImageResource(R.drawable.kai_setup);
			} else {
				send_img.setImageResource(R.drawable.guan_setup);
			}

			break;
		case R.id.rl_wife:

			mWifeSwitch = switchOpenOrClose(mWifeSwitch);
			editor.putBoolean("wifeSwitch", mWifeSwitch);
			editor.commit();
			if (mWifeSwitch) {
				wifi_img.setImageResource(R.drawable.kai_setup);
			} else {
				wifi_img.setImageResource(R.drawable.guan_setup);
			}

			break;
		case R.id.rl_abort:
			abortDialog();
			break;
		case R.id.rl_version:
			// 检查更新，有新版本时弹出提示是否更新的 Dialog
			requestGenXing();

			break;
		case R.id.unlogin:
			if (Session.getInstance().isLogined()) {
				unloginDialog();
			} else {
				Toast.makeText(getActivity(), "账号未登录", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/** 获取版本号 */
	public static int getVersionCode(Context context) {
		// Stays 0 when the package lookup fails, and 0 is what the version check then sends to the
		// server.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Written by the version-check callback and read later by the confirm button's listener. A
	 * second check that finishes before the tap replaces the address that gets downloaded.
	 */
	String filePath;

	/** 版本更新,请求 */
	public void requestGenXing() {
		int versionCode = getVersionCode(getActivity());
		// version packageName versionCode
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("packageName", "com.galtedex.ott.pad.gehua");
		map.put("versionCode", versionCode + "");

		String url = HttpTask.getUrl(InterfaceURL.BANBENGENGXIN_URL, map);
		try {
			// The hash covers the complete query URL plus a fixed suffix and is appended
			// afterward, so it is not part of its own input. If hashing throws, the request goes
			// out without an authKey.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
			System.out.println("拼接3" + url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("嗨！3" + responseInfo.result);
				// The response can arrive after the fragment is detached; returning here avoids
				// building a dialog or toast with a null Activity.
				if (getActivity() == null) {
					return;
				}
				String data = responseInfo.result;

				// Expects a JSON object whose "datas" array is empty when no update exists; only
				// element 0 is read.
				JSONArray resultArray = JSON.parseObject(data).getJSONArray(
						"datas");
				if (resultArray.size() > 0) {
					JSONObject updateInfoObj = (JSONObject) resultArray.get(0);
					filePath = updateInfoObj.getString("filePath");
					// A first entry with a null or empty filePath ends the handler silently, with
					// neither the dialog nor the latest-version toast.
					if (filePath != null && !filePath.equals("")) {
						CustomDialog.Builder builder = new CustomDialog.Builder(
								getActivity());
						builder.setMessage("您有最新版本是否更新");
						builder.setTitle("版本提示");
						builder.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// 启动更新服务下载新版本
										Intent updateIntent = new Intent(
												getActivity(),
												UpdateService.class);
										// Puts the resource ID as an int extra, not the resolved
										// app name text.
										updateIntent.putExtra("app_name",
												R.string.app_name);
										updateIntent
												.putExtra("downurl", filePath);
										getActivity()
												.startService(updateIntent);
									}
								});

						builder.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				} else {
					IDFToast.makeTextLong(getActivity(), "已是最新版本");
				}

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void unloginDialog() {
		// show() runs first so that the custom layout set on the window afterward replaces the
		// default content the dialog installs when shown.
		final AlertDialog menuDialog = new AlertDialog.Builder(getActivity())
				.create();
		menuDialog.show();
		Window window = menuDialog.getWindow();
		window.setContentView(R.layout.dialog_version);
		window.setGravity(Gravity.CENTER);

		TextView tv_version = (TextView) window.findViewById(R.id.tv_version);

		tv_version.setText("您确定要退出登录吗？");

		TextView tv_version2 = (TextView) window.findViewById(R.id.tv_version2);
		// INVISIBLE rather than GONE keeps the second line's space, so the shared dialog_version
		// layout keeps its height.
		tv_version2.setVisibility(View.INVISIBLE);

		TextView tv_cancal = (TextView) window.findViewById(R.id.tv_cancal);
		tv_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
		Button button_enter = (Button) window.findViewById(R.id.button_enter);
		button_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
				// Clears every identity field and the login and bind flags; the isLogined checks
				// in onClick then treat the user as logged out.
				Session session = Session.getInstance();
				session.setLogoUrl("");
				session.setPassWord("");
				session.setUserName("");
				session.setUserCode("");
				session.setToken("");
				session.setLogined(false);
				session.setIsbind(false);
				session.setDeviceNo("");

				// These are static views on MyActivity; this resets the header to its logged-out
				// look of login and register shown, no name, default avatar and the unbound label.
				MyActivity.login.setVisibility(View.VISIBLE);
				MyActivity.register.setVisibility(View.VISIBLE);
				MyActivity.fenge.setVisibility(View.VISIBLE);
				MyActivity.logintext.setText("");
				MyActivity.login_image.setImageResource(R.drawable.user_image_selector);
				MyActivity.bind_info.setText("未绑定");
				// The saved userName and userPass are blanked rather than removed, so readers of
				// "test" receive "" instead of their default values.
				sp = getActivity().getSharedPreferences("test",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("userName", "");
				editor.putString("userPass", "");
				editor.commit();
			}
		});
	}

	private void versionDialog() {
		final AlertDialog menuDialog = new AlertDialog.Builder(getActivity())
				.create();
		menuDialog.show();
		Window window = menuDialog.getWindow();
		window.setContentView(R.layout.dialog_version);
		window.setGravity(Gravity.CENTER);

		TextView tv_cancal = (TextView) window.findViewById(R.id.tv_cancal);
		tv_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
		Button button_enter = (Button) window.findViewById(R.id.button_enter);
		button_enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
	}

	/**
	 * Reuses the title TextView ID from the about layout to show the versionName after a fixed
	 * prefix; tapping cancel is the only way the dialog's own controls close it.
	 */
	private void abortDialog() {
		final AlertDialog menuDialog = new AlertDialog.Builder(getActivity())
				.create();
		menuDialog.show();
		Window window = menuDialog.getWindow();
		window.setContentView(R.layout.dialog_abort);
		window.setGravity(Gravity.CENTER);

		TextView tv_version = (TextView) window.findViewById(R.id.tv_version);

		tv_version.setText("云飞视 V" + getVersionName());
		TextView tv_cancal = (TextView) window.findViewById(R.id.tv_cancal);
		tv_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
	}

	/**
	 * The parameter is a copy of the caller's value, so the negation reaches the caller only
	 * through the return value.
	 */
	public boolean switchOpenOrClose(boolean mySwitch) {
		mySwitch = !mySwitch;
		return mySwitch;
	}

	/**
	 * Returns null if the package lookup throws NameNotFoundException.
	 */
	private String getVersionName() {
		String version = null;
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Gridsum 页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();

		GridsumWebDissector.getInstance().trackPageView(this);
	}

	/**
	 * Gridsum 心跳统计
	 */
	@Override
	public void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackFragmentHeartBeat();
	}
}
