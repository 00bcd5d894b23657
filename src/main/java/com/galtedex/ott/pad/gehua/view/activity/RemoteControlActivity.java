/*
 * Presents a touch remote-control screen whose buttons send key events to a TV through the
 * CloudController singleton. Each key becomes a two-byte frame: the first byte is 1 on touch down
 * and 0 on touch up, and the second is the key code. So one tap makes a separate press frame and
 * release frame. Navigation, volume and side buttons go through the activity's own onTouch and are
 * sent only while Session reports a binding. The digit pad has its own listeners, sends without
 * that check, and shows typed digits in a local display. Clicks open a speech input dialog, or a
 * text dialog whose content is sent with sendTextToTV.
 */
package com.galtedex.ott.pad.gehua.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.BaseActivity;
import com.galtedex.ott.pad.gehua.view.module.vod.Pram;
import com.galtedex.ott.pad.gehua.view.padtotv.CloudController;
import com.galtedex.ott.pad.gehua.view.padtotv.RemoteAutoChangeChannelDialog;
import com.galtedex.ott.pad.gehua.view.padtotv.RemoteSpeachInputDialog;
import com.galtedex.ott.pad.gehua.view.padtotv.keyvalue.KeyValue;
import com.galtedex.ott.pad.gehua.view.util.DialogRoom;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.gridsum.tracker.GridsumWebDissector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteControlActivity extends BaseActivity implements View.OnTouchListener{
	
	private TextView mDigit0,mDigit1,mDigit2,mDigit3,mDigit4,mDigit5,
	mDigit6,mDigit7,mDigit8,mDigit9,mDigitDelete,mDigitOK;
	
	/**
	 * Holds the digits typed since the last OK. Each digit release appends to it, delete drops its
	 * last character, and OK clears it.
	 */
	private TextView mDigitalResultText;
	
	private ImageView mRemoteMenuBtn;
	protected static boolean mIsMute=false;
	protected Map<String, Integer> mKeyValueMap = new HashMap<String, Integer>();
	protected int mKeyCodeType = 2;
	protected List<Pram> datasHint;
	private TextView titleText;
	private RemoteAutoChangeChannelDialog autoChangeChannelDialog;
	private RemoteSpeachInputDialog remoteSpeachInputDialog;
	private ImageButton back_button, back_arrow;
	protected KeyValue mKeyValue;
	private Activity mActivity;
	protected static final int CHECK_DEVICE_STATE = 0x12229;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView calls setContentView itself, so every findViewById inside it runs after the
		// layout is inflated.
		findView();
	}
	private void findView() {
		setContentView(R.layout.remote_main_layout);
		back_button = (ImageButton)findViewById(R.id.back_button);
		// The button that would open this same screen is hidden here.
		findViewById(R.id.remote_control_btn).setVisibility(View.GONE);
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText("遥控器");
        // These views share the activity's onTouch, which picks the key code from the view id and
        // sends nothing while unbound.
        findViewById(R.id.remote_center_ok_btn).setOnTouchListener(this);
        findViewById(R.id.remote_center_up_btn).setOnTouchListener(this);
        findViewById(R.id.remote_center_down_btn).setOnTouchListener(this);
        findViewById(R.id.remote_center_left_btn).setOnTouchListener(this);
        findViewById(R.id.remote_center_right_btn).setOnTouchListener(this);
        // The activity is the click listener here, so these clicks reach onClick below, which
        // first forwards to BaseActivity's onClick.
        back_button.setOnClickListener(this);
        findViewById(R.id.remote_mute_btn).setOnTouchListener(this);
        findViewById(R.id.remote_volume_dec_btn).setOnTouchListener(this);
        findViewById(R.id.remote_volume_inc_btn).setOnTouchListener(this);
        findViewById(R.id.remote_table_btn2_left).setOnTouchListener(this);
        findViewById(R.id.remote_table_btn1_left).setOnTouchListener(this);
        findViewById(R.id.remote_table_btn4).setOnTouchListener(this);
        findViewById(R.id.remote_table_btn2).setOnTouchListener(this);
        // remote_table_btn4 gets both listeners. onTouch returns false, so the view still handles
        // the touch and the click is delivered too.
        findViewById(R.id.remote_table_btn4).setOnClickListener(this);
        findViewById(R.id.remote_table_btn5).setOnClickListener(this);
        findViewById(R.id.remote_table_btn3_left).setOnClickListener(this);
        findViewById(R.id.remote_table_btn4_left).setOnTouchListener(this);
        
        /********************数字键上   OK键盘********************/
        mDigitalResultText=(TextView) findViewById(R.id.digital_result_text);
        mDigit1=(TextView) findViewById(R.id.digit_1);
        mDigit2=(TextView) findViewById(R.id.digit_2);
        mDigit3=(TextView) findViewById(R.id.digit_3);
        mDigit4=(TextView) findViewById(R.id.digit_4);
        mDigit5=(TextView) findViewById(R.id.digit_5);
        mDigit6=(TextView) findViewById(R.id.digit_6);
        mDigit7=(TextView) findViewById(R.id.digit_7);
        mDigit8=(TextView) findViewById(R.id.digit_8);
        mDigit9=(TextView) findViewById(R.id.digit_9);
        mDigit0=(TextView) findViewById(R.id.digit_0);
        mDigitDelete=(TextView) findViewById(R.id.digit_delete);
        mDigitOK=(TextView) findViewById(R.id.digit_ok);
        setDigitTouchListeners();
	}

	 // Key codes sent to the TV are the remote protocol's own values, not Android KeyEvent codes
	 public void setDigitTouchListeners() {
		 // Digits 1 to 9 send codes 30 to 38 and digit 0 sends 39. Returning true consumes the
		 // touch, so the view gets no click of its own.
		 mDigit1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					simulateKey(1,30);
					break;
				case MotionEvent.ACTION_UP:
					simulateKey(0,30);
					// The digit is shown only on release. A gesture ending in ACTION_CANCEL sends
					// no release frame and adds no digit.
					mDigitalResultText.setText(mDigitalResultText.getText()+"1");
					break;
				}
				return true;
			}
		});
		 
		 mDigit2.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						 simulateKey(1,31);
						break;
					case MotionEvent.ACTION_UP:
						 simulateKey(0,31);
						mDigitalResultText.setText(mDigitalResultText.getText()+"2");
						break;
					}
					return true;
				}
			});
			
			mDigit3.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						simulateKey(1,32);
						break;
					case MotionEvent.ACTION_UP:
						simulateKey(0,32);
						mDigitalResultText.setText(mDigitalResultText.getText()+"3");
						break;
					}
					return true;
				}
			});
			
			mDigit4.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						 simulateKey(1,33);
						break;
					case MotionEvent.ACTION_UP:
						 simulateKey(0,33);
						mDigitalResultText.setText(mDigitalResultText.getText()+"4");
						break;
					}
					return true;
				}
			});
			
			mDigit5.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						simulateKey(1,34);
						break;
					case MotionEvent.ACTION_UP:
						simulateKey(0,34);
						mDigitalResultText.setText(mDigitalResultText.getText()+"5");
						break;
					}
					return true;
				}
			});
			
			mDigit6.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						simulateKey(1,35);
						break;
					case MotionEvent.ACTION_UP:
						simulateKey(0,35);
						mDigitalResultText.setText(mDigitalResultText.getText()+"6");
						break;
					}
					return true;
				}
			});
			
			mDigit7.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						simulateKey(1,36);
						break;
					case MotionEvent.ACTION_UP:
						simulateKey(0,36);
						mDigitalResultText.setText(mDigitalResultText.getText()+"7");
						break;
					}
					return true;
				}
			});
			
			mDigit8.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						simulateKey(1,37);
						break;
					case MotionEvent.ACTION_UP:
						simulateKey(0,37);
						mDigitalResultText.setText(mDigitalResultText.getText()+"8");
						break;
					}
					return true;
				}
			});
			
			mDigit9.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						 simulateKey(1,38);
						break;
					case MotionEvent.ACTION_UP:
						 simulateKey(0,38);
						mDigitalResultText.setText(mDigitalResultText.getText()+"9");
						break;
					}
					return true;
				}
			});
			
			mDigit0.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						simulateKey(1,39);
						break;
					case MotionEvent.ACTION_UP:
						simulateKey(0,39);
						mDigitalResultText.setText(mDigitalResultText.getText()+"0");
						break;
					}
					return true;
				}
			});
			
			mDigitDelete.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						 simulateKey(1,41);
						break;
					case MotionEvent.ACTION_UP:
						 simulateKey(0,41);
						 // Example: display "512" gives length 3, so substring(0, 2) leaves "51".
						 // With an empty display, length 0 takes the else branch and substring is
						 // never called with -1.
						 int length=mDigitalResultText.getText().toString().trim().length();
						 if(length!=0){
							 String delText=mDigitalResultText.getText().toString().trim().substring(0, length-1);
							 mDigitalResultText.setText(delText);
						 }else{
							 mDigitalResultText.setText("");
						 }
						break;
					}
					return true;
				}
			});
			
			mDigitOK.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						 simulateKey(1,40);
						break;
					case MotionEvent.ACTION_UP:
						 simulateKey(0,40);
						// OK sends code 40, the same code as the centre OK button, then clears the
						// local digit display.
						mDigitalResultText.setText("");
						break;
					}
					return true;
				}
			});
	}
	 
	/**
	 * Builds the same two-byte frame as onKey. Casting to byte keeps the low eight bits, so a code
	 * such as 241 goes out as the bit pattern 0xF1.
	 */
	private void simulateKey(int keyDown, int keyCode) {
		byte[] frame={(byte)keyDown,(byte)keyCode};
		CloudController.getInstance().sendKeyValue(frame);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		// The speech dialog is created on the first bound click and reused afterwards. While
		// unbound the click does nothing.
		case R.id.remote_table_btn3_left:
			if (isBind()) {
				if (remoteSpeachInputDialog == null)
					remoteSpeachInputDialog = new RemoteSpeachInputDialog(this, R.style.translutionDialog);
				remoteSpeachInputDialog.show();
			}
			break;
		case R.id.remote_table_btn5:
			// The dialog's entered text is read from the static DialogRoom.editText when the
			// positive button is pressed, not when the dialog is built.
			DialogRoom.Builder builder=new DialogRoom.Builder(this);
			builder.setTitle("输入替换");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					  // The text is shown in a long toast before the empty check, so an empty
					  // entry produces an empty toast and also the empty-input tip.
					  Toast.makeText(RemoteControlActivity.this, DialogRoom.editText.getText().toString(), Toast.LENGTH_LONG).show();
					  String content=DialogRoom.editText.getText().toString();
	                  if (TextUtils.isEmpty(content)) {
                          IDFToast.makeTextShort(RemoteControlActivity.this,
                                  R.string.send_empty_tip);
                       } else {
                          sendMsgToTV(content);
                            
                        }
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder.create().show();
			break;
		default:
		    break;
		}
	}
	/**
	 * Sends the whole string as text in one call, not as key frames.
	 */
	private void sendMsgToTV(String content) {
	    CloudController.getInstance().sendTextToTV(content);
    }  
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The value -1 means no key was chosen, or no press or release. It remains when the view is
		// not listed below, when isBind() is false, or for a move; then no frame is sent.
		int keyCode = -1;
		int state = -1;
		// Example: touching the up button while bound sets keyCode to 82, ACTION_DOWN sets state
		// 1, and onKey(1, 82) sends {1, 82]. ACTION_UP then sends {0, 82}.
		switch (v.getId()) {
		case R.id.remote_center_ok_btn:
			if (isBind())
				keyCode = 40;
			break;
		case R.id.remote_center_left_btn:
			if (isBind())
				keyCode = 80;
			break;
		case R.id.remote_center_right_btn:
			if (isBind())
				keyCode = 79;
			break;
		case R.id.remote_center_up_btn:
			if (isBind())
				keyCode = 82;
			break;
		case R.id.remote_center_down_btn:
			if (isBind())
				keyCode = 81;
			break;
		case R.id.remote_table_btn1_left:
			if (isBind())
				keyCode = 241;
			break;
		case R.id.remote_table_btn2_left:
			if (isBind())
				keyCode = 194;
			break;
		case R.id.remote_table_btn4_left:
			if (isBind())
				keyCode = 41;
			break;
		case R.id.remote_mute_btn:
		        if(isBind())
		        	keyCode = 244;
				break;
		case R.id.remote_volume_dec_btn:
		        if(isBind())
		        	keyCode = 243;
				break;
		case R.id.remote_volume_inc_btn:
		        if(isBind())
		           keyCode = 242;
				break;
		// remote_table_btn2 sends 82, the same code as the up button. Both remote_table_btn4 and
		// remote_table_btn4_left send 41, the code the digit pad's delete uses.
		case R.id.remote_table_btn2:
		    if(isBind())
		        keyCode = 82;
			break;
		case R.id.remote_table_btn4:
		    if(isBind())
		        keyCode = 41;
			break;
		}

		// 1 = pressed, 0 = released
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			state = 1;
			break;
		case MotionEvent.ACTION_UP:
			state = 0;
			break;
		}
		
		if (keyCode != -1 && state != -1)
			onKey(state, keyCode);
		// Returning false leaves the event to the view, so pressed states and click listeners
		// still work after the frame is sent.
		return false;
	}
	 /**
	  * Unlike simulateKey, this is reached only after onTouch has passed the isBind check.
	  */
	 private void onKey(int keyDown, int keyCode) {
		 byte[] frame={(byte)keyDown,(byte)keyCode};
	     CloudController.getInstance().sendKeyValue(frame);
	}
	/**
	 * The hardware back key closes the screen and is consumed here. Every other key falls through
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reads the Session singleton on each call, so a binding change applies to the very next
	 * touch.
	 */
	private boolean isBind() {
		return Session.getInstance().isIsbind();
	}
	@Override
	protected void onStop() {
		// Only defers to the superclass.
		super.onStop();
	}
	@Override
    protected void onResume() {
        super.onResume();
        // Records a page view with the Gridsum tracker each time the screen comes to the
        // foreground.
        GridsumWebDissector.getInstance().trackPageView(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Sends a tracker heartbeat whenever the screen leaves the foreground.
        GridsumWebDissector.getInstance().trackHeartBeat();
    }
}
