/*
 * Downloads one file from the downurl extra into the app's external Downloads directory on a
 * background thread, and reports progress, completion or failure in a notification. Each start
 * gets its own thread and uses its startId as the notification id, so parallel downloads show
 * separate notifications. The title is read as a string resource id from app_name and falls back
 * to the app's name.
 */
package com.galtedex.ott.pad.gehua.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.galtedex.ott.pad.gehua.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，在通知栏显示进度和结果。
 * 参数：app_name 标题的字符串资源，downurl 下载地址
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String title = getString(intent.getIntExtra("app_name", R.string.app_name));
		final String downUrl = intent.getStringExtra("downurl");
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel with an id that already exists does not add a second channel, so this
		// can run on every start.
		manager.createNotificationChannel(new NotificationChannel("update", title, NotificationManager.IMPORTANCE_LOW));
		final Notification.Builder builder = new Notification.Builder(this, "update")
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title);
		// The file is named after the URL's last path segment, so two URLs ending in the same name
		// write to the same file.
		final File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(downUrl).getLastPathSegment());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downUrl).openConnection();
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long done = 0;
					int shown = -1;
					int n;
					// read returns -1 at end of stream, which ends the loop.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						done += n;
						// The multiplication is done on the long done, so it does not overflow.
						// When the server sends no length (total -1), percent stays 0 and the bar
						// is indeterminate. For example, 4 MB of 16 MB gives 25.
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						// Notifies only when the whole percent changes, so there are at most about
						// 101 updates rather than one per 8 KB buffer.
						if (percent != shown) {
							shown = percent;
							manager.notify(startId, builder.setProgress(100, percent, total <= 0)
									.setContentText("正在下载 " + percent + "%").build());
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					// setProgress(0, 0, false) removes the bar and leaves only the text.
					manager.notify(startId, builder.setProgress(0, 0, false)
							.setContentText("下载完成：" + file.getPath()).build());
				} catch (IOException e) {
					// An error while connecting, reading or writing lands here and replaces the
					// progress bar with a failure notice under the same id.
					manager.notify(startId, builder.setProgress(0, 0, false).setContentText("下载失败").build());
				}
				// Runs after success and after failure alike. stopSelf(startId) stops the service
				// only when this is the most recent start, so an earlier download finishing does
				// not end a later one.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}
}
