// Stand-in for the bundled zxing CaptureActivity: no camera here, so the user types what the scanner would read.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText input = new EditText(this);
		input.setHint(getIntent().getStringExtra("scantype"));
		layout.addView(input);
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(v -> {
			setResult(RESULT_OK, new Intent().putExtra("QRurl", input.getText().toString()));
			finish();
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
