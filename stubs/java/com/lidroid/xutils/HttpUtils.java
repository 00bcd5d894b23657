// Stand-in for xUtils 2 HttpUtils: real HTTP over HttpURLConnection, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * onLoading is never called here, though xUtils reports progress through it; send returns
	 * nothing, where xUtils returns a handler that can cancel the request.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(callBack::onStart);
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(new URI(url.replace(" ", "%20")).toASCIIString()).openConnection();
				conn.setRequestMethod(method.name());
				if (method == HttpMethod.POST && params != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(params.getBody().getBytes(StandardCharsets.UTF_8));
					}
				}
				int code = conn.getResponseCode();
				if (code >= 300) {
					String msg = code + " " + conn.getResponseMessage();
					conn.disconnect();
					main.post(() -> callBack.onFailure(new HttpException(msg, null), msg));
					return;
				}
				String body = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				conn.disconnect();
				main.post(() -> callBack.onSuccess(new ResponseInfo<String>(body)));
			} catch (IOException | URISyntaxException e) {
				main.post(() -> callBack.onFailure(new HttpException(e.toString(), e), e.toString()));
			}
		}, "xutils-http").start();
	}
}
