/*
 * Shows a new-version dialog whose confirm button opens the download link in a viewer app.
 * getInstance returns one shared instance and rebinds it to the latest context, which
 * popUpdateAppWindow then uses for both the dialog and the intent.
 */
package com.ellaza.commonlibs.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class AppUpdateUtil {
	private static AppUpdateUtil instance;
	private Context mContext;

	public static AppUpdateUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AppUpdateUtil();
		}
		instance.mContext = context;
		return instance;
	}

	/**
	 * 弹出更新对话框，确定后用浏览器打开下载地址
	 */
	public void popUpdateAppWindow(final String downloadUrl) {
		new AlertDialog.Builder(mContext)
		.setTitle("发现新版本")
		.setMessage("是否下载新版本？\n" + downloadUrl)
		.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
				// NEW_TASK lets the view intent start even when the stored context is not an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}
}
