/*
 * Fetches the signed-in user's reservation list each time the service starts and schedules a long
 * toast for every reserved programme whose begin time is still ahead. onStartCommand builds a
 * signed GET query from Session values and HttpTask sends it. The success callback turns each
 * begin time into a delay through DateUtility.dealTimeToMillis and posts a Runnable on the shared
 * Handler. Pending reminders live only in that Handler's queue, so a new start replaces them and
 * onDestroy drops them.
 */
package com.galtedex.ott.pad.gehua.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.galtedex.ott.pad.gehua.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.InterfaceURL;
import com.galtedex.ott.pad.gehua.view.module.http.HttpTask;
import com.galtedex.ott.pad.gehua.view.module.vod.Books;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;
import com.galtedex.ott.pad.gehua.view.util.MD5Encryption;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.TreeMap;

/**
 * 预约提醒：读取用户的预约，在每个预约节目开始时提示。
 */
public class TimeService extends Service {

	/**
	 * Holds every pending reminder; removing callbacks with a null token cancels all of them at
	 * once.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// TreeMap keeps the parameters sorted by key, so the query string, and with it the signed
		// text, always comes out in the same order.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("userCode", Session.getInstance().getUserCode());
		map.put("userName", Session.getInstance().getUserName());
		map.put("resolution", "1280*720");
		map.put("terminalType", "0");
		map.put("sourceSystemCode", "");
		map.put("version", "V001");
		String url = HttpTask.getUrl(InterfaceURL.USER_YUYUE_LIST, map);
		try {
			// The authKey is the MD5 of the complete URL plus a fixed suffix; if hashing throws,
			// the request is still sent, only without authKey.
			String authKey = MD5Encryption.getMD5(url + "YOUR_AUTH_SALT");
			url += "&authKey=" + authKey;
		} catch (Exception e) {
			e.printStackTrace();
		}
		new HttpTask().getUserCollection(url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Drops reminders from an earlier start before scheduling the fresh list, so a
				// repeated start does not show the same reminder twice.
				handler.removeCallbacksAndMessages(null);
				for (final Books books : JsonAPI.getUserBook(responseInfo.result).getBooks()) {
					long delay = DateUtility.dealTimeToMillis(books.getBeginTime()) - System.currentTimeMillis();
					// Past programmes are skipped, and so are unparsable times, because
					// dealTimeToMillis returns 0 and the delay goes negative. For example, a begin
					// time 90 seconds from now gives a delay of about 90000 ms.
					if (delay > 0) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(TimeService.this, "您预约的节目开始了：" + books.getChannelName() + " " + books.getEventName(), Toast.LENGTH_LONG).show();
							}
						}, delay);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
		// The system does not restart the service after killing it, so pending reminders are lost
		// until the next explicit start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Cancels every reminder that has not fired yet, so no toast comes from a destroyed
		// service.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
