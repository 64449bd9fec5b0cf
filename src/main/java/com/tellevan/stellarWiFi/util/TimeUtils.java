/*
 * Converts between Date and strings in the pattern iso8601Pattern, using the device's default time
 * zone. It also extracts HH:mm, and friendlyTime splits a second count into units with Chinese
 * suffixes. Each call builds its own SimpleDateFormat.
 */
package com.tellevan.stellarWiFi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	/**
	 * 定时
	 */
	public static final String iso8601Pattern = "yyyy-MM-dd'T'HH:mm:ssZ";

	/**
	 * The units are counted in seconds; a month is fixed at 30 days and a year at 12 months, or
	 * 360 days.
	 */
	static final long SECOND = 1L;
	static final long MINUTE = 60 * SECOND;
	static final long HOUR = 60 * MINUTE;
	static final long DATE = 24 * HOUR;
	static final long MONTH = 30 * DATE;
	static final long YEAR = 12 * MONTH;
	/*
	 * 描述：返回指定秒数的时间差
	 */
	public static String friendlyTime(long second){
		// Take 90061 s: 86400 gives 1 day, leaving 3661; that is 1 hour, leaving 61, which is 1
		// minute and 1 second, so "1天1时1分1秒". Zero units are skipped, and zero or negative input
		// gives "".
		long year = second / YEAR;
		second = second - year * YEAR;
		long month = second / MONTH;
		second = second - month * MONTH;
		long date = second / DATE;
		second = second - date * DATE;
		long hour = second / HOUR;
		second = second - hour * HOUR;
		long minute = second / MINUTE;
		second = second - minute * MINUTE;
		// SECOND is 1, so the remainder stays as it is.
		second = second / SECOND;
		StringBuilder friendlyTime = new StringBuilder();
		if (year > 0){
			friendlyTime.append(year);
			friendlyTime.append("年");
		}
		if (month > 0){
			friendlyTime.append(month);
			friendlyTime.append("月");
		}
		if (date > 0){
			friendlyTime.append(date);
			friendlyTime.append("天");
		}
		if (hour > 0){
			friendlyTime.append(hour);
			friendlyTime.append("时");
		}
		if (minute > 0){
			friendlyTime.append(minute);
			friendlyTime.append("分");
		}
		if (second > 0){
			friendlyTime.append(second);
			friendlyTime.append("秒");
		}
		return friendlyTime.toString();
	}

	public static Date toDate(String iso8601Date) {
		if (iso8601Date == null || iso8601Date.length() < 1) {
			return null;
		}
		// The Z pattern letter expects a numeric offset such as +0800. On unparsable text the
		// stack trace is printed and the method returns null.
		SimpleDateFormat dateFormat = new SimpleDateFormat(iso8601Pattern);
		// An offset in the input fixes the instant; the default zone shapes only the formatted
		// output.
		dateFormat.setTimeZone(TimeZone.getDefault());

		try {
			Date date = dateFormat.parse(iso8601Date);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String toLocalTime(String iso8601Date){
		Date date = toDate(iso8601Date);
		if (date == null ) return null;
		// The time is printed as HH:mm in the default time zone, so "…T08:30:00+0000" shows as
		// 16:30 on a device at +0800.
		return new SimpleDateFormat("HH:mm").format(date);
	}

	public static String toISO8601(Date date){

		SimpleDateFormat dateFormat = new SimpleDateFormat(iso8601Pattern);
		dateFormat.setTimeZone(TimeZone.getDefault());
		// The output carries the default zone's offset, for example +0800.
		return dateFormat.format(date);
	}

	public static String toISO8601SecondZero(Date date){

		// Seconds are written as a literal 00, so 08:30:45 formats as T08:30:00; the Date itself
		// is left unchanged.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00Z");
		dateFormat.setTimeZone(TimeZone.getDefault());
		return dateFormat.format(date);
	}
}
