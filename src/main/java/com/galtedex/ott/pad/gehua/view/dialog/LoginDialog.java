/*
 * Runs the account screens as a set of static AlertDialogs: login, two-step registration with an
 * SMS code, two-step password recovery, and changing the password of the signed-in user. Each
 * screen shows a dialog, looks up its views, checks the input locally and then sends a request.
 * GET requests carry parameters built by HttpTask.getUrl from a key-sorted TreeMap and signed with
 * an MD5 authKey; POST requests carry body parameters. A ret value of 0 means success and leads to
 * filling the Session singleton, saving name and password in the "test" preferences, broadcasting
 * LOGIN_SUCCESS and updating MyActivity's static views. All state is in static fields shared by
 * the screens, so values typed in one step are read by later steps, and one countdown and Timer
 * serve both SMS screens.
 */
package com.galtedex.ott.pad.gehua.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.service.TimeService;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.MyApplication;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.LoginJson;
import com.galtedex.ott.pad.gehua.view.module.vod.UserInfo;
import com.galtedex.ott.pad.gehua.view.padtotv.CloudController;
import com.galtedex.ott.pad.gehua.view.util.IDFTextUtil;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.OSSystemUtil;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//用户登录，注册，找回密码
public class LoginDialog {

	/**
	 * Fields of the change-password dialog, rebound every time createUpPassword runs and read by
	 * its submit listener.
	 */
	private static EditText oldPasswordEditText;

	private static EditText newPasswordEditText;

	private static EditText confirmPasswordEditText;

	/**
	 * Copied from the edit texts on submit; requestDeta sends the old and new values and stores
	 * newPassword in the session and preferences after the server accepts it.
	 */
	private static String oldPassword;
	private static String newPassword;
	private static String confirmPassword;
	private static Button mSubmitBtn;
	/**
	 * Activity passed to the last createLoginDialog or registerDialog2 call; used for the login
	 * tracking event and as the context of requestRegister.
	 */
	static Activity activity;
	/**
	 * Set to true after a login or a post-registration login succeeds; nothing in this class sets
	 * it back to false.
	 */
	public static boolean showDialog = false;

	static Session session = Session.getInstance();
	/**
	 * Captured from the login fields on each login click; analysisLoginResult stores these
	 * statics, not values from the response, in the session and preferences.
	 */
	private static String userName;
	private static String userPass;
	/**
	 * Replaced by each getUserInfo response.
	 */
	private static UserInfo userInfo = new UserInfo();
	/**
	 * True while the login password is shown as plain text; the eye icon listener flips it.
	 */
	static boolean isShow = false;
	/**
	 * Each create method assigns a new dialog here, and listeners dismiss through these fields, so
	 * they always act on the dialog most recently created.
	 */
	private static AlertDialog loginDialog;
	private static AlertDialog registerDialog;
	private static AlertDialog registerPasswordDialog;
	private static AlertDialog forgetPasswordDialog;
	private static AlertDialog resetPasswordDialog;

	private static AlertDialog changePasswordDialog;

	/**
	 * "Send code" labels of the register and recovery screens, driven by handler and
	 * forgetHandler; loginTipsText is the message label of the login dialog and must be bound by
	 * createLoginDialog before loginHttp or analysisLoginResult writes to it.
	 */
	private static TextView get_yanzhengma;
	private static TextView get_yanzhengma_forget;
	private static TextView loginTipsText;

