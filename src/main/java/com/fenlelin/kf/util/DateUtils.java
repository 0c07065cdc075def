package com.fenlelin.kf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display forms of times: the full "yyyy-MM-dd HH:mm:ss" text.
 */
public class DateUtils {
	private static final String ALL_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Milliseconds since the epoch, in the device's time zone.
	 */
	public static String longToAllString(long time) {
		return new SimpleDateFormat(ALL_PATTERN, Locale.CHINA).format(new Date(time));
	}

	/**
	 * A server time, sent as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm". Empty or unreadable
	 * text is returned as it came, null as "".
	 */
	public static String stringToAllString(String time) {
		if (time == null) {
			return "";
		}
		String value = time.trim();
		String[] patterns = { ALL_PATTERN, "yyyy-MM-dd HH:mm" };
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			format.setLenient(false);
			try {
				Date date = format.parse(value);
				return longToAllString(date.getTime());
			} catch (ParseException e) {
				// try the next form
			}
		}
		return time;
	}
}
