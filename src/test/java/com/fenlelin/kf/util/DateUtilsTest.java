package com.fenlelin.kf.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * Server and chat times are shown as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtilsTest {

	private static long millis(int y, int mo, int d, int h, int mi, int s) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, mo - 1, d, h, mi, s);
		return c.getTimeInMillis();
	}

	@Test
	public void longToAllStringShowsTheFullLocalTime() {
		assertEquals("2017-05-06 07:08:09", DateUtils.longToAllString(millis(2017, 5, 6, 7, 8, 9)));
	}

	@Test
	public void stringToAllStringReadsTextAndMillis() {
		assertEquals("2017-05-06 07:08:09", DateUtils.stringToAllString("2017-05-06 07:08:09"));
		assertEquals("2017-05-06 07:08:00", DateUtils.stringToAllString("2017-05-06 07:08"));
		assertEquals("2017-05-06 00:00:00", DateUtils.stringToAllString("2017-05-06"));
		assertEquals("2017-05-06 07:08:09",
				DateUtils.stringToAllString(String.valueOf(millis(2017, 5, 6, 7, 8, 9))));
	}

	@Test
	public void stringToAllStringKeepsWhatItCannotRead() {
		assertEquals("刚刚", DateUtils.stringToAllString("刚刚"));
		assertEquals("", DateUtils.stringToAllString(null));
	}
}
