/*
 * Plays the video named by the playUrl extra in MyVideoView with a standard MediaController. On
 * the first visit only, it also shows a guide image that hides when tapped. The one-time flag
 * localVideoFirst lives in the "config" preferences and is cleared as soon as the guide is shown.
 * The finish image closes the screen.
 */
package com.galtedex.ott.pad.gehua.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.widget.MyVideoView;
import com.gridsum.tracker.GridsumWebDissector;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * 本地视频播放界面
 */
public class VideoPlayerBenDi extends BaseActivity
{

	private MyVideoView videoView;
	private TextView toTv;
	private ImageView finish;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	// 引导条
	private ImageView local_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if this comes
		// later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置窗口样式
		setContentView(R.layout.bendi_video_player);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		editor = sp.edit();
		// 本地视频播放
		Intent intent = getIntent();
		String playUrl = intent.getStringExtra("playUrl");
		String assertTitle = intent.getStringExtra("assertTitle");
		local_guide = (ImageView) findViewById(R.id.local_guide);
		videoView = (MyVideoView) findViewById(R.id.videoView_bendi);
		finish = (ImageView) findViewById(R.id.finish);
		toTv = (TextView) findViewById(R.id.toTv);
		finish.setOnClickListener(this);
		toTv.setOnClickListener(this);
		videoView.setMediaController(new MediaController(this));
		Uri videoUri;
		videoUri = Uri.parse(playUrl);
		// Shows the play URL and title joined together in one toast.
		IDFToast.makeTextLong(this, playUrl + assertTitle);
		videoView.setVideoURI(videoUri);
		videoView.start();
		// 第一次进入本地视频播放时，显示引导条
		boolean localVideoFirst = sp.getBoolean("localVideoFirst", true);
		if (localVideoFirst)
		{
			// RGB_565 uses half the memory per pixel of ARGB_8888, and the memory policy neither
			// reads from nor stores in Picasso's memory cache; fit() scales the image to the view.
			Picasso.with(this).load(R.drawable.guide_pic_totv2x).
	        config(Bitmap.Config.RGB_565).
	            memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
	        fit().
	        into(local_guide);
			local_guide.setVisibility(View.VISIBLE);
			// The flag is written as soon as the guide is shown, so it never appears again even if
			// the user never taps it.
			editor.putBoolean("localVideoFirst", false);
			editor.commit();
			local_guide.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// 点击后隐藏引导条
					local_guide.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onClick(View v)
	{
		// BaseActivity gets every click first; only finish has a case here, and toTv falls to
		// default.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.finish:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Records a page view on each resume; onPause sends a heartbeat to the same tracker.
		GridsumWebDissector.getInstance().trackPageView(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		GridsumWebDissector.getInstance().trackHeartBeat();
	}
}
