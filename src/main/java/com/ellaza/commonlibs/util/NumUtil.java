/*
 * Numeric helpers for half-up rounding of floats, great-circle distance in kilometres between two
 * coordinates, and zero-padding to two digits.
 */
package com.ellaza.commonlibs.util;

import java.math.BigDecimal;

public class NumUtil {

	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 格式化浮点数
	 * 
	 * @param ft
	 * @return
	 */
	public static float getFloat(float ft, int scale) {
		// new BigDecimal(float) keeps the exact binary value, so rounding works on that value. For
		// example, 1.005f is stored slightly below 1.005 and gives 1.0.
		BigDecimal bd = new BigDecimal(ft);
		bd = bd.setScale(scale, BigDecimal.ROUND_HALF_UP);
		return bd.floatValue();
	}

	public static float getFloat(float ft) {
		return getFloat(ft, 2);
	}

	/**
	 * 计算两点之间的距离
	 * 
	 * @param lng_a
	 * @param lat_a
	 * @param lng_b
	 * @param lat_b
	 * @return
	 */
	public static float getDistance(double lng_a, double lat_a, double lng_b, double lat_b) {
		// Haversine formula on a sphere whose radius is EARTH_RADIUS metres.
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = (float) (2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2))));
		s = (float) (s * EARTH_RADIUS);
		// Math.round returns a long and the division is integer division, so the fraction of a
		// metre is dropped. For example, 1234.56 m becomes 1234, which returns as 1.23 km.
		s = Math.round(s * 10000) / 10000;
		return getFloat((float) s / 1000, 2);
	}
	
	/**
	 * 补0
	 * @param n
	 * @return
	 */
	public static String get0Num(int n) {
		// A number below 10 gets a leading zero, for example 7 becomes "07". 10 and above are
		// returned unchanged.
		return n<10?("0"+n):(n+"");
	}
}
