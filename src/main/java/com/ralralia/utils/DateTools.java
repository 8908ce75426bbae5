package com.ralralia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Display forms of the server's "yyyy-MM-dd HH:mm:ss" times.
 */
public class DateTools {

	public static String dateTimeToDate(String time) {
		return time != null && time.length() > 10 ? time.substring(0, 10) : time;
	}

	/**
	 * Day heading: 今天, 昨天 or the date.
	 */
	public static String showdate(String time) {
		String day = dateTimeToDate(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		if (format.format(c.getTime()).equals(day)) {
			return "今天";
		}
		c.add(Calendar.DAY_OF_MONTH, -1);
		if (format.format(c.getTime()).equals(day)) {
			return "昨天";
		}
		return day;
	}

	/**
	 * How long ago: 刚刚, N分钟前, N小时前, N天前 within 30 days, else the date.
	 */
	public static String showdHan(String time) {
		try {
			long minutes = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA).parse(time).getTime()) / 60000;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			} else if (minutes < 30 * 24 * 60) {
				return minutes / (24 * 60) + "天前";
			}
		} catch (ParseException e) {
		}
		return dateTimeToDate(time);
	}

	public static String showFabu(String time) {
		return showdHan(time) + "发布";
	}
}
