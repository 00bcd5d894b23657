/*
 * Runs as the app's Application: at startup it logs in again with the credentials saved in
 * preferences, fills the shared Session, and starts the time service, the heartbeat thread and the
 * cloud controller connection. It also receives cloud and set-top-box callbacks and reposts them
 * as EventAction objects on a static EventBus. When a command response must be played here, it
 * parses the command URL and chains HTTP requests that fill the static ChannelInfo, Program or
 * AssetList and then open a player activity. Every request builds its URL from a sorted TreeMap
 * through HttpTask.getUrl, appends an MD5 authKey and sends a GET through xUtils.
 */
package com.galtedex.ott.pad.gehua.view;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.galtedex.ott.pad.gehua.service.TimeService;
import com.galtedex.ott.pad.gehua.view.live.LivePlayerActivity;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetInfos;
import com.galtedex.ott.pad.gehua.view.module.vod.AssetList;
import com.galtedex.ott.pad.gehua.view.module.vod.ChannelInfo;
import com.galtedex.ott.pad.gehua.view.module.vod.LoginJson;
import com.galtedex.ott.pad.gehua.view.module.vod.Program;
import com.galtedex.ott.pad.gehua.view.module.vod.UserInfo;
import com.galtedex.ott.pad.gehua.view.padtotv.CloudController;
import com.galtedex.ott.pad.gehua.view.padtotv.constant.CloudCanstant;
import com.galtedex.ott.pad.gehua.view.padtotv.device.CloudDevice;
import com.galtedex.ott.pad.gehua.view.padtotv.dto.EventAction;
import com.galtedex.ott.pad.gehua.view.padtotv.listener.CtrlObserver;
import com.galtedex.ott.pad.gehua.view.padtotv.util.UrlParseUtil;
import com.galtedex.ott.pad.gehua.view.util.IDFToast;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.galtedex.ott.pad.gehua.view.vod.VodPlayerActivity;
import com.cyber.TerminalInfo;
import com.gridsum.tracker.GridsumWebDissector;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyApplication extends Application implements CtrlObserver {
	/**
	 * One bus shared by the whole app; the cloud callbacks below post network state and command
	 * results here as EventAction objects for any subscriber.
	 */
	public static EventBus eventBus = new EventBus();
	
	private String number;
	/**
	 * Loaded with the user name from preferences in onCreate; the login callback copies it into
	 * the session once login succeeds.
	 */
	private String password;
	private String userName;
	/**
	 * Set in onCreate and used by the static handler and the HTTP callbacks for toasts and for
	 * starting TimeService, so it is null until onCreate has run.
	 */
	public static Context mContext;
	private String assetID;
	private String providerID;
	private static MyApplication instance;

	/**
	 * One shared params object: every caller of getWindowParams gets this same instance, so a
	 * change made by one caller is seen by all the others.
	 */
	private static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	public static WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		// mContext and instance are set before the auto-login starts, because the login callback
		// uses mContext to start TimeService and to connect the cloud controller.
		super.onCreate();
		mContext = this;
		instance = this;
		ShareSDK.initSDK(this);
		 SharedPreferences mySharedPreferences=getSharedPreferences("test", 
			 	Context.MODE_PRIVATE);
		 userName = mySharedPreferences.getString("userName", "");
		 password = mySharedPreferences.getString("userPass", "");
		 // Missing keys come back as "", so on a first run, with nothing saved, no login request
		 // is sent; the request is asynchronous and the JPush setup below runs before its result
		 // arrives.
		 if (null != userName && !"".equals(userName) && null != password && !"".equals(password)) {
			loginHttp(userName, password);
		}
		
		JPushInterface.setDebugMode(true); 
		JPushInterface.init(this);   
	}

	
	// 用已保存的账号密码自动登录
	private void loginHttp(String userName, String passwd) {
		// A TreeMap iterates its keys in sorted order (passwd, terminalName, userName, version),
		// so the URL built from it is the same whatever order the puts run in, and the authKey
		// below is computed over exactly that text.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("passwd", passwd);
		map.put("terminalName", "3");
		map.put("userName", userName);
		map.put("version", "V002");
		String url = HttpTask.getUrl(InterfaceURL.LOGIN_USER_PASSWORD, map);
		try {
			// The authKey is the MD5 of the finished URL plus a fixed suffix and is appended last,
			// so it covers every parameter before it. If hashing throws, the trace is printed and
			// the request goes out without an authKey.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url = url + "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String respon = responseInfo.result;
						// Only ret "0" counts as success; any other value, and onFailure, leave
						// the session untouched, and no retry is made.
						String ret = JSON.parseObject(respon).getString("ret");
						if (ret.equals("0")) {
							
							
							GridsumWebDissector.getInstance().trackJunctionPoint(userName, 2);
							
							
							LoginJson login = JsonAPI.getUserInit(respon);
							session.setDeviceNo(login.getUser().getBindDeviceNo());
							session.setToken(login.getUser().getToken());
							session.setUserCode(login.getUser().getUserCode());
							session.setUserName(login.getUser().getUserName());
							session.setLogoUrl(login.getUser().getLogo());
							session.setDeviceNo(login.getUser().getBindDeviceNo());
							session.setPassWord(password);
							session.setLogined(true);
							// The server marks a bound device with isBind "0"; null or any other
							// value means not bound, the same rule getUserInfo applies later.
							if(login.getUser().getIsBind()!=null){
								if(login.getUser().getIsBind().equals("0")){
									session.setIsbind(true);
								}else{
									session.setIsbind(false);
								}	
							}else{
								session.setIsbind(false);
							}
							// These steps run only after the session holds the new token. MyThread
							// copies the token when it is constructed, so building it any earlier
							// would tie the heartbeat to the old token or to an empty one. The
							// cloud SDK is registered before connect is called.
							Intent serviceIntent = new Intent(
									mContext,
									TimeService.class);
							mContext.startService(serviceIntent);
							getUserInfo(userName);
							new Thread(new MyThread()).start();
							
							CloudController.getInstance().registerCloudSDK(mContext);  
							CloudController.getInstance().connect(mContext);  
							}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Runs right after a successful login to refresh the bound device number and the bind flag
	 * from the user-info service. Its result replaces the userInfo field, and "0".equals also
	 * treats a null isBind as not bound.
	 */
	private void getUserInfo(String userName) {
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
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						userInfo = JsonAPI.getUserInfo(data);
						session.setDeviceNo(userInfo.getBindDeviceNo());
						if ("0".equals(userInfo.getIsBind())){
							Session.getInstance().setIsbind(true);
						} else {
							Session.getInstance().setIsbind(false);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
	
	/**
	 * Cached at class load and shared with the static handler and the static heartbeat, so each of
	 * them reads the same Session singleton.
	 */
	static Session session = Session.getInstance();
	/**
	 * Both are replaced by each VOD response in requestNumber; the initial empty objects are only
	 * placeholders until then.
	 */
	private AssetList assetListVOD = new AssetList();
	private AssetInfos mAssetinfos = new AssetInfos();
	private UserInfo userInfo = new UserInfo();
	/**
	 * Created anew by each look-back response in requestHuiKan, then read by requestHuiKanInfo and
	 * by handler case 4; it is null until the first such response.
	 */
	private static Program program;
	/**
	 * One static object reused for every command. parsePullUrl overwrites its platform and video
	 * type, and the live and look-back responses overwrite further fields, so a field that the
	 * latest response does not set keeps the value from an earlier command.
	 */
	private static ChannelInfo channelInfo = new ChannelInfo();

	
	
	/**
	 * The no-argument constructor binds to the looper of the thread that first loads this class.
	 * For an Application that is the main thread, so activity launches, toasts and session resets
	 * posted from the HTTP callbacks run there.
	 */
	static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: 1 comes from the heartbeat when the account has logged in on another device,
			// 3 is sent after a live channel lookup and 4 after a look-back lookup. Code 2, used
			// when the heartbeat has no optType, and any other code fall through and do nothing.
			switch (msg.what) {
			case 3:
				// Platform "1" marks content that plays only on the TV, so only a toast is shown.
				// Any other value opens LivePlayerActivity from the activity the session currently
				// holds.
				if (!channelInfo.getPlatform().equals("1")) {
					Intent intent = new Intent(session.getActivity(), LivePlayerActivity.class);
					Bundle bundle = new Bundle();
					System.out.println("拉直播:"+channelInfo.toString());
					bundle.putSerializable("assetlist", channelInfo);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "1");
					intent.putExtra("Platform", channelInfo.getPlatform());
					intent.putExtra("liveHuiKan", "0");
					session.getActivity().startActivity(intent);
					// When getMain() is 1 the current activity stays open and the flag is reset to
					// 0; otherwise that activity is finished, so the player takes its place.
					if (session.getMain() == 1) {
						session.setMain(0);
					} else {
						session.getActivity().finish();
					}
				} else {
					Toast.makeText(mContext, "该节目只能在电视端观看", Toast.LENGTH_LONG).show();
				}
				break;
			case 4:
				// The same as case 3, but it also passes the looked-up Program and sends Platform
				// "10" instead of the channel's own platform value.
				if (!channelInfo.getPlatform().equals("1")) {
					Intent intent = new Intent(session.getActivity(), LivePlayerActivity.class);
					Bundle bundle = new Bundle();
					System.out.println("拉直播:"+channelInfo.toString());
					bundle.putSerializable("assetlist", channelInfo);
					bundle.putSerializable("program", program);
					intent.putExtra("bundle", bundle);
					intent.putExtra("LiveVod", "1");
					intent.putExtra("Platform", "10");
					intent.putExtra("liveHuiKan", "0");
					session.getActivity().startActivity(intent);
					if (session.getMain() == 1) {
						session.setMain(0);
					} else {
						session.getActivity().finish();
					}
				} else {
					Toast.makeText(mContext, "该节目只能在电视端观看", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				// Clears every login field. setLogined(false) also stops the heartbeat thread,
				// which checks the flag each time it wakes.
				session.setLogoUrl("");
				session.setPassWord("");
				session.setUserName("");
				session.setUserCode("");
				session.setToken("");
				session.setLogined(false);				
				session.setIsbind(false);
				session.setDeviceNo("");
				IDFToast.makeTextLong(mContext, "您的账号在其他设备登录");
				break;
			}
		};
	};

	// 每分钟发送一次心跳，直到本次登录结束（登出、被挤下线或重新登录）或线程被中断
	public static class MyThread implements Runnable {
		/**
		 * The token is copied when the thread is constructed. A later login that stores a new
		 * token makes this thread exit on its next wake, so only the thread started by the newest
		 * login keeps sending.
		 */
		private final String token = Session.getInstance().getToken();

		@Override
		public void run() {
			while (true) {
				try {
					// The sleep comes before the check, so the first heartbeat goes out about 60
					// seconds after login, and a logout during the sleep is seen before anything
					// is sent. Example: the account logs out at second 30, and at second 60
					// isLogined() is false, so the thread returns without sending.
					Thread.sleep(1000 * 60);
					if (!Session.getInstance().isLogined() || !TextUtils.equals(token, Session.getInstance().getToken())) {
						return;
					}
					// getXinTiao only queues an asynchronous request, so the loop does not wait
					// for the reply and always goes back to sleep right away.
					getXinTiao();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		
	}
	
	/**
	 * These three callbacks map the controller's network states one-to-one onto EventAction codes
	 * on the shared bus.
	 */
	@Override
	public void net_UnConnected() {
		eventBus.post(new EventAction(CloudCanstant.MSG_NETWORK_UNCONNECTED));
	}

	@Override
	public void net_DisConnect() {
		eventBus.post(new EventAction(CloudCanstant.MSG_NETWORK_DISCONNECTED));
	}

	@Override
	public void net_Connected() {
		eventBus.post(new EventAction(CloudCanstant.MSG_NETWORK_CONNECTED));
	}

	@Override
	public void terminalInfoCallback(TerminalInfo[] terminalInfos, long count) {
		// Each terminal of set-top-box class is stored in CloudDevice; if several are reported,
		// the last one wins. A null array is taken to mean that no set-top box is online, while an
		// empty array posts nothing.
		if(terminalInfos != null){
			String terminalInfoText = "";
			for(TerminalInfo terminalInfo : terminalInfos){
				if(terminalInfo != null && terminalInfo.uTerminalClass == CloudCanstant.TERMINAL_TYPE_STB){
					CloudDevice.getInstance().setTerminalInfo(terminalInfo);
					System.out.println("中视广信-------------------------------");
				}
				if(terminalInfo != null){
					terminalInfoText += terminalInfo.toString();
				}
			}
		}else{//没有在线的机顶盒
			eventBus.post(new EventAction(CloudCanstant.MSG_NETWORK_UNCONNECTED));
		}		
		return;
	}

	@Override
	public void cyberCmdRequestCallback(int requestCmdId, int requestResult, String responseCmdStr) {
		
		// Every response is reposted as event 10019 first. Then, if the text is non-empty, a toTV
		// flag of 1 means the response is a URL-encoded play command, which is decoded and parsed;
		// otherwise the response is taken as a successful send to the TV. The flag is always reset
		// to 0 afterwards, even for an empty response.
		eventBus.post(new EventAction(10019, requestCmdId, requestResult, responseCmdStr));
		if (null != responseCmdStr && !"".equals(responseCmdStr)) {
			if (session.getToTV() == 1) {
				try {
					parsePullUrl(URLDecoder.decode(responseCmdStr, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				IDFToast.makeTextLong(mContext, "飞入电视成功");
			}
		}
		session.setToTV(0);
	}

	@Override
	public void cyberCmdIndirectCallback(int remouteCmdID, 
			int remouteCmdType, String remouteCmdStr, long remouteTerminalID) {
		// Commands that arrive from another terminal are only reposted as event 10020, with all
		// four values, for subscribers to handle.
		eventBus.post(new EventAction(10020, remouteCmdID, remouteCmdType, remouteCmdStr, remouteTerminalID));
	}
	
	
	private void parsePullUrl(String cmdUrl) {
		String urlHeadStr = UrlParseUtil.getRequestHead(cmdUrl);
		Map<String, String> paramsValus = UrlParseUtil.getParamsValusMap(cmdUrl);
		channelInfo.setPlatform(paramsValus.get("platform"));
		if ("ui://play.html".equals(urlHeadStr)) {
			number = paramsValus.get("programNum");
			if (null != number && !number.equals("")) {
				getLiveLaPing(number);
			} else {
				IDFToast.makeTextLong(mContext, "此节目不存在");
			}
		} else if ("XorVOD://".equals(urlHeadStr)){
			assetID = paramsValus.get("providerAssetID");
			providerID = paramsValus.get("providerID");
			requestList(assetID,providerID);
			// These controller settings are applied at once, before the asynchronous VOD requests
			// have returned.
			CloudController.getInstance().setPlayCtrlCode(Integer.parseInt(paramsValus.get("playCtrlCode")));
			CloudController.getInstance().setFromPullBack(true);
		} else if ("XornPvr://".equals(urlHeadStr)) {
			channelInfo.setVideoType(3);
			String ProviderID = paramsValus.get("providerID");
			String AssetID = paramsValus.get("providerAssetID");
			String channelName = paramsValus.get("channel_name");
			// The provider id is the first argument and the asset id the second, the reverse of
			// requestList.
			requestHuiKan(ProviderID,AssetID);
		} else {
			channelInfo.setVideoType(0);
		}
	}
	
	 // 心跳，optType 为 1 表示账号已在其他设备登录
	 public static void getXinTiao(){
	        TreeMap<String,String> map = new TreeMap<String,String>();
	        map.put("version", "V002");
	        map.put("userName", Session.getInstance().getUserName());
	        map.put("token", Session.getInstance().getToken());
	        String url = HttpTask.getUrl(InterfaceURL.XINTIAO_URL,map);
	        try{
	              String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
	              url = url + "&authKey=" + authKey;
	       }catch(Exception e){
	              e.printStackTrace();
	       }
	        HttpUtils http = new HttpUtils();
	        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
	             @Override
	             public void onLoading(long total, long current, boolean isUploading) {
	             }
	             @Override
	             public void onStart() {
	             }
	             @Override
	             public void onSuccess(ResponseInfo<String> responseInfo) {
		    	  String data = responseInfo.result;
			      String optType = JSON.parseObject(data).getString("optType");
				  Message message = new Message();
				  if (optType != null){
					  message.what = Integer.parseInt(optType);
				  } else {
					  message.what = 2;
				  }
				  handler.sendMessage(message);
	            }
	             @Override
	            	 public void onFailure(HttpException error, String msg) {
	             }
	      });
}
	 
	/**
	 * First step of VOD playback: it resolves the asset and provider ids to the resourceCode found
	 * under "data" and passes that to requestNumber, which does the rest.
	 */
	public void requestList(String assetID,String providerID){
        TreeMap<String,String> map = new TreeMap<String,String>();
        map.put("assetID",assetID);
        map.put("providerID",providerID);
        map.put("version","V002");
        String url = HttpTask.getUrl(InterfaceURL.LAPING_VOD,map);
        try{
              String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
              url = url + "&authKey=" + authKey;
              System.out.println("拼接2" + url);
       }catch(Exception e){
              e.printStackTrace();
       }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
             @Override
             public void onLoading(long total, long current, boolean isUploading) {
             }
             @Override
             public void onStart() {
             }
             @Override
             public void onSuccess(ResponseInfo<String> responseInfo) {
                    String respon = responseInfo.result;
                    String resourceCode = JSON.parseObject(respon).getJSONObject("data").getString("resourceCode");
                    requestNumber(resourceCode);
             }
             @Override
             public void onFailure(HttpException error, String msg) {
             }
      });
  }
	/**
	 * Second step of VOD playback: it asks for a 1280*720 stream with empty userCode and userName.
	 * Unlike the live paths, the player activity is opened directly in this callback instead of
	 * through the handler, with LiveVod "0" and Platform "0".
	 */
	public void requestNumber(String resourceCode){
        TreeMap<String,String> map = new TreeMap<String,String>();
        map.put("resolution", "1280*720");
        map.put("resourceCode", resourceCode+"");
        map.put("terminalType", "3");
        map.put("userCode", "");
        map.put("userName", "");
        map.put("version", "V001");
        String url = HttpTask.getUrl(InterfaceURL.SCHOOL_NUMBER_INIF,map);
        try{
             String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
             url = url + "&authKey=" + authKey;
             System.out.println("拼接2" + url);
      }catch(Exception e){
             e.printStackTrace();
      }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
             @Override
             public void onLoading(long total, long current, boolean isUploading) {
             }
             @Override
             public void onStart() {
            }
             @Override
             public void onSuccess(ResponseInfo<String> responseInfo) {
                    String respon = responseInfo.result;
                    mAssetinfos = JsonAPI.getNumberSchool(respon);
                    assetListVOD = mAssetinfos.getAssetInfo();
                    assetListVOD.getPlatform();
                    System.out.println("拉点播:"+assetListVOD.toString());
                    if (!assetListVOD.getPlatform().equals("1")) {
                    	Intent intent = new Intent(session.getActivity(), VodPlayerActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("assetlist", assetListVOD);
						intent.putExtra("bundle", bundle);
						intent.putExtra("LiveVod", "0");
						intent.putExtra("Platform", "0");
						session.getActivity().startActivity(intent);
						if (session.getMain() == 1) {
							session.setMain(0);
						} else {
							session.getActivity().finish();
						}
                    } else {
            			Toast.makeText(mContext, "该节目只能在电视端观看", Toast.LENGTH_LONG).show();

                    }
					
					
            	}
             @Override
             public void onFailure(HttpException error, String msg) {
             }
      });
  }
	
	/**
	 * Looks up a live channel by its number and copies the "channel" object field by field into
	 * the static channelInfo. Fastjson's getIntValue gives 0 for a missing key. Message 3 then
	 * lets the handler open the player; a reply without "channel" shows a toast instead.
	 */
	private void getLiveLaPing(String channelNumber){
        TreeMap<String,String> map = new TreeMap<String,String>();
        map.put("channelNumber",channelNumber);
        map.put("terminalType","3");
        map.put("resolution", "640*1136");
        map.put("version","V002");
        String url = HttpTask.getUrl(InterfaceURL.LAPING_INIF,map);
        try{
              String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
              url = url + "&authKey=" + authKey;
              System.out.println("拉屏直播信息" + url);
       }catch(Exception e){
              e.printStackTrace();
       }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
             @Override
             public void onLoading(long total, long current, boolean isUploading) {
             }
             @Override
             public void onStart() {
            }
             @Override
             public void onSuccess(ResponseInfo<String> responseInfo) {
                    String respon = responseInfo.result;
                    com.alibaba.fastjson.JSONObject resultInfo = JSON.parseObject(respon).getJSONObject("channel");
                    if (resultInfo != null) {
						channelInfo.setAssetID(resultInfo.getString("assetID"));
						channelInfo.setChannelName(resultInfo.getString("channelName"));
						channelInfo.setVideoType(resultInfo.getIntValue("videoType"));
						channelInfo.setResourceOrder(resultInfo.getIntValue("resourceOrder"));
						channelInfo.setChannelType(resultInfo.getIntValue("channelType"));
						channelInfo.setCityCode(resultInfo.getIntValue("cityCode"));
						channelInfo.setGradeCode(resultInfo.getString("gradeCode"));
						channelInfo.setProviderID(resultInfo.getString("providerID"));
						channelInfo.setDescription(resultInfo.getString("description"));
						channelInfo.setChannelNumber(resultInfo.getString("channelNumber"));
						channelInfo.setPlatform(resultInfo.getString("platform"));
						Message message = new Message();
						message.what = 3;
						handler.sendMessage(message);
                    } else {
                    	Toast.makeText(mContext, "移动端不支持改节目的播放，请在电视端观看", Toast.LENGTH_LONG).show();
                    }
            }
             @Override
             public void onFailure(HttpException error, String msg) {
            }
      });
  }
	/**
	 * First step of look-back playback: it builds a fresh Program from "programInfo", turning
	 * status, isBook, isRecommend and playCount from strings into ints, and only then calls
	 * requestHuiKanInfo. That order matters, because the next request reads the channel resource
	 * code from this Program.
	 */
	public void requestHuiKan(String ProviderID,String AssetID){
        TreeMap<String,String> map = new TreeMap<String,String>();
        map.put("assetID", AssetID);
        map.put("terminalType", "3");
        map.put("providerID", ProviderID);
        map.put("resolution", "640*1136");
        map.put("version", "V002");
        String url = HttpTask.getUrl(InterfaceURL.HUIKAN_INFO_URL,map);
        try{
              String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
              url = url + "&authKey=" + authKey;
              System.out.println("拼接2" + url);
       }catch(Exception e){
              e.printStackTrace();
       }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
             @Override
             public void onLoading(long total, long current, boolean isUploading) {
             }
             @Override
             public void onStart() {
             }
             @Override
             public void onSuccess(ResponseInfo<String> responseInfo) {
            	 	String respon = responseInfo.result;
            	 	program = new Program();
            	 	com.alibaba.fastjson.JSONObject resultInfo = JSON.parseObject(respon).getJSONObject("programInfo");
            	 	if (resultInfo != null) {
						program.setProgramId(resultInfo.getString("programId"));
						program.setEventDate(resultInfo.getString("eventDate"));
						program.setBeginTime(resultInfo.getString("beginTime"));
						program.setEndTime(resultInfo.getString("endTime"));
						program.setEventName(resultInfo.getString("eventName"));
						program.setStatus(Integer.parseInt(resultInfo.getString("status")));
						program.setAssetID(resultInfo.getString("assetID"));
						program.setVolumeName(resultInfo.getString("volumeName"));
						program.setChannelResourceCode(resultInfo.getString("channelResourceCode"));
						program.setIsBook(Integer.parseInt(resultInfo.getString("isBook")));
						program.setVideoType(resultInfo.getString("videoType"));
						program.setChannelID(resultInfo.getString("channelID"));
						program.setIsRecommend(Integer.parseInt(resultInfo.getString("isRecommend")));
						program.setProviderID(resultInfo.getString("providerID"));
						program.setPlayCount(Integer.parseInt(resultInfo.getString("playCount")));
						program.setKeyWord(resultInfo.getString("keyWord"));
						program.setViewLevel(resultInfo.getString("viewLevel"));
						program.setType(resultInfo.getString("type"));
						requestHuiKanInfo();
            	 	} else {
            	 		Toast.makeText(mContext, "拉屏失败", Toast.LENGTH_LONG).show();

            	 	}
            }
             @Override
             public void onFailure(HttpException error, String msg) {
            }
      });
  }
	
	/**
	 * Second step of look-back playback: it fetches the channel for the program's resource code
	 * and fills channelInfo, with ids and texts kept as strings and numeric fields parsed from
	 * strings. Message 4 then lets the handler open the player together with the program.
	 */
	public void requestHuiKanInfo(){
        TreeMap<String,String> map = new TreeMap<String,String>();
        map.put("terminalType", "3");
        map.put("resourceCode", program.getChannelResourceCode());
        map.put("resolution", "640*1136");
        map.put("version", "V002");
        String url = HttpTask.getUrl(InterfaceURL.LIVE_INFO_URL,map);
        try{
              String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
              url = url + "&authKey=" + authKey;
              System.out.println("拼接2" + url);
       }catch(Exception e){
              e.printStackTrace();
       }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
             @Override
             public void onLoading(long total, long current, boolean isUploading) {
             }
             @Override
             public void onStart() {
            }
             @Override
             public void onSuccess(ResponseInfo<String> responseInfo) {
                    String respon = responseInfo.result;
                    com.alibaba.fastjson.JSONObject resultInfo = JSON.parseObject(respon).getJSONObject("channelInfo");
					if (resultInfo == null) {
						Toast.makeText(mContext, "拉屏失败", Toast.LENGTH_LONG).show();
						return;
					}
					channelInfo.setChannelID(resultInfo.getString("channelID"));
					channelInfo.setAssetID(resultInfo.getString("assetID"));
					channelInfo.setChannelName(resultInfo.getString("channelName"));
					channelInfo.setChannelSpec(resultInfo.getString("channelSpec"));
					channelInfo.setVideoType(Integer.parseInt(resultInfo.getString("videoType")));
					channelInfo.setResourceOrder(Integer.parseInt(resultInfo.getString("resourceOrder")));
					channelInfo.setChannelType(Integer.parseInt(resultInfo.getString("channelType")));
					channelInfo.setChannelTypes(resultInfo.getString("channelTypes"));
					channelInfo.setCityCode(Integer.parseInt(resultInfo.getString("cityCode")));
					channelInfo.setGradeCode(resultInfo.getString("gradeCode"));
					channelInfo.setProviderID(resultInfo.getString("providerID"));
					channelInfo.setDescription(resultInfo.getString("description"));
					channelInfo.setFeeType(Integer.parseInt(resultInfo.getString("feeType")));
					channelInfo.setChannelNumber(resultInfo.getString("channelNumber"));
					channelInfo.setFrequency(resultInfo.getString("frequency"));
					channelInfo.setPlatform(resultInfo.getString("platform"));
					channelInfo.setSymbolRate(resultInfo.getString("symbolRate"));
					Message message = new Message();
					message.what = 4;
					handler.sendMessage(message);
            }
             @Override
             public void onFailure(HttpException error, String msg) {
            }
      });
  }
	
	/**
	 * Looks only at the most recent task: it returns true when that task's top activity belongs to
	 * another package, and false when this app is on top or the task list is empty.
	 */
	public  static boolean isApplicationBroughtToBackground(final Context context) {    
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);    
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);    
		if (!tasks.isEmpty()) {    
		ComponentName topActivity = tasks.get(0).topActivity;    
		if (!topActivity.getPackageName().equals(context.getPackageName()))
		return true;
		}    
		return false;    
		} 
}
