/*
 * Builds the "my" page: a side menu on the left swaps six panels in one fragment container, and a
 * header shows the logged-in user, their avatar and whether a set-top box is bound. Menu clicks go
 * through onClick, which checks login where needed and then calls setFragment and setColor with
 * the same number from 1 to 6. Two flows return through onActivityResult. A QR scan result is sent
 * to addDevice to bind a box. A camera or gallery image is shrunk, Base64-encoded into logoUrl and
 * uploaded by modifyUserInfo. Server replies update the shared Session and post codes to mHandler.
 */
package com.galtedex.ott.pad.gehua.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.util.Base64Encoder;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.dialog.CustomDialog;
import com.galtedex.ott.pad.gehua.view.dialog.LoginDialog;
import com.galtedex.ott.pad.gehua.view.dialog.SelectPicPopupWindow;
import com.galtedex.ott.pad.gehua.view.fragment.BindSetFragment;
import com.galtedex.ott.pad.gehua.view.fragment.LocalFileFragment;
import com.galtedex.ott.pad.gehua.view.fragment.MyCollectionFragment;
import com.galtedex.ott.pad.gehua.view.fragment.PlayHistoryFragment;
import com.galtedex.ott.pad.gehua.view.fragment.SystemSetFragment;
import com.galtedex.ott.pad.gehua.view.fragment.YuYueFragment;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.UserInfo;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.galtedex.ott.pad.gehua.view.widget.CustormImageView;
import com.google.zxing.client.android.CaptureActivity;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Description:我的主页
 */
