/*
 * Stores string settings under keys in one private preferences file.
 */
package com.ellaza.commonlibs.util;

import android.content.Context;

public class SharedPreferencesUtil {

	/**
	 * 保存配置信息的文件名，与应用的AppConfig.configFile相同
	 */
	private static final String configFile = "xyj.cfg";

	/**
	 * 没有该值时返回null
	 */
	public static String read(Context context, String key) {
		// Each call fetches the preferences object by file name, so no instance is held here.
		return context.getSharedPreferences(configFile, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * value为null时删除该值
	 */
	public static void write(Context context, String key, String value) {
		// commit writes synchronously; its success flag is ignored.
		context.getSharedPreferences(configFile, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
