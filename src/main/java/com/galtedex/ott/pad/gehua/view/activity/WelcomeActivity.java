package com.galtedex.ott.pad.gehua.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.gridsum.tracker.GridsumWebDissector;

/**
 * Splash screen: it stores the screen size, waits three seconds, then opens the guide or the main
 * screen and closes itself.
 */
public class WelcomeActivity extends BaseActivity {

	Context mContext;
	private SharedPreferences sp;

	// 进入闪屏Activity
	Handler handler = new Handler() {
		// A missing "isFirst" value counts as first launch, so a new install always goes to
		// GuideActivity. finish() keeps Back from returning to the splash. A splash the user has
		// left with Back is finishing, and opens nothing.
		public void handleMessage(Message msg) {
			if (isFinishing())
				return;

			SharedPreferences sp = WelcomeActivity.this.getSharedPreferences(
					"config", Context.MODE_PRIVATE);
			boolean isFirst = sp.getBoolean("isFirst", true);
			if (isFirst) {  //第一次启动
					Intent intent = new Intent(WelcomeActivity.this,
							GuideActivity.class);
					startActivity(intent);
			} else {
				Intent intent = new Intent(WelcomeActivity.this,
						MainActivity.class);
				startActivity(intent);
			}
			finish();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		//设置用户行为收集并发送用户合作方
		GridsumWebDissector.getInstance().setApplication(getApplication());
		GridsumWebDissector.getInstance().enableCrashHandler();
		

		mContext = this;
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		getScreenSize();

		// The wait runs off the UI thread. The handler was created on the main thread, so
		// navigation runs there. If the sleep is interrupted, no message is sent and the splash
		// stays.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3 * 1000);
					Message msg = new Message();
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}

	// 获取手机屏幕高宽
	@SuppressWarnings("deprecation")
	private void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 手机屏幕可视区的宽度
		int screenHeigh = dm.heightPixels; // 手机屏幕可视区的高度

		// Other screens can read these from "config" under "width" and "height". commit() writes
		// synchronously, so the values are stored before the timer starts.
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("width", screenWidth);
		edit.putInt("height", screenHeigh);
		edit.commit();
		System.out.println("screenWidth:" + screenWidth);
		System.out.println("screenHeigh:" + screenHeigh);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GridsumWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GridsumWebDissector.getInstance().trackHeartBeat();
	}
}
