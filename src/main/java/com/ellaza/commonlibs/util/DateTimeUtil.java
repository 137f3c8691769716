/*
 * Formats the current time and parses text, both with one fixed pattern.
 */
package com.ellaza.commonlibs.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateTimeUtil {

	public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared across
		// threads.
		return new SimpleDateFormat(PATTERN).format(new Date());
	}

	/**
	 * 解析失败返回null
	 */
	public static Date getDate(String str) {
		try {
			return new SimpleDateFormat(PATTERN).parse(str);
		} catch (Exception e) {
			return null;
		}
	}
}
