/*
 * Shows a hold-to-talk dialog that runs speech recognition and forwards the recognized text to the
 * TV side. onCreate loads both server addresses from preferences, falling back to string
 * resources, then logs in the speech user and creates the recognizer. A long press, caught by the
 * GestureDetector, starts listening, and lifting the finger stops it. The listener collects result
 * text in textString, which is reset at the start of speech, and on a clean end sends it to a page
 * on the second server through CloudController.
 */
package com.galtedex.ott.pad.gehua.view.padtotv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.padtotv.util.PreferencesHelper;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.iflytek.speech.SpeechUser;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 讯飞语音听写功能实现
 */
public class RemoteSpeachInputDialog extends Dialog implements android.view.View.OnClickListener {
	private static final String TAG = "RemoteAutoChangeChannelDialog";

	private static final String KDXF_APPID = "YOUR_KDXF_APPID";
	
	/**
	 * These static addresses are overwritten by every onCreate, so all instances of the dialog
	 * share the last values loaded.
	 */
	private static String _KDXF_SERVER_URL = "http://172.16.16.174/index.htm";
	private static String _KDXF_SERVER2_URL = "http://172.16.16.174:820";
	private static final String KDXF_INIT_PARAMS_RULES = "server_url=%s,search_best_url=%b,appid=%s,dvc=%s";
	private static final String KDXF_LOGIN_PARAMS_RULES = "server_url=%s,search_best_url=%b,appid=%s";
	/**
	 * Only app, ent and dvc are filled per call; the other recognizer settings are fixed here.
	 */
	private static final String KDXF_RECORD_PARAMS_RULES = "app=%s,id=11,eos=30000,vad_timeout=4000,vad_speech_tail=30000,plain_result=1,sch=1,ptt=0,jsorec=0,ssm=1,sub=iat,aue=speex-wb,auf=audio/L16;rate=16000,ent=%s,dvc=%s";
	private static final String ENT = "tv16k";
	
	/**
	 * Formatted through %b, so the parameter strings carry "search_best_url=false".
	 */
	private static final boolean KDXF_BEST_URL_SEARCH = false;
	private TextView statusTipView;
	private Button mControlBtn;
	private SpeechRecognizer mRecognizer;
	private GestureDetector detector;
	private Context mContext;
	private ImageView mCloseBtn;
	private String textString;
	


