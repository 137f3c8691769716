package com.ellaza.xyj.app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由图片的Uri（相机的file://或相册的content://）得到文件路径
 */
public class GetPathFromUri {

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// 文档选择器返回的图片，如 image:12
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// e.g. id "image:12" splits into "image" and "12" and queries _id=12; any other
			// document id gives null.
			String[] doc = DocumentsContract.getDocumentId(uri).split(":");
			if (doc.length == 2 && "image".equals(doc[0])) {
				return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] { doc[1] });
			}
			return null;
		}
		return query(context, uri, null, null);
	}

	/**
	 * Reads column DATA of the first row and returns null when there is no cursor, no row, or the
	 * query throws; any cursor obtained is closed in finally.
	 */
	private static String query(Context context, Uri uri, String selection, String[] args) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection, args,
					null);
			if (c != null && c.moveToFirst()) {
				return c.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
}
