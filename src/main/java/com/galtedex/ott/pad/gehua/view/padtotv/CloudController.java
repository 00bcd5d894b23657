/*
 * Drives a set-top box from the pad through an HTTP relay whose base address comes from the
 * smp_server_addr string resource. registerCloudSDK must run first, because it stores the observer
 * and relay URL that every later call reads. connect fetches the account's terminals. Key, text
 * and screen commands all go through send, which targets the box stored in CloudDevice. All HTTP
 * work runs in order on one daemon thread, and every result is posted to the main thread.
 */
package com.galtedex.ott.pad.gehua.view.padtotv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyber.TerminalInfo;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.padtotv.constant.CloudCanstant;
import com.galtedex.ott.pad.gehua.view.padtotv.device.CloudDevice;
import com.galtedex.ott.pad.gehua.view.padtotv.listener.CtrlObserver;
import com.galtedex.ott.pad.gehua.view.util.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 经运营商云平台中转与机顶盒通信：登录云平台取得账号下的在线终端，向机顶盒发送按键、文字和推屏/拉屏命令。
 * 结果经 CtrlObserver（即 MyApplication）在主线程回调。
 */
public class CloudController {
	private static final CloudController instance = new CloudController();

	/** 按顺序发送，保证按下/抬起的先后 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "cloud");
			thread.setDaemon(true);
			return thread;
		}
	});
	private CtrlObserver observer;
	private String relayUrl;
	/**
	 * Incremented on the calling thread for each send and copied before the request is queued, so
	 * each reply is reported with the id of its own request.
	 */
	private int cmdId;
	private int playCtrlCode;
	private boolean fromPullBack;

	public static CloudController getInstance() {
		return instance;
	}

	public void registerCloudSDK(Context context) {
		// The context must implement CtrlObserver, or this cast throws ClassCastException; the
		// singleton keeps it from then on.
		observer = (CtrlObserver) context;
		// connect and send append their paths after the trailing slash, e.g. relayUrl +
		// "key?terminalId=7".
		relayUrl = "http://" + context.getString(R.string.smp_server_addr) + "/cloud/";
	}

	/** 登录云平台，取得账号下的在线终端 */
	public void connect(Context context) {
		final String path = "connect?userCode=" + Session.getInstance().getUserCode();
		sender.execute(new Runnable() {
			@Override
			public void run() {
				final List<TerminalInfo> terminals = new ArrayList<TerminalInfo>();
				try {
					// The reply lists one terminal per line as id, class and name separated by
					// tabs, e.g. "42\t3\tBox" gives id 42, class 3, name Box. Lines with any other
					// field count are skipped.
					for (String line : request(path, null).split("\n")) {
						String[] fields = line.split("\t");
						if (fields.length == 3) {
							TerminalInfo info = new TerminalInfo();
							info.uTerminalId = Long.parseLong(fields[0]);
							info.uTerminalClass = Integer.parseInt(fields[1]);
							info.szTerminalName = fields[2];
							terminals.add(info);
						}
					}
				} catch (IOException e) {
					// Any I/O failure reports net_UnConnected and delivers no terminal list.
					post(new Runnable() {
						@Override
						public void run() {
							observer.net_UnConnected();
						}
					});
					return;
				}
				post(new Runnable() {
					@Override
					public void run() {
						observer.net_Connected();
						// An empty result is passed as a null array with count 0, so the observer
						// must check for null.
						observer.terminalInfoCallback(terminals.isEmpty() ? null
								: terminals.toArray(new TerminalInfo[terminals.size()]), terminals.size());
					}
				});
			}
		});
	}

	/** 按键帧：{按下1/抬起0, 键值} */
	public void sendKeyValue(byte[] keyValue) {
		send("key", keyValue);
	}

	public void sendTextToTV(String text) {
		send("text", text.getBytes(StandardCharsets.UTF_8));
	}

	/** 语音识别结果页地址，由机顶盒打开显示 */
	public void sendVoiceTextToTV(String url) {
		send("text", url.getBytes(StandardCharsets.UTF_8));
	}

	public void pushLiveToTV(int channelNumber) {
		sendCmd(CloudCanstant.URL_HEAD_LIVE + "?programNum=" + channelNumber);
	}

	public void pushVodToTv(String assetID, String providerID, String playCtrlCode, String time1, String time2,
			String assetName, int flag1, int flag2, int flag3) {
		sendCmd(CloudCanstant.URL_HEAD_VOD + "?providerAssetID=" + assetID + "&providerID=" + providerID
				+ "&playCtrlCode=" + playCtrlCode);
	}

	public void pushBackToTv(String providerID, String assetID, String keyWord, String eventName, String beginTime,
			String offset, String endTime, int flag1, int flag2, int flag3, String channelID) {
		sendCmd(CloudCanstant.URL_HEAD_BACK + "?providerID=" + providerID + "&providerAssetID=" + assetID);
	}

	/** 拉屏：查询机顶盒正在播放的内容，应答经 cyberCmdRequestCallback 返回 */
	public void pullFromTV(Context context) {
		sendCmd(CloudCanstant.URL_HEAD_Query);
	}

	public void setPlayCtrlCode(int playCtrlCode) {
		this.playCtrlCode = playCtrlCode;
	}

	public void setFromPullBack(boolean fromPullBack) {
		this.fromPullBack = fromPullBack;
	}

	private void sendCmd(String cmd) {
		send("cmd", cmd.getBytes(StandardCharsets.UTF_8));
	}

	/** 发给账号下的机顶盒；机顶盒有应答时回调 cyberCmdRequestCallback */
	private void send(final String kind, final byte[] body) {
		final TerminalInfo box = CloudDevice.getInstance().getTerminalInfo();
		// Without a stored box the command is dropped silently: no id is consumed and no callback
		// fires.
		if (box == null) {
			return;
		}
		final int requestCmdId = ++cmdId;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String reply = request(kind + "?terminalId=" + box.uTerminalId, body);
					// Only a non-empty reply reaches cyberCmdRequestCallback, always with result
					// 0; an empty reply produces no callback.
					if (reply.length() > 0) {
						post(new Runnable() {
							@Override
							public void run() {
								observer.cyberCmdRequestCallback(requestCmdId, 0, reply);
							}
						});
					}
				} catch (IOException e) {
					// A failed command reports net_DisConnect, whereas a failed connect reports
					// net_UnConnected.
					post(new Runnable() {
						@Override
						public void run() {
							observer.net_DisConnect();
						}
					});
				}
			}
		});
	}

	private String request(String path, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(relayUrl + path).openConnection();
		try {
			// Supplying a body puts HttpURLConnection into output mode, which sends a POST; with
			// no body, as in connect, the request is a GET.
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			InputStream in = conn.getInputStream();
			// The whole reply is read into memory and decoded as UTF-8.
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			in.close();
			return reply;
		} finally {
			// disconnect runs in finally, so the connection is released on success and on any
			// exception.
			conn.disconnect();
		}
	}

	private void post(Runnable runnable) {
		// Posts through a Handler on the main looper, so observer callbacks always run on the UI
		// thread, whatever thread calls post.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
