/*
 * JPEG helpers: one encodes a bitmap into an in-memory stream, the other re-encodes at falling
 * quality to shrink the data.
 */
package com.ellaza.commonlibs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageUtil {

	/**
	 * 图片编码为jpg字节流，之后可回收bitmap
	 */
	public static InputStream bitmapToInputStream(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 压缩图片质量，直到不大于100KB
	 */
	public static Bitmap compressBmpFromBmp(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps 100, 90, ... down to 10 at most; integer division means anything up to
		// 103423 bytes counts as 100 KB and stops the loop.
		while (baos.size() / 1024 > 100 && quality > 10) {
			baos.reset();
			quality -= 10;
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] data = baos.toByteArray();
		// The result is a new bitmap decoded from the compressed bytes, with the same pixel size
		// and only the added JPEG loss.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
