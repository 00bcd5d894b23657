/*
 * Full-screen viewer for one image file whose path comes from the "imagePath" intent extra.
 * Picasso loads the file while skipping both reading and writing its memory cache. The finish icon
 * closes the screen. Resume and pause report a page view and a heartbeat to the Gridsum tracker.
 */
package com.galtedex.ott.pad.gehua.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.gridsum.tracker.GridsumWebDissector;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class BitmapActivity extends BaseActivity {
	private ImageView finish;
	private TextView img_info, toTv;
	private String imagePath;
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bitmap_full);
		// The caller must supply this extra, because new File(null) throws NullPointerException.
		imagePath =getIntent().getStringExtra("imagePath");
		findViews();
		setListener();
		// NO_CACHE and NO_STORE make Picasso decode the file again each time, so a file rewritten
		// at the same path shows its new contents.
		Picasso.with(this).load(new File(imagePath)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(img);
	}

	private void setListener() {
		finish.setOnClickListener(this);
		toTv.setOnClickListener(this);

	}

	private void findViews() {
		finish = (ImageView) findViewById(R.id.finish);
		img_info = (TextView) findViewById(R.id.img_info);
		toTv = (TextView) findViewById(R.id.toTv);
		img = (ImageView) findViewById(R.id.img);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the finish view's id is handled here. Other clicks, such as on toTv, take no action
		// in this class.
		switch (v.getId()) {
		case R.id.finish:
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		 GridsumWebDissector.getInstance().trackPageView(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with trackPageView in onResume, so the tracker gets a heartbeat whenever the page
		// leaves the foreground.
		GridsumWebDissector.getInstance().trackHeartBeat();
	}
}
