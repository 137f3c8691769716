/*
 * Decodes an image file downsampled by a power of two and returns it compressed as JPEG at quality
 * 90.
 */
package com.ellaza.xyj.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 按大小限制读取图片
 */
public class ImageSUtil {

	/**
	 * 读取图片并缩小到长边不超过limit像素，返回JPEG数据；读不出时返回空数组。
	 * 旋转由调用方随后用ImageDispose.rotaingImageView(degree, …)完成，这里不旋转。
	 */
	public static byte[] decodeBitmap(String path, int degree, int limit) {
		if (path == null) {
			return new byte[0];
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size, not the pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// e.g. 4000x3000 with limit 1024: 4000 and 2000 exceed it and 1000 fits, so sample is 4
		// and the decoded image is about 1000x750.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > limit) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			return new byte[0];
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		bmp.recycle();
		return out.toByteArray();
	}
}
