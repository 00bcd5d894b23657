/*
 * Builds GET URLs from a base and a parameter map, and sends them through a new xUtils HttpUtils
 * instance on each call. The send methods are identical GET requests that differ only in name.
 */
package com.galtedex.ott.pad.gehua.view.module.http;

import java.util.Map;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpTask {

	public static String getUrl(String base, Map<String, String> map) {
		// Values are appended as given, without URL encoding, in the map's iteration order;
		// callers pass a TreeMap for a sorted, repeatable order. For example, {a=1, b=2} gives
		// base?a=1&b=2, and an empty map gives the base followed by a bare "?".
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return base + "?" + query;
	}

	public void getVodTitleMain(String url, RequestCallBack<String> callBack) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	public void getVodList(String url, RequestCallBack<String> callBack) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	public void getUserCollection(String url, RequestCallBack<String> callBack) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	public void getSchoolNum(String url, RequestCallBack<String> callBack) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	public void getSms(String url, RequestCallBack<String> callBack) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, callBack);
	}
}
