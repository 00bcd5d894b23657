/*
 * Date helpers built on Calendar and SimpleDateFormat in the default time zone. They produce EPG
 * day labels around today, parse "yyyy-MM-dd HH:mm:ss" times into epoch milliseconds or seconds,
 * and format a count of seconds as a clock string.
 */
package com.galtedex.ott.pad.gehua.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtility {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1.
	 */
	private static final String[] WEEKDAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** "yyyy-MM-dd" of the day offset days from today. */
	protected static String dayString(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/** Fifteen EPG days, a week back to a week ahead, today at index 7: "yyyy-MM-dd 周X" ("今天" for today). */
	public static List<String> getEpgDateStrings() {
		List<String> days = new ArrayList<String>();
		for (int offset = -7; offset <= 7; offset++) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, offset);
			// Each label pairs the date from dayString with the weekday from this loop's own
			// Calendar. For example, on a Wednesday, offset -1 gives Tuesday's date followed by
			// 周二.
			days.add(dayString(offset) + " " + (offset == 0 ? "今天" : WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]));
		}
		return days;
	}

	/** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 if it does not parse. */
	public static long dealTimeToMillis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static long dataStrToSeconds(String time) {
		// Integer division truncates, so 1500 ms becomes 1 second, and unparsable input gives 0.
		return dealTimeToMillis(time) / 1000;
	}

	/** 100 gives "00:01:40". */
	public static String secondToTimeStr(int seconds) {
		// Hours do not wrap at 24: 90000 seconds gives "25:00:00".
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
