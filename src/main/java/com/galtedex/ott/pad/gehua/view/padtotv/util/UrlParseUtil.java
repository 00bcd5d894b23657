/*
 * Splits a command string at its first '?' into a head and a map of key=value parameters.
 */
package com.galtedex.ott.pad.gehua.view.padtotv.util;

import java.util.HashMap;
import java.util.Map;

public class UrlParseUtil {

	/** 命令头：'?' 之前的部分 */
	public static String getRequestHead(String url) {
		int index = url.indexOf('?');
		return index < 0 ? url : url.substring(0, index);
	}

	/** '?' 之后的 key=value 参数 */
	public static Map<String, String> getParamsValusMap(String url) {
		Map<String, String> map = new HashMap<String, String>();
		int index = url.indexOf('?');
		if (index < 0) {
			return map;
		}
		for (String pair : url.substring(index + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				// E.g. "play?a=1&b=&=x&c" gives {a=1, b=}: pairs with no '=' or with an empty key
				// are skipped, a later duplicate key overwrites an earlier one, and nothing is
				// URL-decoded.
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
