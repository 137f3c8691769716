/*
 * Reads the EXIF orientation of a photo file as a degree, and rotates a Bitmap by that degree,
 * recycling the source.
 */
package com.ellaza.xyj.app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片旋转：读取照片EXIF中的旋转角度并转正
 */
public class ImageDispose {

	/**
	 * 图片旋转角度：0、90、180或270；读不出时为0
	 */
	public static int readPictureDegree(String path) {
		if (path == null) {
			return 0;
		}
		try {
			int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (o) {
			// Only the three pure rotations map to degrees; flipped or transposed orientations
			// fall to 0.
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 按角度旋转图片，返回新图（角度为0时返回原图）
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (angle == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix m = new Matrix();
		m.postRotate(angle);
		// Rotating by 90 or 270 swaps the sides, e.g. 400x300 becomes 300x400.
		Bitmap r = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		// createBitmap can hand back the source itself, so the source is recycled only when the
		// result is a distinct bitmap; after that, the caller must not use the bitmap it passed
		// in.
		if (r != bitmap) {
			bitmap.recycle();
		}
		return r;
	}
}