    public RemoteSpeachInputDialog(Context context, int theme) {
    	super(context, theme);
        mContext = context;
    }   
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_speach_input);
		
		PreferencesHelper helper = new PreferencesHelper(mContext, "serverAddr");
		_KDXF_SERVER_URL = helper.getValue("kdxfServerAddr", mContext.getString(R.string.kdxf_server_addr));
		Log.d(TAG, "_KDXF_SERVER_URL=="+_KDXF_SERVER_URL);
		_KDXF_SERVER2_URL = helper.getValue("kdxfServer2Addr", mContext.getString(R.string.kdxf_server2_addr));
		Log.d(TAG, "_KDXF_SERVER2_URL=="+_KDXF_SERVER2_URL);
		
		// "index.htm" is appended directly, so a stored address ending in "/" gives
		// "<address>index.htm".
		final String kdxfInitParams = String.format(Locale.getDefault(), KDXF_INIT_PARAMS_RULES, _KDXF_SERVER_URL + "index.htm", KDXF_BEST_URL_SEARCH, KDXF_APPID, Session.getInstance().getUserCode());
		final String kdxfLoginParams = String.format(Locale.getDefault(), KDXF_LOGIN_PARAMS_RULES, _KDXF_SERVER_URL + "index.htm", KDXF_BEST_URL_SEARCH, KDXF_APPID);
		Log.d(TAG, "kdxfInitParams=="+kdxfInitParams);
		Log.d(TAG, "kdxfLoginParams=="+kdxfLoginParams);
		
		mCloseBtn = (ImageView) findViewById(R.id.close_auto_change_btn);
		mCloseBtn.setOnClickListener(this);
		statusTipView = (TextView)findViewById(R.id.status_tip_text);
		mControlBtn = (Button)findViewById(R.id.controlSpeachInputBtn);
		mControlBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(MotionEvent.ACTION_UP == event.getAction()){
					if(null != mRecognizer){
						mRecognizer.stopListening();
						Log.d(TAG, "mRecognizer stoped!");
						statusTipView.setText(R.string.recognizing);
					}
					
				} 
				// Every event, including ACTION_UP, still reaches the detector, which needs the
				// whole touch sequence to detect a long press; its return value decides whether
				// the touch is consumed.
				return detector.onTouchEvent(event);
			}
		});
		
		//登录语音Cloud服务；
		SpeechUser.getUser().login(mContext, null, null, kdxfLoginParams, null);
		
		// The recognizer gets only the appid, while the login at the line above uses the full
		// login parameters.
		mRecognizer = SpeechRecognizer.createRecognizer(mContext, "appid=" + KDXF_APPID);
		  detector = new GestureDetector(mContext, new SpeachViewGestureListener());
	}

    
    /**
     * 关闭对话框
     */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.close_auto_change_btn){
			// Cancels any running recognition session before dismissing, so no callback outlives
			// the dialog's purpose.
			mRecognizer.cancel();
			dismiss();
		}
		
	}
	
    class SpeachViewGestureListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public void onLongPress(MotionEvent e) {
			
			// Fixed JSON grammar configuration handed to startListening with the record
			// parameters.
			final String _mGrammarList = "{\"VAF-Config\":\"TV_BJGHTV_1\",\"server_path\":\"http://192.168.71.9:8008\"}";
			
			// Built at each press, so it carries the user code of the session logged in now.
			final String kdxfRecordParams = String.format(Locale.getDefault(), KDXF_RECORD_PARAMS_RULES, KDXF_APPID, ENT, Session.getInstance().getUserCode());
			// ENT is passed both as the engine argument and inside the record parameters as ent.
			mRecognizer.startListening(mRecoListener, ENT, kdxfRecordParams, _mGrammarList);
		}
    	
    }
    
    
	/**
	 * Callbacks run as begin of speech, results, end of speech, then end; the shared textString
	 * and the status view tie them together.
	 */
	private RecognizerListener mRecoListener = new RecognizerListener() {
		
		@Override
		public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
			// Results may arrive over several calls; isLast is not checked, so each non-empty
			// piece is simply appended.
			for(int i=0; i<results.size(); i++){
				String resultText = results.get(i).text;
				if(!TextUtils.isEmpty(resultText)){
					textString += resultText;
				}
			}
			Log.d(TAG, "语音内容:" + textString);
			System.out.println("语音内容：" + textString);
		}
		
		@Override
		public void onEvent(int eventType, int arg1, int arg2, String info) {
		}
		
		@Override
		public void onEnd(SpeechError error) {
			if(null != error){
				statusTipView.setText(error.getErrorDesc());
				// Both branches restore the normal button background that onBeginOfSpeech
				// replaced.
				mControlBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommend_type_item_selector));
			}else{
				Log.d(TAG,  "会话成功，可在此处理text结果");
				//发送给盒子界面显示
				CloudController.getInstance().sendVoiceTextToTV(_KDXF_SERVER2_URL + "/ui/showresult.htm?jsencodestr=escape(\""+textString+"\")");
				statusTipView.setText(R.string.press_start_speach);
				mControlBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.recommend_type_item_selector));
			}
		}
		
		@Override
		public void onEndOfSpeech() {
			statusTipView.setText(R.string.recognizing);
		}
		
		@Override
		public void onCancel() {
			
		}
		
		@Override
		public void onBeginOfSpeech() {
			// Clears text from the previous session so each utterance is sent on its own.
			textString = "";
			statusTipView.setText(R.string.release_to_finish);
			mControlBtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.remote_btn_voice_press));
		}
		
		@Override
		public void onVolumeChanged(int volume) {
			
		}
	};

}
