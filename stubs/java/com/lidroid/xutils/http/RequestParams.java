// Stand-in for xUtils 2 RequestParams: body parameters sent form-urlencoded.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
	private final StringBuilder body = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		try {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(name, "UTF-8"));
			if (value != null)
				body.append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getBody() {
		return body.toString();
	}
}
