// Stand-in for xUtils 2 HttpException: an IO error or an error status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