public class MyActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Session singleton caught when the activity is built; some methods use this field and others
	 * call Session.getInstance() again.
	 */
	Session session = Session.getInstance();
	protected Activity mActivity;
	/**
	 * Request codes for the two avatar sources; the QR scan uses the literal 3, so it must not
	 * share a value with these.
	 */
	private static final int RESULT_CAPTURE_IMAGE = 1;//相机头像
	private static final int RESULT_ACTION_IMAGE = 2;//相册头像
	/**
	 * Directory that holds the avatar file user_head_image.png; both the camera flow and the
	 * gallery flow write to the same file in it.
	 */
	private static final String IMAGE_PATH = Environment
			.getExternalStorageDirectory().toString()
			+"/mnt/sdcard/com.galtedex.ott.phone.gehua/";
	/**
	 * tempFile is only a scratch handle to the directory or to the crop output; userImageFile is
	 * the file that onActivityResult reads back for the camera flow.
	 */
	private File tempFile = null;
	private File userImageFile = null;
	private SelectPicPopupWindow menuWindow;

	private String logo;
	private RelativeLayout my_collection, my_yuyue, bind_setting,play_history, system_setting, local_file;
	private TextView my_collection_tv, my_yuyue_tv, bind_setting_tv,play_history_tv, system_setting_tv, local_file_tv;
	private ImageView finish;
	private FrameLayout my_fragment;
	/**
	 * Header views are static, so they can be reached without an instance of this activity;
	 * findViews sets them again on every onCreate.
	 */
	public static TextView login, register,fenge,logintext;
	public static CustormImageView login_image;
	public static boolean showDialog = false;//是否显示登录头像的dialog
	public static TextView bind_info = null ;
	private FragmentManager fragmentManager;
	private Fragment bindFragment, playHisFragment, yuyuyeFragment, collectionfFragment, systemFragment, localFragment;
	private String QRurl;
	/**
	 * Width limit that rarImage uses to pick a sample size.
	 */
	public static final int IMAGE_OUTWIDTH = 192;
	public static final int IMAGE_W = 90;//截取的头像宽
	public static final int IMAGE_H = 160;//截取的头像高
	/**
	 * Message codes for mHandler. Only BIND_SUCCESS and UNBIND_SUCCESS have a branch; any other
	 * code goes to default and does nothing.
	 */
	public static final int BIND_SUCCESS = 800;
	public static final int UNBIND_SUCCESS = 802;
	public static final int UNBIND_FAILED = 803;
	public static final int ERROR_INFO = 804;
	public static final int REFLUSH = 805;
	private String logoUrl = null;
	/**
	 * Replaced by each user-info reply, so it holds whatever the last query returned.
	 */
	private UserInfo userInfo=new UserInfo();
	/**
	 * Grey overlay shown while the avatar picker popup is open and hidden by dismissListener.
	 */
	private RelativeLayout rl_grey;

	/**
	 * Runs on the main thread. BIND_SUCCESS shows a toast and then queries user info again, so
	 * that the session picks up the newly bound device number.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//返回绑定成功
			case BIND_SUCCESS:
				IDFToast.makeTextShort(MyActivity.this, getResources().getString(R.string.bind_success));
				getUserInfo(Session.getInstance().getUserName());
				break;
			//返回解除绑定成功
			case UNBIND_SUCCESS:
				IDFToast.makeTextShort(MyActivity.this, getResources().getString(R.string.unbind_success));
				break;	
			default:
				break;	
			}
		};
	};

	/**
	 * Views must be found and listeners set before the user-info query and setFragment run,
	 * because both touch bind_info and the menu views. The extra "more_history" opens play history
	 * directly; otherwise the bind panel is shown and only its label text depends on the bind
	 * flag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		mActivity = this;
		fragmentManager = this.getSupportFragmentManager();
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay();
		// Defaults to false when the extra is missing, so an intent without it opens the bind
		// panel.
		boolean toHis = getIntent().getBooleanExtra("more_history", false);
		initDialog();
		findViews();
		setListener();
		// The query runs only for a non-empty user name, so a logged-out user's bind flag stays
		// whatever Session already holds.
		if(Session.getInstance().getUserName()!=null&&!Session.getInstance().getUserName().equals("")){
			getUserInfo2(Session.getInstance().getUserName());
		}
		// This path shows history without the login check that onClick applies to the same panel.
		if(!toHis){
			if(session.isIsbind()){
				setFragment(1);
				bind_info.setText("已绑定");
				setColor(1);
			}else{
				setFragment(1);
				bind_info.setText("未绑定");
				setColor(1);
			}
		}else{
			setFragment(2);
			setColor(2);
		}
		
	}
	/**
	 * Keeps at most one fragment of each kind. The first request creates it and adds it to
	 * R.id.my_fragment, and later requests only show it again, so its state survives switches.
	 * Numbers 1 to 6 are bind, history, reservations, collection, system settings and local files;
	 * any other number only hides everything.
	 */
	private void setFragment(int num ){
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Hiding every existing fragment in the same transaction first means only the chosen panel
		// stays visible.
		hideFragments(ft);
		switch (num) {
			case 1:
				if (bindFragment == null) {
					bindFragment = new BindSetFragment();
					ft.add(R.id.my_fragment, bindFragment);
				} else {
					ft.show(bindFragment);
				}
				break;
			case 2:
				if (playHisFragment == null) {
					playHisFragment = new PlayHistoryFragment();
					ft.add(R.id.my_fragment, playHisFragment);
				} else {
					ft.show(playHisFragment);
				}
				break;
			case 3:
				if (yuyuyeFragment == null) {
					yuyuyeFragment = new YuYueFragment();
					ft.add(R.id.my_fragment, yuyuyeFragment);
				} else {
					ft.show(yuyuyeFragment);
				}
				break;
			case 4:
				if (collectionfFragment == null) {
					collectionfFragment = new MyCollectionFragment();
					ft.add(R.id.my_fragment, collectionfFragment);
				} else {
					ft.show(collectionfFragment);
				}
				break;
			case 5:
				if (systemFragment == null) {
					systemFragment = new SystemSetFragment();
					ft.add(R.id.my_fragment, systemFragment);
				} else {
					ft.show(systemFragment);
				}
				break;
			case 6:
				if (localFragment == null) {
					localFragment = new LocalFileFragment();
					ft.add(R.id.my_fragment, localFragment);
				} else {
					ft.show(localFragment);
				}
				break;
			default:
				break;
		}
		// All of this switch's add, show and hide steps are applied together on this commit.
		ft.commit();
	}
	/**
	 * Null checks skip fragments that have not been created yet.
	 */
	private void hideFragments(FragmentTransaction ft) {
		if(playHisFragment!=null){
			ft.hide(playHisFragment);
		}
		if(yuyuyeFragment!=null){
			ft.hide(yuyuyeFragment);
		}
		if(collectionfFragment!=null){
			ft.hide(collectionfFragment);
		}
		if(systemFragment!=null){
			ft.hide(systemFragment);
		}
		if(localFragment!=null){
			ft.hide(localFragment);
		}
		if(bindFragment!=null){
			ft.hide(bindFragment);
		}
	}
	
	/**
	 * All clicks go to this activity's onClick, which tells them apart by view id.
	 */
	private void setListener() {
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		my_collection.setOnClickListener(this);
		bind_setting.setOnClickListener(this);
		play_history.setOnClickListener(this);
		my_yuyue.setOnClickListener(this);
		system_setting.setOnClickListener(this);
		local_file.setOnClickListener(this);
		login_image.setOnClickListener(this);
		finish.setOnClickListener(this);
	}
	
	/**
	 * Must run before setListener and setColor, which use these references without null checks.
	 */
	private void findViews(){
		rl_grey=(RelativeLayout) findViewById(R.id.rl_grey);
		bind_info = (TextView) findViewById(R.id.bind_info);
		fenge = (TextView) findViewById(R.id.fenge);
		logintext = (TextView) findViewById(R.id.logintext);
		login_image = (CustormImageView) findViewById(R.id.login_image);
		login = (TextView) findViewById(R.id.login);
		register = (TextView) findViewById(R.id.register);
		bind_setting = (RelativeLayout) findViewById(R.id.bind_setting);
		play_history = (RelativeLayout) findViewById(R.id.play_history);
		my_yuyue = (RelativeLayout) findViewById(R.id.my_yuyue);
		my_collection = (RelativeLayout) findViewById(R.id.my_collection);
		system_setting = (RelativeLayout) findViewById(R.id.system_setting);
		local_file = (RelativeLayout) findViewById(R.id.local_file);
		my_fragment = (FrameLayout) findViewById(R.id.my_fragment);
		bind_setting_tv = (TextView) findViewById(R.id.bind_setting_tv);
		play_history_tv= (TextView) findViewById(R.id.play_history_tv);
		my_yuyue_tv = (TextView) findViewById(R.id.my_yuyue_tv);
		my_collection_tv = (TextView) findViewById(R.id.my_collection_tv);
		system_setting_tv = (TextView) findViewById(R.id.system_setting_tv);
		local_file_tv = (TextView) findViewById(R.id.local_file_tv);
		finish = (ImageView) findViewById(R.id.finish);
	}
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// History, reservations, collection and the avatar need a login; without one a dialog
		// offers the login dialog instead. Bind settings, system settings and local files open
		// with no check. Each menu click sends a tracking event afterwards, even when the login
		// prompt was shown.
		switch (v.getId()) {
		case R.id.finish://返回按钮
			finish();
			break;
		case R.id.login_image://更改用户头像
			//判断用户是否登录
			if(Session.getInstance().isLogined()){
				// The overlay is shown before the popup, and dismissListener hides it, however the
				// popup closes.
				rl_grey.setVisibility(View.VISIBLE);
				//实例化SelectPicPopupWindow
				menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
				// A new popup is made on every click, and itemsOnClick dismisses it before acting
				// on the chosen item.
				menuWindow.setOnDismissListener(dismissListener);
				// 显示窗口
				menuWindow.showAtLocation((View) this.findViewById(R.id.rl_parent),
						Gravity.CENTER, 0, 0);
			}else{
				// Login prompt: the positive button closes this dialog and opens the login dialog,
				// and the negative one only closes it.
				CustomDialog.Builder builder = new CustomDialog.Builder(MyActivity.this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(MyActivity.this);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			break;
		case R.id.login://登录
			LoginDialog.createLoginDialog(this);
			break;
		case R.id.register://快速注册
			LoginDialog.createRegisterDialog(this);
			break;
		case R.id.bind_setting://绑定设置
			setFragment(1);
			setColor(1);
			
			 //数据采集代码
					ArrayList<Pair<String, String>> tags3 = new ArrayList<Pair<String, String>>();
					// Tracking tags: the page tag plus three empty tags, sent with the menu item's
					// label as the event name.
					tags3.add(new Pair<String, String>("页面", "我的"));
					tags3.add(new Pair<String, String>("栏目", ""));
					tags3.add(new Pair<String, String>("位置", ""));
					tags3.add(new Pair<String, String>("行为类型", ""));
					GridsumWebDissector.getInstance().trackEvent(
							MyActivity.this, "", "绑定设置", "", 200, tags3);
			break;
		case R.id.play_history://播放历史
			//判断用户是否登录
			if(Session.getInstance().isLogined()){
				// Same panel number goes to setFragment and setColor, so the highlighted menu
				// entry matches the visible fragment.
				setFragment(2);
				setColor(2);
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(MyActivity.this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(MyActivity.this);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			
			 //数据采集代码
					ArrayList<Pair<String, String>> tags1 = new ArrayList<Pair<String, String>>();
					tags1.add(new Pair<String, String>("页面", "我的"));
					tags1.add(new Pair<String, String>("栏目", ""));
					tags1.add(new Pair<String, String>("位置", ""));
					tags1.add(new Pair<String, String>("行为类型", ""));
					GridsumWebDissector.getInstance().trackEvent(
							MyActivity.this, "", "播放记录", "", 200, tags1);
			break;
		case R.id.my_yuyue://我的预约
			//判断用户是否登录
			if(session.isLogined()){
				// Uses the cached session field, while the other login checks call
				// Session.getInstance().
				setFragment(3);
				setColor(3);
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(MyActivity.this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(MyActivity.this);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			
			 //数据采集代码
					ArrayList<Pair<String, String>> tags2 = new ArrayList<Pair<String, String>>();
					tags2.add(new Pair<String, String>("页面", "我的"));
					tags2.add(new Pair<String, String>("栏目", ""));
					tags2.add(new Pair<String, String>("位置", ""));
					tags2.add(new Pair<String, String>("行为类型", ""));
					GridsumWebDissector.getInstance().trackEvent(
							MyActivity.this, "", "我的预约", "", 200, tags2);
			break;
		case R.id.my_collection://我的收藏
			//判断用户是否登录
			if(Session.getInstance().isLogined()){
				setFragment(4);
				setColor(4);
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(MyActivity.this);
				builder.setMessage("请先登录");
				builder.setTitle("提示");
				builder.setPositiveButton("登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								LoginDialog.createLoginDialog(MyActivity.this);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
			
			 //数据采集代码
					ArrayList<Pair<String, String>> tags4 = new ArrayList<Pair<String, String>>();
					tags4.add(new Pair<String, String>("页面", "我的"));
					tags4.add(new Pair<String, String>("栏目", ""));
					tags4.add(new Pair<String, String>("位置", ""));
					tags4.add(new Pair<String, String>("行为类型", ""));
					GridsumWebDissector.getInstance().trackEvent(
							MyActivity.this, "", "我的收藏", "", 200, tags4);
			break;
		case R.id.system_setting://系统设置
			// No login needed; these settings panels open for any user.
			setFragment(5);
			setColor(5);
			
			//数据采集代码
					ArrayList<Pair<String, String>> tags5 = new ArrayList<Pair<String, String>>();
					tags5.add(new Pair<String, String>("页面", "我的"));
					tags5.add(new Pair<String, String>("栏目", ""));
					tags5.add(new Pair<String, String>("位置", ""));
					tags5.add(new Pair<String, String>("行为类型", ""));
					GridsumWebDissector.getInstance().trackEvent(
							MyActivity.this, "", "系统设置", "", 200, tags5);
			break;
		case R.id.local_file://本地文件
			setFragment(6);
			setColor(6);
			
			//数据采集代码
					ArrayList<Pair<String, String>> tags6 = new ArrayList<Pair<String, String>>();
					tags6.add(new Pair<String, String>("页面", "我的"));
					tags6.add(new Pair<String, String>("栏目", ""));
					tags6.add(new Pair<String, String>("位置", ""));
					tags6.add(new Pair<String, String>("行为类型", ""));
					GridsumWebDissector.getInstance().trackEvent(
							MyActivity.this, "", "我的文件", "", 200, tags6);
			break;
		default:
			break;
		}
	}
	//绑定机顶盒
	private void bindDialog() {
		// Content is set after show(), because the dialog's window is ready only once it has been
		// shown.
		final AlertDialog menuDialog = new AlertDialog.Builder(this).create();
		menuDialog.show();
		Window window = menuDialog.getWindow();
		window.setContentView(R.layout.dialog_bind);
		window.setGravity(Gravity.CENTER);
		// 取消按钮关闭对话框
		TextView tv_cancal = (TextView) window.findViewById(R.id.tv_cancal);
		tv_cancal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuDialog.dismiss();
			}
		});
		Button button_enter = (Button) window.findViewById(R.id.button_enter);
		// Confirming starts the QR scanner; its result comes back to onActivityResult with request
		// code 3, which hands the scanned code to addDevice.
		button_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent it = new Intent(MyActivity.this, CaptureActivity.class);
				it.putExtra("scantype", "scan QRCode for binding device");
				startActivityForResult(it, 3);
				menuDialog.dismiss();
			}
		});
	}
	/**
	 * 清空所有textview背景色和字色,传入值，改变对应tv的颜色
	 * @param num
	 */
	public void setColor(int num) {
		// Clears all six entries first, so the selected entry ends up the only one that is blue
		// with white text.
		bind_setting.setBackgroundColor(0x00000000);
		play_history.setBackgroundColor(0x00000000);
		my_yuyue.setBackgroundColor(0x00000000);
		my_collection.setBackgroundColor(0x00000000);
 		system_setting.setBackgroundColor(0x00000000);
		local_file.setBackgroundColor(0x00000000);

		bind_setting_tv.setTextColor(getResources().getColor(R.color.black));
		play_history_tv.setTextColor(getResources().getColor(R.color.black));
		my_yuyue_tv.setTextColor(getResources().getColor(R.color.black));
		my_collection_tv.setTextColor(getResources().getColor(R.color.black));
		system_setting_tv.setTextColor(getResources().getColor(R.color.black));
		local_file_tv.setTextColor(getResources().getColor(R.color.black));
		
		// Numbers match setFragment; any other value leaves every entry cleared.
		switch (num) {
		case 1:
			bind_setting.setBackgroundColor(getResources().getColor(R.color.blue_sel));
			bind_setting_tv.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			play_history.setBackgroundColor(getResources().getColor(R.color.blue_sel));
			play_history_tv.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			my_yuyue.setBackgroundColor(getResources().getColor(R.color.blue_sel));
			my_yuyue_tv.setTextColor(getResources().getColor(R.color.white));
			break;
		case 4:
			my_collection.setBackgroundColor(getResources().getColor(R.color.blue_sel));
			my_collection_tv.setTextColor(getResources().getColor(R.color.white));
			break;
		case 5:
			system_setting.setBackgroundColor(getResources().getColor(R.color.blue_sel));
			system_setting_tv.setTextColor(getResources().getColor(R.color.white));
			break;
		case 6:
			local_file.setBackgroundColor(getResources().getColor(R.color.blue_sel));
			local_file_tv.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;

		}
	}
	/**
	 * The QR block is checked first and on its own. A code 3 result then also reaches the avatar
	 * block, but neither avatar branch matches 3.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode ==3&&resultCode==RESULT_OK){
			QRurl = data.getStringExtra("QRurl");
			System.out.println("绑定码："+QRurl);
			// Keeps only the text after the first '='. For example "x?code=AB12" gives "AB12";
			// with no '=', indexOf returns -1 and substring(0) keeps the whole string.
			int index = QRurl.indexOf("=");
			QRurl = QRurl.substring(index+1);
			addDevice(QRurl);
		}
		
		if (resultCode == RESULT_OK) {
			//拍照
			if (requestCode == RESULT_CAPTURE_IMAGE ) {
				// Camera flow: the camera wrote to userImageFile, set in cameraMethod. rarImage
				// shrinks it in place, then the file bytes become Base64 in logoUrl, which
				// modifyUserInfo uploads.
				rarImage(userImageFile.getAbsolutePath());
      			// The decoded bitmap is not kept; only the file on disk is used afterwards.
      			BitmapFactory.decodeFile(userImageFile.getAbsolutePath());
				logoUrl  = getFileStr(userImageFile);
				//修改头像
				modifyUserInfo();
			}else if(requestCode == RESULT_ACTION_IMAGE ){//相册
				
				// mkdirs returns false when the directory already exists, and the second call then
				// does nothing.
				tempFile = new File(IMAGE_PATH);
				if (!tempFile.mkdirs()) {
					tempFile.mkdirs();
				}
				// The crop output path from itemsOnClick; the code below reads the picked image
				// from data.getData() instead.
				tempFile = new File(IMAGE_PATH,"user_head_image.png");
				//获取相册中的图片统一资源标识符URI
				Uri uri = data.getData();
				// Gallery flow: the image is loaded as a bitmap, scaled only when it is both wider
				// than IMAGE_W and taller than IMAGE_H, and written as PNG to the avatar file.
				// That file is then shrunk, encoded and uploaded the same way as a camera photo.
				ContentResolver cr = this.getContentResolver();
				try {
					//转换为bitmap
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, uri);
					if(bitmap.getWidth()>IMAGE_W&&bitmap.getHeight()>IMAGE_H){
						bitmap = imageScale(bitmap);
					}
					userImageFile = new File(IMAGE_PATH,"user_head_image.png");
					//写入文件
					FileOutputStream out = new FileOutputStream(userImageFile);
					// The stream is flushed and closed only when compress reports success.
					if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
						out.flush();
						out.close();
					}
					//压缩图片
					rarImage(userImageFile.getAbsolutePath());
	      			BitmapFactory.decodeFile(userImageFile.getAbsolutePath());
					// Any exception in this flow is caught with an empty handler, so a failed pick
					// leaves no message and sends no upload.
					logoUrl = getFileStr(userImageFile);
					//修改头像
					modifyUserInfo();
				} catch (FileNotFoundException e) {
				}catch (Exception e) {
				}
			}
		}
		// Always runs, so the base class sees every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	//绑定机顶盒
	void addDevice(String bindDeviceno) {
		// POSTs a bind request for the scanned device number, using the session's user name and
		// password with optType "0".
		String url = InterfaceURL.BIND_SET_UP;
		try {
			// authKey is the MD5 of the request URL plus a fixed suffix; getUserInfo and
			// modifyUserInfo build it the same way.
			String authkey = url + "AUTH_SALT_PLACEHOLDER";
			authkey = MD5Encryption.getMD5(authkey);

			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("bindDeviceno", bindDeviceno);
			params.addBodyParameter("optType", "0");
			params.addBodyParameter("passwd", session.getPassWord());
			params.addBodyParameter("userName", session.getUserName());
			params.addBodyParameter("version", "V002");
			params.addBodyParameter("authKey", authkey);
			// Sent without blocking; the callback runs later. A network failure does nothing, so
			// the user gets no message.
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						public void onFailure(HttpException arg0, String arg1) {
						}
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String info = responseInfo.result;
							JSONObject json = JSON.parseObject(info);
							String ret = json.getString("ret");
							// "ret" is "0" on success. 9999 has its own message, and any other
							// value shows the raw response text as a toast.
							if (ret.equals("0")) {
								//绑定成功
								session.setIsbind(true);
								// Sets the flag on both the field and a fresh getInstance()
								// result, then updates the header label directly before the
								// handler refreshes user info.
								Session.getInstance().setIsbind(true);
								bind_info.setText("已绑定");
								mHandler.sendEmptyMessage(BIND_SUCCESS);
								System.out.println("绑定信息====="+info);
							} else {
								if(ret.equals("9999")){
									IDFToast.makeTextLong(MyActivity.this, "该机顶盒已绑定2个账号");
								}else{
									IDFToast.makeTextLong(MyActivity.this, info);
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * GETs the user's profile and stores the bound device number in the session. The handler calls
	 * it after a bind succeeds.
	 */
	private void getUserInfo(String userName) {
		// TreeMap gives the parameters to HttpTask.getUrl in sorted key order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userName", userName);
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.QUERY_USERINFO, map);
		try {
			// The key is the MD5 of the full query URL plus a fixed suffix, added as &authKey. If
			// hashing throws, the URL is sent without it.
			String key = url + "AUTH_SALT_PLACEHOLDER";
			String authkey = MD5Encryption.getMD5(key);
			url = url + "&authKey=" + authkey;
			System.out.println("绑定设置2"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						 // Replaces the userInfo field with the parsed reply before its device
						 // number is read.
						 userInfo = JsonAPI.getUserInfo(data);
						 session.setDeviceNo(userInfo.getBindDeviceNo());
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}
	/**
	 * Same query as getUserInfo, but the reply also sets the session bind flag; onCreate calls it
	 * for a logged-in user.
	 */
	private void getUserInfo2(String userName) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userName", userName);
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.QUERY_USERINFO, map);
		try {
			String key = url + "AUTH_SALT_PLACEHOLDER";
			String authkey = MD5Encryption.getMD5(key);
			url = url + "&authKey=" + authkey;
			System.out.println("绑定设置2"+url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						 userInfo = JsonAPI.getUserInfo(data);
						 session.setDeviceNo(userInfo.getBindDeviceNo());
						if(userInfo.getIsBind().equals("0")){//0绑定正常;1绑定解除
							//绑定成功
							session.setIsbind(true);
							Session.getInstance().setIsbind(true);
							// Neither UNBIND_FAILED nor ERROR_INFO has a handler branch, so the
							// flag change is the only visible effect until onResume redraws the
							// label.
							mHandler.sendEmptyMessage(UNBIND_FAILED);
						}else{
							session.setIsbind(false);
							Session.getInstance().setIsbind(false);
							mHandler.sendEmptyMessage(ERROR_INFO);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}
	
	/**
	 * Needs mounted, readable external storage; otherwise it shows a toast or does nothing. It
	 * makes the avatar directory and an empty file, then asks the camera to write the photo to
	 * that file.
	 */
	private void cameraMethod() {
		// existSDcard is true only for MEDIA_MOUNTED, so read-only storage counts as missing.
		if (!existSDcard()) {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}else{
			String path = Environment.getExternalStorageDirectory().getPath();
			// If the storage root cannot be read, the method returns without a message.
			if(new File(path).canRead()){
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				tempFile = new File(IMAGE_PATH);
				if (!tempFile.exists()) {
					tempFile.mkdirs();
				}
				// userImageFile must be set here, because the RESULT_CAPTURE_IMAGE branch of
				// onActivityResult reads this same path.
				userImageFile = new File(IMAGE_PATH,"user_head_image.png");
				if(!userImageFile.exists()){

					try {
						userImageFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// EXTRA_OUTPUT makes the camera save the full image to this file rather than
				// return a thumbnail in the intent.
				Uri uri = Uri.fromFile(userImageFile);  
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent, RESULT_CAPTURE_IMAGE);
			}
		}
	}
	
	
	public boolean existSDcard() {
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}
	
	/**
	 * 压缩文件
	 * @param src 图片地址
	 * @return true为成功
	 */
	public boolean rarImage(String src) {
		// Reads only the size first, then decodes with a sample size so the width comes near
		// IMAGE_OUTWIDTH, and writes the result as PNG. Returns false when the size cannot be read
		// or the file cannot be written.
		boolean rtn = true;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds, decodeFile fills outWidth and outHeight without allocating
		// pixels.
		opts.inJustDecodeBounds = true;
		//只读取图片尺寸
		BitmapFactory.decodeFile(src, opts);
		 // outWidth is 0 or less when the file cannot be decoded, for example an empty file left
		 // by a cancelled capture.
		 if (opts.outWidth > 0) {
			 int maxWidth = IMAGE_OUTWIDTH;
			 int sampleSize = 1;
			 int nw = 0;
			 int nh = 0;
			 int ow = opts.outWidth;
			 int oh = opts.outHeight;
			 if (ow > maxWidth) {
				 // Worked example: width 1000 gives (1000+192)/192 = 6.2, cast to 6. Images 192
				 // wide or smaller keep a sample size of 1 and are re-encoded at full size.
				 sampleSize = (int) (((float) ow + maxWidth) / maxWidth);
				 nw = (int) (((float) ow + maxWidth) / sampleSize);
				 nh = (int) (((float) oh + maxWidth) / sampleSize);
			 }
			 opts.inSampleSize = sampleSize;
			 opts.inJustDecodeBounds = false;
			 opts.inPurgeable = true;
			 opts.inInputShareable = true;
			 // Second decode builds the pixels at the reduced size.
			 Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
			 //转换为PNG.
				String descs = src.substring(0,src.length()-3);
				descs = descs+"png";
				File desFileTemp = new File(descs);
				try {
					//写入文件
					FileOutputStream out = new FileOutputStream(desFileTemp);
					if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
						out.flush();
						out.close();
					}
				} catch (FileNotFoundException e) {
					rtn = false;
				}catch (IOException e) {
					rtn = false;
				}
		 } else {
			 rtn = false;
		 }
		return rtn;
	}
	
	//读取文件内容并转为Base64字符串
	public static String getFileStr(File path)  {
		// Reads the whole file and returns its Base64 text; modifyUserInfo sends it as the avatar.
		InputStream inputStream = null;
		byte[] bytes = null;
		try  
		{
			inputStream = new FileInputStream(path);
			// The buffer is sized by available() and filled with one read(); the return count of
			// that read is not checked.
			bytes = new byte[inputStream.available()];
			inputStream.read(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// If opening or reading throws, bytes is still null when it reaches the encoder.
		return Base64Encoder.encode(bytes);
	}
	
	/**
	 * POSTs the Base64 avatar in logoUrl with empty nickname, sign, email, phone and remark. On
	 * success it shows the server's logo URL in the header.
	 */
	public void modifyUserInfo() {
		String url = InterfaceURL.USER_INFO;
		try {
			String authkey = url + "AUTH_SALT_PLACEHOLDER";
			authkey = MD5Encryption.getMD5(authkey);

			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// Callers must set logoUrl first; both onActivityResult branches do this just before
			// the call.
			params.addBodyParameter("version", "V001");
			params.addBodyParameter("userName", Session.getInstance().getUserName());
			params.addBodyParameter("nickname", "");
			params.addBodyParameter("Logo", logoUrl);
			params.addBodyParameter("sign", "");
			params.addBodyParameter("Email", "");
			params.addBodyParameter("Phone", "");
			params.addBodyParameter("remark", "");
			params.addBodyParameter("authKey", authkey);
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						public void onFailure(HttpException arg0, String arg1) {
						}
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String info = responseInfo.result;
							JSONObject json = JSON.parseObject(info);
							String ret = json.getString("ret");
							// Only "ret" 0 is handled. Any other reply or a failure leaves the old
							// avatar with no message.
							if (ret.equals("0")) {
								System.out.println("user");
								JSONObject jsonobj = json.getJSONObject("user");
								 // The URL saved in the session is what onResume loads into the
								 // avatar later.
								 logo = jsonobj.getString("logo");
								session.setLogoUrl(logo);
								Picasso.with(MyActivity.this).load(logo).into(login_image);
								IDFToast.makeTextLong(MyActivity.this, "头像修改成功");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Scales to IMAGE_W wide while keeping the aspect ratio. For example, 180x320 gives dst_h =
	 * 320/180*90 = 160, so 90x160.
	 */
	public static Bitmap imageScale(Bitmap bitmap) {
		int src_w = bitmap.getWidth();
	    int src_h = bitmap.getHeight();
	    int dst_w = IMAGE_W;
	    int dst_h = (int)((float)src_h/src_w*dst_w);
	    // onActivityResult calls this only when the width is above IMAGE_W, so this branch is not
	    // taken from there. Otherwise the target becomes 160 wide and 90 high.
	    if(bitmap.getWidth()<IMAGE_W) {
	      	dst_h = IMAGE_W;
	     	dst_w = IMAGE_H;
	    }
	    // Separate x and y factors; together with the createBitmap call below they give a bitmap
	    // of about dst_w by dst_h.
	    float scale_w = (float)dst_w/src_w;
	    float scale_h = (float)dst_h/src_h;
	    Matrix matrix = new Matrix();
	    matrix.postScale(scale_w, scale_h);
	    Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
		return dstbmp;
	  }
	/**
	 * Redraws the header from Session each time the activity comes to the front. A non-empty user
	 * name hides the login, register and separator views and shows the bind label. Otherwise they
	 * are shown and the bind label is left as it was.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		 //调用页面浏览统计
	    GridsumWebDissector.getInstance().trackPageView(this);
	    String username = session.getUserName();
	    session.getUserCode();
	    if(username!=null&&!username.equals("")){
			logintext.setText(username);
			fenge.setVisibility(View.GONE);
	        login.setVisibility(View.GONE);
	        register.setVisibility(View.GONE);
	        if(session.isIsbind() ){
				bind_info.setVisibility(View.VISIBLE);
				bind_info.setText("已绑定");
			}else{
				bind_info.setVisibility(View.VISIBLE);
				bind_info.setText("未绑定");
			}
        }else{
        	logintext.setText("");
	        fenge.setVisibility(View.VISIBLE);
	        login.setVisibility(View.VISIBLE);
	        register.setVisibility(View.VISIBLE);
        }
	    // The avatar comes from the session logo URL when set, and otherwise from the default
	    // selector drawable.
	    if(session.getLogoUrl()!=null&&!session.getLogoUrl().equals("")){
	    	// RGB_565 uses two bytes per pixel instead of four.
	    	Picasso.with(this).load(session.getLogoUrl().toString()).config(Bitmap.Config.RGB_565).into(login_image);
	    }else{
	    	login_image.setImageResource(R.drawable.user_image_selector);
	    }
	}
	/**
	 * Pairs with the page view tracked in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackHeartBeat();
	}

	//为弹出窗口实现监听类
	private View.OnClickListener  itemsOnClick = new View.OnClickListener(){

		// Runs when the user picks an item in the avatar popup.
		@Override
		public void onClick(View v) {
			// Dismissing first also fires dismissListener, which hides the grey overlay before the
			// next screen opens.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				cameraMethod();
				break;
			case R.id.btn_pick_photo:
				
				// Gallery pick with crop extras asking for IMAGE_W by IMAGE_H PNG output. The
				// result comes back as RESULT_ACTION_IMAGE.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
				intent.setType("image/*");//相片类型  
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", IMAGE_W);
				intent.putExtra("outputY", IMAGE_H);
				//裁剪之后输出的路径
				tempFile = new File(IMAGE_PATH);
				if (!tempFile.exists()) {
					tempFile.mkdirs();
				}
				tempFile = new File(IMAGE_PATH,"user_head_image.png");
				intent.putExtra("output", Uri.fromFile(tempFile));
				intent.putExtra("outputFormat", "PNG");
			    startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_image)), RESULT_ACTION_IMAGE);  
			    break;
			default:
				break;
			}
		}
	};
	/**
	 * Hides the grey overlay however the popup closes, whether by an item click or by a touch
	 * outside it.
	 */
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			rl_grey.setVisibility(View.GONE);
		}
	};
}
