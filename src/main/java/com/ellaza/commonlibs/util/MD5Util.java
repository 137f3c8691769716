/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the digest as hex.
 */
package com.ellaza.commonlibs.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 32位小写十六进制的MD5值
	 */
	public static String toMD5(String str) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
