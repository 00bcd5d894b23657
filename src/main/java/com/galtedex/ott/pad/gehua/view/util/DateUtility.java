/*
 * Answers whether a date string names today, yesterday or tomorrow by comparing it as plain text
 * with the inherited dayString for offsets 0, -1 and 1. A value with a time part or any other
 * layout never matches.
 */
package com.galtedex.ott.pad.gehua.view.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Adds the day checks to the EPG date helpers of util.DateUtility; dates are "yyyy-MM-dd". */
public class DateUtility extends com.galtedex.ott.pad.gehua.util.DateUtility {

	public static String getToday() {
		return dayString(0);
	}

	public static boolean isToday(String date) {
		return dayString(0).equals(date);
	}

	public static boolean isYesterday(String date) {
		return dayString(-1).equals(date);
	}

	public static boolean isTommorrow(String date) {
		return dayString(1).equals(date);
	}

	public static String getNowTime() {
		// A new formatter is built on each call rather than shared, because SimpleDateFormat keeps
		// state while it formats.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static long dataToSeconds(String time) {
		return dataStrToSeconds(time);
	}
}
