package com.ellaza.commonlibs.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TextUtil {

	/**
	 * 判断字符串是否为空
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value) {
		return TextUtils.isEmpty(value);
	}

	/**
	 * 将string转为float
	 * 
	 * @param value
	 * @param def
	 * @return
	 */
	public static float toFloat(String value, float def) {
		try {
			if (value != null) {
				// Any value that will not parse returns def.
				def = Float.valueOf(value);
			}
		} catch (Exception e) {
		}
		return def;
	}

	/**
	 * 将string转为int
	 * 
	 * @param value
	 * @param def
	 * @return
	 */
	public static int toInt(String value, int def) {
		try {
			if (value != null) {
				def = Integer.valueOf(value);
			}
		} catch (Exception e) {
		}
		return def;
	}

	/**
	 * 时间格式转化
	 * 
	 * @param pattern
	 * @param datestr
	 * @return
	 */
	public static String toDate(String pattern, String datestr) {
		String str = datestr;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			Date date = sdf.parse(datestr);
			str = sdf.format(date);
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * 密码验证，最少6位
	 * @param pwd
	 * @return
	 */
	public static boolean isCheckPwd(String pwd) {
		// Checks length only, at least 6 characters.
		return pwd==null?false:pwd.length()>=6 ? true : false;
	}
	
	/**
	 * 验证手机验证码
	 * @param code
	 * @return
	 */
	public static boolean isCheckACode(String code) {
		// Exactly six ASCII digits.
		return code==null?false:code.matches("[0-9]{6}");
	}

}