	/**
	 * Shows the dialog first and then sets the same layout as the window content, so every view is
	 * looked up through window.findViewById and not through the inflated view. Tapping outside
	 * does not close it; only the cancel label, a successful login, a non-3103 failure, or moving
	 * to the register or recovery screen does.
	 */
	public static void createLoginDialog(final Context context) {
		activity = (Activity) context;
		loginDialog = new AlertDialog.Builder(context).create();
		View view = View.inflate(context, R.layout.dialog_login, null);
		loginDialog.setView(view);
		loginDialog.show();
		loginDialog.setCanceledOnTouchOutside(false);
		
		Window window = loginDialog.getWindow();
		window.setContentView(R.layout.dialog_login);
		window.setGravity(Gravity.CENTER);

		Button login_button = (Button) window.findViewById(R.id.login_button);
		final EditText accountInputEditText = (EditText) window.findViewById(R.id.username);
		final EditText passwordInputEditText = (EditText) window.findViewById(R.id.password);
		final ImageView qingli_btn_password = (ImageView) window.findViewById(R.id.qingli_btn_password);
		loginTipsText = (TextView) window.findViewById(R.id.login_info);
		// When the password is visible, switch back to PasswordTransformationMethod (masked dots)
		// and clear the flag; otherwise HideReturnsTransformationMethod shows the text in the
		// clear and the flag is set.
		qingli_btn_password.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (LoginDialog.isShow) {
					LoginDialog.isShow = true;
					passwordInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					qingli_btn_password.setImageResource(R.drawable.password_nosee);
					LoginDialog.isShow = false;
				} else {
					passwordInputEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					qingli_btn_password.setImageResource(R.drawable.icon_mingwen);
					LoginDialog.isShow = true;
				}
			}
		});

		// Checks the network before anything else; without a connection only a toast appears and
		// the fields are not read.
		login_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 进行登录
				if (OSSystemUtil.isNetworkAvailable(context)) {
					// The statics must be set before loginHttp runs, because its response handler
					// reads them to fill the session.
					userName = accountInputEditText.getText().toString();
					userPass = passwordInputEditText.getText().toString();
					LoginDialog.loginHttp(userName, userPass,context);
				} else {
					IDFToast.makeTextShort(context, R.string.login_network_error);
				}
			}
		});

		TextView cancal_text = (TextView) window.findViewById(R.id.cancal_text);
		cancal_text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
            	loginDialog.cancel();
			}
		});

		TextView new_register = (TextView) window.findViewById(R.id.new_register);
		new_register.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes the login dialog before opening the register screen, so only one of these
				// dialogs is on screen along this path.
				loginDialog.dismiss();
				createRegisterDialog(context);
			}
		});

		TextView lost_password = (TextView) window.findViewById(R.id.lost_password);
		lost_password.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same hand-over as registration, to the recovery screen; its back icon recreates
				// the login dialog.
				loginDialog.dismiss();
				forgetDialog(context);
			}
		});
	}

	// 修改密码
	public static void createUpPassword(final Context context) {
		// Changes the password of the signed-in user; requestDeta sends session.getUserName(), so
		// this screen relies on a session that already holds the user name.
		changePasswordDialog = new AlertDialog.Builder(context).create();
		View view = View.inflate(context, R.layout.dialog_up_password, null);
		changePasswordDialog.setView(view);
		changePasswordDialog.show();
		changePasswordDialog.setCanceledOnTouchOutside(false);		
		
		final Window window = changePasswordDialog.getWindow();
		window.setContentView(R.layout.dialog_up_password);
		window.setGravity(Gravity.CENTER);

		// These two labels are static fields declared after this method.
		cancal_text_password = (TextView) window.findViewById(R.id.cancal_text_password);
		up_password_text = (TextView) window.findViewById(R.id.up_password_text);
		oldPasswordEditText = (EditText) window.findViewById(R.id.old_password_number_input);
		newPasswordEditText = (EditText) window.findViewById(R.id.new_password_number_input);
		confirmPasswordEditText = (EditText) window.findViewById(R.id.confirm_password_number_input);
		mSubmitBtn = (Button) window.findViewById(R.id.submit_button);

		cancal_text_password.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changePasswordDialog.dismiss();
			}
		});
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 向服务器提交修改
				oldPassword = oldPasswordEditText.getText().toString();
				// Checks run in order and the first failure writes its message and stops. Example:
				// old "12345", new and confirm "abcdef" pass the empty, character and equality
				// checks and then fail the length rule, because old has only 5 characters; a new
				// password "abc_12" already fails isAvailable.
				newPassword = newPasswordEditText.getText().toString();
				confirmPassword = confirmPasswordEditText.getText().toString();
				if (IDFTextUtil.isNull(oldPassword)) {
					up_password_text.setText(R.string.old_password_caonot_null);
				} else if (IDFTextUtil.isNull(newPassword)) {
					up_password_text.setText(R.string.new_password_cannot_null);
				} else if (!isAvailable(newPassword)) {
					up_password_text.setText(R.string.user_getback_confirmPassword_too_short);
				}

				else if (IDFTextUtil.isNull(confirmPassword)) {
					up_password_text.setText(R.string.reinput_password_cannot_null);
				} else if (!newPassword.equals(confirmPassword)) {
					up_password_text.setText(R.string.passwords_not_the_same);
				} else if (oldPassword.length() < 6 || oldPassword.length() > 16 || newPassword.length() < 6
						|| newPassword.length() > 16 || confirmPassword.length() < 6 || confirmPassword.length() > 16) {
					// Each of the three values must be 6 to 16 characters long, both ends
					// included.
					up_password_text.setText(R.string.user_change_password_requirement);
				} else if (!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
					up_password_text.setText(R.string.user_getback_confirmPassword_is_error);
				} else {
					// Reached only when every check above has passed.
					requestDeta(context);
				}
			}
		});

	}

	/**
	 * Cancel and message labels of the change-password dialog.
	 */
	private static TextView cancal_text_password;
	private static TextView up_password_text;

	/**
	 * Seconds left on the SMS countdown, shared by the register and recovery screens; timer and
	 * timerTask hold the current one-shot Timer, replaced on every tick.
	 */
	private static int countdown;
	private static Timer timer;
	private static TimerTask timerTask;

	/**
	 * True only for one or more ASCII letters or digits: "abc123" passes, "abc 123" and the empty
	 * string do not, since "+" needs at least one character.
	 */
	public static boolean isAvailable(String pwd) {
		Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher m = p.matcher(pwd);
		return m.matches();
	}

	/**
	 * The TreeMap iterates keys in sorted order, here newPassword, oldPassword, userName, version.
	 * The authKey is the MD5 of the full URL followed by a fixed suffix, appended as the last
	 * parameter, so the key itself is not part of the hashed text.
	 */
	private static void requestDeta(final Context mContext) {

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("newPassword", newPassword);
		map.put("oldPassword", oldPassword);
		map.put("userName", session.getUserName());
		map.put("version", "V002");

		String url = HttpTask.getUrl(InterfaceURL.USER_UPDATA, map);

		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// JsonAPI gives ret as a string here, so success is the text "0".
				String data = responseInfo.result;
				String ret = JsonAPI.getRet(data);
				String retInfo = JsonAPI.getRetInfo(data);
				if (ret.equals("0")) {
					IDFToast.makeTextShort(mContext, R.string.updata_password_ok);
					// Updates both the session and the stored "userPass", so an automatic login
					// from the preferences uses the new password; commit writes synchronously.
					session.setPassWord(newPassword);
					mContext.getSharedPreferences("test", Context.MODE_PRIVATE).edit().putString("userPass", newPassword).commit();
					changePasswordDialog.dismiss();
				} else {
					// Any other ret shows the server's retInfo text and leaves the dialog open for
					// another try.
					IDFToast.makeTextShort(mContext, retInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * First registration step: phone number and SMS code. The code is not checked here; it is
	 * carried to registerDialog2 and sent with the registration request.
	 */
	public static void createRegisterDialog(final Context context) {
		registerDialog = new AlertDialog.Builder(context).create();
		View view = View.inflate(context, R.layout.dialog_register, null);
		registerDialog.setView(view);
		registerDialog.show();
		registerDialog.setCanceledOnTouchOutside(false);
		
		Window window = registerDialog.getWindow();
		window.setContentView(R.layout.dialog_register);
		window.setGravity(Gravity.CENTER);

		final EditText username_register = (EditText) window.findViewById(R.id.userr1);
		final EditText password_register = (EditText) window.findViewById(R.id.password_register);

		get_yanzhengma = (TextView) window.findViewById(R.id.get_yanzhengma);

		get_yanzhengma.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stored in the static phoneNumber because requestDetaPhoneNumber's callback sends
				// the SMS to that field, not to its own argument.
				phoneNumber = username_register.getText().toString().trim();
				if (phoneNumber.equals("")) {
					IDFToast.makeTextLong(context, "请输入手机号！");
					return;
				} else {
					// Only an 11-digit number goes on; requestDetaPhoneNumber first asks whether
					// the number may register and sends the SMS only if it may.
					if (isMobileNO(phoneNumber)) {
						LoginDialog.requestDetaPhoneNumber(phoneNumber, context);
					} else {
						IDFToast.makeTextLong(context, "请输入正确的手机号！");
						return;
					}
				}
			}
		});

		Button next = (Button) window.findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The phone field is read again here, so a number edited after the code was
				// requested still replaces phoneNumber before step two.
				yanzhengma = password_register.getText().toString().trim();
				phoneNumber = username_register.getText().toString().trim();

				if (yanzhengma.equals("")) {
					IDFToast.makeTextLong(context, "验证码不能为空");
				} else {
					// Any non-empty code moves on; the server checks it only when requestRegister
					// posts it.
					registerDialog.dismiss();
					registerDialog2(context);
				}
			}
		});

		window.findViewById(R.id.cancal_text).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				registerDialog.dismiss();
			}
		});

		// Back returns to a fresh login dialog; the cancel label above just closes this screen.
		ImageView iv_back = (ImageView) window.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				registerDialog.dismiss();
				createLoginDialog(context);
			}
		});
	}

	/**
	 * Requires an Activity context for the cast. Bounds scale with the screen: on 1920x1200 the
	 * icon is 1920/45 = 42 wide and 1200/30 = 40 high (integer division).
	 */
	public static Drawable getUserDrawable(Context context) {
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_phone2x);
		drawable.setBounds(0, 0, screenWidth / 45, screenHeight / 30);

		return drawable;
	}

	/**
	 * Both bounds come from the screen width: on 1920 wide the icon is 1920/45 = 42 by 1920/30 =
	 * 64.
	 */
	public static Drawable getPassDrawable(Context context) {
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_password2x);
		drawable.setBounds(0, 0, screenWidth / 45, screenWidth / 30);

		return drawable;
	}

	/**
	 * Same sizing as getPassDrawable, width/45 by width/30, with the verification icon.
	 */
	public static Drawable getVerificationDrawable(Context context) {
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();

		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_verification2x);
		drawable.setBounds(0, 0, screenWidth / 45, screenWidth / 30);

		return drawable;
	}

	/**
	 * Local checks come first and show their message in loginTipsText. If either field is empty,
	 * one of the three branches below always matches; a password of fewer than 6 characters, such
	 * as "12345", is rejected, and no upper limit is checked. Only then is the label hidden and
	 * the request sent.
	 */
	private static void loginHttp(String userName, final String passwd, final Context context) {

		if (IDFTextUtil.isNull(userName) || IDFTextUtil.isNull(passwd)) {
			loginTipsText.setVisibility(TextView.VISIBLE);
			if (IDFTextUtil.isNull(passwd) && IDFTextUtil.isNull(userName)) {
				loginTipsText.setText(R.string.code_and_name_cannot_empty);
			} else if (IDFTextUtil.isNull(passwd) && !IDFTextUtil.isNull(userName)) {
				loginTipsText.setText(R.string.code_empty);
			} else if (!IDFTextUtil.isNull(passwd) && IDFTextUtil.isNull(userName)) {
				loginTipsText.setText(R.string.name_empty);
			}
			return;
		} else if (passwd.length() < 6) {
			loginTipsText.setVisibility(TextView.VISIBLE);
			loginTipsText.setText(R.string.user_getback_confirmPassword_error);
			return;
		}
		loginTipsText.setVisibility(TextView.INVISIBLE);
		// Sorted key order is passwd, terminalName, userName, version; terminalName "3" is the
		// fixed terminal value this class sends.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("passwd", passwd);
		map.put("terminalName", "3");
		map.put("userName", userName);
		map.put("version", "V002");

		// Signed the same way as requestDeta: MD5 of the URL plus a fixed suffix, appended as
		// authKey.
		String url = HttpTask.getUrl(InterfaceURL.LOGIN_USER_PASSWORD, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;

		} catch (Exception e) {
			e.printStackTrace();

		}

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// getUserInit may give null for an unexpected body; analysisLoginResult handles
				// that as a failed login.
				String respon = responseInfo.result;
				LoginJson login = JsonAPI.getUserInit(respon);
				analysisLoginResult(login, context);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only a console line on network failure; the tips label stays hidden and the
				// dialog stays open.
				System.out.println("登录接口请求失败");
			}
		});

	}

	// 注册登陆
	private static void registerLoginHttp(final String userName, final String passwd, final Context context) {

		// Same request as loginHttp, used right after registration: no label messages, and silent
		// on empty input. The password is passed along because the static userPass is not set on
		// this path.
		if (IDFTextUtil.isNull(userName) || IDFTextUtil.isNull(passwd)) {
			return;
		}
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("passwd", passwd);
		map.put("terminalName", "3");
		map.put("userName", userName);
		map.put("version", "V002");

		String url = HttpTask.getUrl(InterfaceURL.LOGIN_USER_PASSWORD, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;

		} catch (Exception e) {
			e.printStackTrace();

		}

		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String respon = responseInfo.result;
				LoginJson login = JsonAPI.getUserInit(respon);
				// Hands the password over explicitly, since analysisRegisterLoginResult stores it
				// in the session and preferences.
				analysisRegisterLoginResult(login, passwd, context);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("登录接口请求失败");
			}
		});

	}

	/**
	 * Four outcomes: null result shows login_failed and clears the session; ret 0 logs in; ret
	 * 3103 clears the session and shows the server text, leaving the dialog open; any other ret
	 * shows the text, clears the session, toasts and closes the dialog.
	 */
	private static void analysisLoginResult(LoginJson result, Context context) {
		LoginJson loginJson = result;

		// Made visible first for every outcome; the success branch hides it again.
		loginTipsText.setVisibility(TextView.VISIBLE);
		String tips;
		if (loginJson == null) {

			tips = context.getString(R.string.login_failed);
			// 登录异常,未得到Login的实体信息
			loginTipsText.setText(tips);

			// 清除session

			session.setLogined(false);

			// Clearing sets user code and name to empty strings rather than null.
			session.setUserCode("");

			session.setUserName("");
		} else {

			int ret = loginJson.getRet();

			tips = loginJson.getRetInfo();
			if (ret == 0) {
				// Reports the login to the tracker with the typed user name.
				GridsumWebDissector.getInstance().trackJunctionPoint(userName, 2);
				// 登录成功,
				// 设置标志位
				session.setLogined(true);
				// User code, token and logo come from the response, while name and password come
				// from the statics typed into the login dialog.
				session.setUserCode(result.getUserCode());
				System.out.println("usercode:" + result.getUserCode());
				session.setUserName(userName);
				session.setPassWord(userPass);
				session.setToken(result.getToken());
				session.setLogoUrl(result.getUser().getLogo());
				String isBind = result.getUser().getIsBind();

				// isBind "0" marks the account as bound and also updates MyActivity's label when
				// it exists; any other non-empty value clears the flag, and an empty or null value
				// leaves the previous flag untouched.
				if (!TextUtils.isEmpty(isBind)) {
					if (isBind.equals("0")) {
						// 已绑定
						if (MyActivity.bind_info != null)
							MyActivity.bind_info.setText("已绑定");
						session.setIsbind(true);
					} else {
						session.setIsbind(false);
					}
				}
				// 进行数据更新
				getUserInfo(session.getUserName(), context);
				// 保存登录数据

				SharedPreferences share = context.getSharedPreferences("test", Context.MODE_PRIVATE);
				// Saved under the same "test" keys that requestDeta and the registration path
				// write. getUserInfo was started just before and answers asynchronously, so the
				// header update may come before or after this point.
				Editor editor = share.edit();
				editor.putString("userName", userName);
				editor.putString("userPass", userPass);
				editor.commit();

				tips = context.getString(R.string.userloginsuccess);
				loginTipsText.setVisibility(TextView.INVISIBLE);

				// 登录成功
				Intent intent = new Intent();
				// Implicit broadcast with no extras, for any receiver registered for
				// LOGIN_SUCCESS.
				intent.setAction("LOGIN_SUCCESS");
				context.sendBroadcast(intent);
				LoginDialog.showDialog = true;
				IDFToast.makeTextShort(context, R.string.userloginsuccess);

				// The dialog is closed only after the session, preferences and broadcast are done.
				loginDialog.dismiss();
				SharedPreferences sp = context.getSharedPreferences(
						session.getUserCode(), Context.MODE_PRIVATE);
				// TimeService, MyApplication.MyThread and the cloud controller are started on
				// every successful login; registerCloudSDK is called before connect, both with the
				// application context.
				Intent serviceIntent = new Intent(context, TimeService.class);
				context.startService(serviceIntent);
				// Tracking event with page, column, position and action pairs, reported against
				// the static activity.
				ArrayList<Pair<String, String>> pairs6 = new ArrayList<Pair<String, String>>();
				pairs6.add(new Pair<String, String>("页面", "我的"));
				pairs6.add(new Pair<String, String>("栏目", "登录"));
				pairs6.add(new Pair<String, String>("位置", ""));
				pairs6.add(new Pair<String, String>("行为类型", "点击"));
				GridsumWebDissector.getInstance().trackEvent(activity, "", "", "", 200, pairs6);
				new Thread(new MyApplication.MyThread()).start();
				CloudController.getInstance().registerCloudSDK(MyApplication.mContext);
				CloudController.getInstance().connect(MyApplication.mContext);
			} else if (3103 == ret) {

				// 清除session

				session.setLogined(false);

				// For 3103 the dialog stays open and the server text is shown in the label, so the
				// user can correct the input.
				session.setUserCode("");

				session.setUserName("");
				loginTipsText.setText(tips);
			} else {
				loginTipsText.setText(tips);
				// 清除session

				session.setLogined(false);

				session.setUserCode("");

				session.setUserName("");
				IDFToast.makeTextShort(context, R.string.login_failed);

				// Unlike 3103, other codes close the dialog after the toast.
				loginDialog.dismiss();
			}

		}
	}

	/**
	 * Success path of the post-registration login. The user name comes from the response's user
	 * object and the password from the argument. There is no tips label, since no login dialog is
	 * open on this path; a non-zero ret changes nothing, and only a null result clears the
	 * session.
	 */
	private static void analysisRegisterLoginResult(LoginJson result, String passwd, Context context) {
		LoginJson loginJson = result;
		System.out.println(String.valueOf(loginJson));
		if (loginJson == null) {
			// 清除session

			session.setLogined(false);

			session.setUserCode("");

			session.setUserName("");
		} else {

			int ret = loginJson.getRet();

			if (ret == 0) {
				// Tracker junction point reported with the server's user name rather than typed
				// input.
				GridsumWebDissector.getInstance().trackJunctionPoint(loginJson.getUser().getUserName(), 2);
				// 登录成功,
				// 设置标志位
				session.setLogined(true);
				session.setUserCode(result.getUserCode());
				System.out.println("usercode:" + result.getUserCode());
				session.setUserName(loginJson.getUser().getUserName());
				session.setPassWord(passwd);
				session.setToken(result.getToken());
				session.setLogoUrl(result.getUser().getLogo());
				String isBind = result.getUser().getIsBind();

				// MyActivity's static views are null-checked before every use here and in
				// getUserInfo.
				if (MyActivity.logintext != null)

					MyActivity.logintext.setText(loginJson.getUser().getUserName());
				if (!TextUtils.isEmpty(isBind)) {
					if (isBind.equals("0")) {
						// 已绑定
						if (MyActivity.bind_info != null)
							MyActivity.bind_info.setText("已绑定");
						session.setIsbind(true);
					} else {
						session.setIsbind(false);
					}
				}

				// 保存登录数据

				SharedPreferences share = context.getSharedPreferences("test", Context.MODE_PRIVATE);
				Editor editor = share.edit();
				// Stores the name already copied into the session, so the preferences and session
				// agree.
				editor.putString("userName", session.getUserName());
				editor.putString("userPass", passwd);
				editor.commit();

				// 登录成功
				Intent intent = new Intent();
				intent.setAction("LOGIN_SUCCESS");
				context.sendBroadcast(intent);
				LoginDialog.showDialog = true;
				IDFToast.makeTextShort(context, R.string.userloginsuccess);
				SharedPreferences sp = context.getSharedPreferences(
						session.getUserCode(), Context.MODE_PRIVATE);	
		
				// Here getUserInfo starts after the broadcast, while the login path starts it
				// before saving; both are asynchronous.
				getUserInfo(Session.getInstance().getUserName(), context);
				Intent serviceIntent = new Intent(context, TimeService.class);
				context.startService(serviceIntent);
				new Thread(new MyApplication.MyThread()).start();
				CloudController.getInstance().registerCloudSDK(MyApplication.mContext);
				CloudController.getInstance().connect(MyApplication.mContext);
			}

		}
	}

	/**
	 * Fetches the account details with version V001, while the other GET requests here use V002.
	 * The success handler refreshes the session's device number and bind flag and then the
	 * MyActivity header.
	 */
	private static void getUserInfo(String userName, final Context context) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userName", userName);
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.QUERY_USERINFO, map);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				// Replaces the static userInfo with each response.
				userInfo = JsonAPI.getUserInfo(data);
				session.setDeviceNo(userInfo.getBindDeviceNo());
				if (userInfo.getIsBind().equals("0")) {
					if (MyActivity.bind_info != null)
						MyActivity.bind_info.setText("已绑定");
					Session.getInstance().setIsbind(true);
				} else {
					Session.getInstance().setIsbind(false);
				}
				String name = session.getUserName();
				String uid = session.getUserCode();
				if (MyActivity.logintext != null)
					MyActivity.logintext.setText(name);
				// Picasso loads the stored logo URL with RGB_565, 2 bytes per pixel instead of 4
				// for ARGB_8888.
				if (MyActivity.login_image != null){
					Picasso.with(context).load(session.getLogoUrl()).config(Bitmap.Config.RGB_565).into(MyActivity.login_image);
				}
				// After a login the separator and the login and register entries in MyActivity are
				// hidden.
				if (MyActivity.fenge != null)
					MyActivity.fenge.setVisibility(View.GONE);
				if (MyActivity.login != null)
					MyActivity.login.setVisibility(View.GONE);
				if (MyActivity.register != null)
					MyActivity.register.setVisibility(View.GONE);

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * True only for exactly 11 characters that are all digits: "12345678901" passes, "1234567890"
	 * (10 digits) and "1234567890a" do not. The pattern alone would accept an empty string, but
	 * the length check rules it out.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(mobiles);
		if (isNum.matches() && mobiles.length() == 11) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Asks REGISTER_USER_YN whether the number may register. Only ret "0" starts the 60-second
	 * countdown, disables the label and requests the SMS; 3105 and every other code show retInfo.
	 */
	public static void requestDetaPhoneNumber(String phone, final Context context) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("version", "V001");
		map.put("userName", phone);
		String url = HttpTask.getUrl(InterfaceURL.REGISTER_USER_YN, map);
		System.out.println("拼接1" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("嗨！" + responseInfo.result);
				String result = responseInfo.result;
				JSONObject root = JSON.parseObject(result);
				String ret = root.getString("ret");
				String retInfo = root.getString("retInfo");
				if (ret.equals("0")) {

					// countdown must be set before startTime, because the timer task decrements
					// this field.
					countdown = 60;
					startTime();
					// The label stays unclickable until handler receives a 0 tick.
					get_yanzhengma.setClickable(false);
					requestDetaSms(phoneNumber, context);

				} else if (ret.equals("3105")) {
					// 提示
					IDFToast.makeTextLong(context, retInfo);
				} else {
					IDFToast.makeTextLong(context, retInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Schedules a single run after 1000 ms, not a repeating one; handler calls startTime again for
	 * each non-zero tick, so the countdown is a chain of one-second Timers, each cancelling the
	 * last. Trace: countdown 60 gives a 59 message after a second and the label "重发验证59s"; a tick
	 * from 1 posts 0, which resets the label and stops the chain.
	 */
	private static void startTime() {
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				// At 0 the value is posted without decrementing, so it never goes below zero.
				if (countdown != 0) {
					countdown--;
					Message me = handler.obtainMessage();
					me.arg1 = countdown;
					handler.sendMessage(me);

				} else {
					Message m = handler.obtainMessage();
					m.arg1 = countdown;
					handler.sendMessage(m);
				}

			}
		};
		timer.schedule(timerTask, 1000);
	}

	// 忘记密码发送验证
	private static void startForgetTime() {
		// Same one-shot chain as startTime, for the recovery screen's label.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				if (countdown != 0) {
					countdown--;
					// The message is obtained from handler, but sendMessage makes forgetHandler
					// its target, so it is delivered to forgetHandler.
					Message me = handler.obtainMessage();
					me.arg1 = countdown;
					forgetHandler.sendMessage(me);

				} else {
					Message m = handler.obtainMessage();
					m.arg1 = countdown;
					forgetHandler.sendMessage(m);
				}

			}
		};
		timer.schedule(timerTask, 1000);
	}

	/**
	 * Both handlers are created when the class loads and use that thread's Looper; the TimerTask
	 * runs on the Timer thread, and these handlers carry each tick back to update the label. The
	 * text shows the countdown field, which equals arg1 when the message was sent.
	 */
	private static Handler forgetHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 0) {
				// If the recovery label was never bound, nothing is shown and no further tick is
				// scheduled.
				if (get_yanzhengma_forget != null) {
					get_yanzhengma_forget.setText("发送验证码");
					get_yanzhengma_forget.setClickable(true);
				}
			} else {
				if (get_yanzhengma_forget != null) {
					get_yanzhengma_forget.setText("重发验证" + countdown + "s");
					startForgetTime();
				}
			}
		};
	};

	/**
	 * Same tick handling for the register label: at 0 the label reads "发送验证码" and is clickable
	 * again, otherwise it shows the seconds left and schedules the next tick.
	 */
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == 0) {
				get_yanzhengma.setText("发送验证码");
				get_yanzhengma.setClickable(true);
			} else {
				if (get_yanzhengma != null) {
					get_yanzhengma.setText("重发验证" + countdown + "s");
					startTime();
				}
			}
		};
	};

	/**
	 * codeType "0" asks for a registration code; requestForgetSms asks with "3". Keys sort as
	 * codeType, mobile, version before signing.
	 */
	public static void requestDetaSms(String mobile, final Context context) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("codeType", "0");
		map.put("mobile", mobile);
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.REGISTER_USER_SMS, map);
		System.out.println("拼接2" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			System.out.println("加密结果2：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("嗨2！" + responseInfo.result);
				String result = responseInfo.result;
				JSONObject root = JSON.parseObject(result);
				String ret = root.getString("ret");
				String retInfo = root.getString("retInfo");
				// Success only confirms by toast; the countdown was already started by the caller.
				if (ret.equals("0")) {

					IDFToast.makeTextLong(context, "操作成功，请查看短信");

				} else {
					IDFToast.makeTextLong(context, retInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	/**
	 * Phone number and SMS code from the first registration step, read by registerDialog2 when it
	 * calls requestRegister.
	 */
	private static String phoneNumber;
	private static String yanzhengma;

	/**
	 * Second registration step, where the password is chosen. Both fields must be non-empty and
	 * equal, and 6 to 16 characters long after trimming: lengths of 5 or less and 17 or more are
	 * rejected, so "abc12" fails and "abc123" passes. No character rule is applied here, unlike
	 * isAvailable on the change-password screen.
	 */
	private static void registerDialog2(final Context context) {
		activity = (Activity) context;
		registerPasswordDialog = new AlertDialog.Builder(context).create();
		View view = View.inflate(context, R.layout.dialog_register2, null);
		registerPasswordDialog.setView(view);
		registerPasswordDialog.show();
		registerPasswordDialog.setCanceledOnTouchOutside(false);
		
		Window window = registerPasswordDialog.getWindow();
		window.setContentView(R.layout.dialog_register2);
		window.setGravity(Gravity.CENTER);

		final EditText register_pass1 = (EditText) window.findViewById(R.id.register_pass1);
		final EditText register_pass2 = (EditText) window.findViewById(R.id.register_pass2);
		// Left icons sized by getPassDrawable, with 15 px between icon and text.
		register_pass1.setCompoundDrawables(getPassDrawable(context), null, null, null); // 设置左图标
		register_pass1.setCompoundDrawablePadding(15);
		register_pass2.setCompoundDrawables(getPassDrawable(context), null, null, null); // 设置左图标
		register_pass2.setCompoundDrawablePadding(15);

		// Sends the phone number and code kept from step one; activity was just set to this
		// screen's context.
		Button regist = (Button) window.findViewById(R.id.regist);
		regist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String password1 = register_pass1.getText().toString().trim();
				String password2 = register_pass2.getText().toString().trim();
				if (password1.equals("") || password2.equals("")) {
					IDFToast.makeTextLong(context, "请输入密码");
				} else if (!password1.equals(password2)) {
					IDFToast.makeTextLong(context, "您输入的密码不一致！");
				} else if (password1.length() <= 5 || password1.length() >= 17) {
					IDFToast.makeTextLong(context, "密码长度有误，请重新输入！");

				} else {
					// 发送请求
					requestRegister(phoneNumber, password1, yanzhengma, activity);
				}
			}
		});

		// Back only closes this screen; step one is not reopened.
		ImageView iv_back = (ImageView) window.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				registerPasswordDialog.dismiss();
			}
		});

	}

	/**
	 * Registers by POST to REGISTER_USER with the number, password, SMS code, terminal type "3"
	 * and the literal bindDeviceno "_smartCardNum". On ret "0" it reports a tracking event, logs
	 * in with the same credentials through registerLoginHttp and closes the password dialog; other
	 * codes show retInfo.
	 */
	private static void requestRegister(final String user, final String passwrod, String valid, final Activity context) {
		try {
			String authKey = MD5Encryption.getMD5(InterfaceURL.USER_INFO + "YOUR_AUTH_SALT");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userName", user);
			params.addBodyParameter("passwd", passwrod);
			params.addBodyParameter("bindDeviceno", "_smartCardNum");
			params.addBodyParameter("validCode", valid);
			params.addBodyParameter("terminalType", "3");
			params.addBodyParameter("version", "V002");
			http.send(HttpMethod.POST, InterfaceURL.REGISTER_USER, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("嗨3！" + responseInfo.result);
					String result = responseInfo.result;
					JSONObject root = JSON.parseObject(result);
					String ret = root.getString("ret");
					String retInfo = root.getString("retInfo");
					if (ret.equals("0")) {
						ArrayList<Pair<String, String>> pairs7 = new ArrayList<Pair<String, String>>();
						pairs7.add(new Pair<String, String>("页面", "我的"));
						pairs7.add(new Pair<String, String>("栏目", "注册"));
						pairs7.add(new Pair<String, String>("位置", ""));
						pairs7.add(new Pair<String, String>("行为类型", "点击"));
						GridsumWebDissector.getInstance().trackEvent(context, "", "", "", 200, pairs7);
						// The login request starts before the dialog closes; its result arrives
						// later through analysisRegisterLoginResult.
						registerLoginHttp(user, passwrod, context);
						registerPasswordDialog.dismiss();
					} else {
						// 提示
						IDFToast.makeTextLong(context, retInfo);
					}
				}
			});
		} catch (Exception e) {
			// Any exception while building the request is printed, and nothing is shown to the
			// user.
			e.printStackTrace();
		}

	}

	/**
	 * First recovery step. Unlike registration, pressing "send code" starts the countdown and
	 * requests the SMS at once, without first asking whether the number is registered.
	 */
	private static void forgetDialog(final Context context) {
		forgetPasswordDialog = new AlertDialog.Builder(context).create();
		View view = View.inflate(context, R.layout.dialog_forgetpass, null);
		forgetPasswordDialog.setView(view);
		forgetPasswordDialog.show();
		forgetPasswordDialog.setCanceledOnTouchOutside(false);
		Window window = forgetPasswordDialog.getWindow();
		window.setContentView(R.layout.dialog_forgetpass);
		window.setGravity(Gravity.CENTER);

		ImageView iv_back = (ImageView) window.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				forgetPasswordDialog.dismiss();
				createLoginDialog(context);
			}
		});

		get_yanzhengma_forget = (TextView) window.findViewById(R.id.get_yanzhengma_forget);
		final EditText user_forget = (EditText) window.findViewById(R.id.user_forget);
		final EditText yanzheng_forget = (EditText) window.findViewById(R.id.yanzheng_forget);
		user_forget.setCompoundDrawables(getUserDrawable(context), null, null, null); // 设置左图标
		user_forget.setCompoundDrawablePadding(15);
		yanzheng_forget.setCompoundDrawables(getVerificationDrawable(context), null, null, null); // 设置左图标
		yanzheng_forget.setCompoundDrawablePadding(15);

		get_yanzhengma_forget.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Kept in the static phoneNumber_forget because requestForgetSms reads the field,
				// not an argument.
				phoneNumber_forget = user_forget.getText().toString().trim();
				if (phoneNumber_forget.equals("")) {
					IDFToast.makeTextLong(context, "请输入手机号");
					return;
				} else {
					if (isMobileNO(phoneNumber_forget)) {
						// countdown is set before startForgetTime so the first tick shows 59.
						countdown = 60;
						startForgetTime();
						requestForgetSms(context);
						get_yanzhengma_forget.setClickable(false);
					} else {
						IDFToast.makeTextLong(context, "请输入正确的手机号！");
						return;
					}
				}
			}
		});

		Button next_forget = (Button) window.findViewById(R.id.next_forget);
		next_forget.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The code and number read here, not phoneNumber_forget, are sent by
				// requestResetPassword, so the number in the field when "next" is pressed is the
				// one used.
				yanzhengma_ft = yanzheng_forget.getText().toString().trim();
				phoneNumber_ft = user_forget.getText().toString().trim();
				if (yanzhengma_ft.equals("")) {
					IDFToast.makeTextLong(context, "验证码不能为空");
				} else {
					// 进入设置新密码的步骤
					forgetPasswordDialog.dismiss();
					// Any non-empty code moves on; the server checks it only with the reset
					// request.
					forgetDialog2(context);
				}
			}
		});

		window.findViewById(R.id.cancal_text).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				forgetPasswordDialog.dismiss();
			}
		});

	}

	/**
	 * Values shared between the two recovery steps: new password and confirmation, the number and
	 * code read on "next", and the number read on "send code".
	 */
	private static String forget_password1;
	private static String forget_password2;
	private static String phoneNumber_ft;
	private static String phoneNumber_forget;
	private static String yanzhengma_ft;

	/**
	 * Requests a recovery code with codeType "3", signed like the other GET requests, and sent
	 * through HttpTask.getSms. Success and failure are shown only as toasts.
	 */
	protected static void requestForgetSms(final Context context) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("codeType", "3");
		map.put("mobile", phoneNumber_forget);
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.REGISTER_USER_SMS, map);
		System.out.println("拼接1" + url);
		try {
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			System.out.println("加密结果：" + authKey);
			url = url + "&authKey=" + authKey;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpTask mHttpTask = new HttpTask();
		mHttpTask.getSms(url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> t) {
				String data = t.result;
				JSONObject root = JSON.parseObject(data);
				String ret = root.getString("ret");
				String retInfo = root.getString("retInfo");
				if (ret.equals("0")) {
					IDFToast.makeTextLong(context, "操作成功，请查看短信");
				} else {
					IDFToast.makeTextLong(context, retInfo);
				}
			}
		});

	}

	/**
	 * Second recovery step. Messages go to the tips label instead of toasts; the rules match
	 * registration: both fields filled, equal, and 6 to 16 characters long.
	 */
	private static void forgetDialog2(final Context context) {
		resetPasswordDialog = new AlertDialog.Builder(context).create();
		View view = View.inflate(context, R.layout.dialog_forgetpass2, null);
		resetPasswordDialog.setView(view);
		resetPasswordDialog.show();
		resetPasswordDialog.setCanceledOnTouchOutside(false);
		Window window = resetPasswordDialog.getWindow();
		window.setContentView(R.layout.dialog_forgetpass2);
		window.setGravity(Gravity.CENTER);

		final EditText forget_pass1 = (EditText) window.findViewById(R.id.forget_pass1);
		final EditText forget_pass2 = (EditText) window.findViewById(R.id.forget_pass2);
		forget_pass1.setCompoundDrawables(getPassDrawable(context), null, null, null); // 设置左图标
		forget_pass1.setCompoundDrawablePadding(15);
		forget_pass2.setCompoundDrawables(getPassDrawable(context), null, null, null); // 设置左图标
		forget_pass2.setCompoundDrawablePadding(15);

		Button yes = (Button) window.findViewById(R.id.yes);
		final TextView tips_forget2 = (TextView) window.findViewById(R.id.tips_forget2);
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				forget_password1 = forget_pass1.getText().toString().trim();
				forget_password2 = forget_pass2.getText().toString().trim();
				if (forget_password1.equals("")) {
					tips_forget2.setText("请输入设置密码");
				} else if (forget_password2.equals("")) {
					tips_forget2.setText("请输入确认密码");
				} else {
					if (!forget_password1.equals(forget_password2)) {
						tips_forget2.setText("密码输入不一致");
					} else if (forget_password1.length() <= 5 || forget_password1.length() >= 17) {
						tips_forget2.setText("您输入的密码格式不正确，请重新输入");
					} else {
						// 发送修改密码请求
						tips_forget2.setText("");
						// The label is cleared first so an earlier message does not stay while the
						// request runs.
						requestResetPassword(context);
					}
				}
			}
		});

		window.findViewById(R.id.cancal_text).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel only closes the screen; the login dialog is not reopened.
				resetPasswordDialog.dismiss();
			}
		});

	}

	// 设置新密码
	public static void requestResetPassword(final Context context) {
		// Posts the new password with the number and code kept from step one. Success closes the
		// dialog and toasts; the session and stored preferences are not changed here.
		try {
			String authKey = MD5Encryption.getMD5(InterfaceURL.USER_INFO + "YOUR_AUTH_SALT");
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("newPassword", forget_password1);
			params.addBodyParameter("userName", phoneNumber_ft);
			params.addBodyParameter("validCode", yanzhengma_ft);
			params.addBodyParameter("version", "V002");
			http.send(HttpMethod.POST, InterfaceURL.USER_UPDATA_PASSWORD, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String data = responseInfo.result;
					JSONObject root = JSON.parseObject(data);
					String ret = root.getString("ret");
					String retInfo = root.getString("retInfo");
					if (ret.equals("0")) {
						resetPasswordDialog.dismiss();
						IDFToast.makeTextLong(context, "修改密码成功");
					} else {
						// 提示
						IDFToast.makeTextLong(context, retInfo);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
