/*
 * Deserializes JSON strings with a new Gson for each call, into either one object of a class or a
 * List of that class.
 */
package com.ellaza.commonlibs.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p>
 * Description:gson解析数据
 * </p>
 */
public class JsonParse {

	public static <T> T parseJsonToObj(Class<T> clazz, String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, clazz);
	}

	public static <T> List<T> parseJsonToList(Class<T> clazz, String json) {
		// The List<clazz> type is built at runtime because erasure drops the element type of
		// List<T>.
		Type type = TypeToken.getParameterized(List.class, clazz).getType();
		Gson gson = new Gson();
		return gson.fromJson(json, type);
	}
}
