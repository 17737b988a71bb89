package com.alvolix.hamlet.util;

import org.apache.http.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具. Server days and times come from the HTTP "Date" header (RFC 1123, GMT) and are given
 * in the device's time zone.
 */
public class DateUtils {

	private static final String HTTP_DATE = "EEE, dd MMM yyyy HH:mm:ss zzz";

	/** 当前时间, "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 当前时间, "yyyyMMddHHmmss" */
	public static String getCurrentTimeYYYYMMDDHHmmss() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** 毫秒转时间, "yyyy-MM-dd HH:mm:ss" */
	public static String getYYYYMMDDHHmmss_(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * The day of an HTTP date as "yyyyMMdd", e.g. "Tue, 03 Mar 2015 16:20:00 GMT" gives
	 * "20150304" in China. A missing or unreadable date gives today.
	 */
	public static String getYYYYMMDD(String httpDate) {
		return new SimpleDateFormat("yyyyMMdd").format(parseHttpDate(httpDate));
	}

	/** 服务器时间 of the response's "Date" header, "yyyyMMddHHmmss" (now when absent) */
	public static String getTimeFromHeaders(Header[] headers) {
		String time = null;
		for (Header h : headers) {
			if (h.getName().equals("Date")) {
				time = h.getValue();
				break;
			}
		}
		return new SimpleDateFormat("yyyyMMddHHmmss").format(parseHttpDate(time));
	}

	private static Date parseHttpDate(String httpDate) {
		if (httpDate == null) {
			return new Date();
		}
		try {
			return new SimpleDateFormat(HTTP_DATE, Locale.US).parse(httpDate);
		} catch (ParseException e) {
			return new Date();
		}
	}
}
