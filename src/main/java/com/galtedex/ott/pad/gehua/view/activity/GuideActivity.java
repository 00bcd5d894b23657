/*
 * Shows the guide layout. Its toNext button records in the private "config" preferences that the
 * guide has been seen, then moves on to MainActivity.
 */
package com.galtedex.ott.pad.gehua.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseActivity;

/**
 * First-run guide: its button marks the guide as seen in "config" (WelcomeActivity reads
 * "isFirst") and opens the main screen.
 */
public class GuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.toNext).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// commit writes synchronously, so the flag is stored before the next screen starts.
		getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", false).commit();
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the guide from the back stack, so Back does not return here.
		finish();
	}
}
