// Stand-in for the bundled zxing HelpImageActivity: a short help text.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HelpImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(40, 40, 40, 40);
		text.setText("绑定码显示在电视机顶盒的绑定页面上。输入绑定码，再点击添加。");
		setContentView(text);
	}
}
