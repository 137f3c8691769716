// Stand-in for the UnionPay SDK's UPPayAssistEx: starts the stand-in PayActivity, which answers cancel unless a test set paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

	public static volatile boolean paid;

	/** 仅测试调用 */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		Intent i = new Intent(activity, payActivity);
		i.putExtra("tn", tn);
		activity.startActivityForResult(i, 10);
	}

	/** 插件不在本机：返回 -1 */
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		return -1;
	}

	public static void installUPPayPlugin(Context context) {
	}
}
