// Stand-in for the WeChat SDK's WXAPIFactory: WeChat is not installed unless a test says so.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static volatile boolean installed;

	/** 仅测试调用 */
	public static void setWXAppInstalled(boolean i) {
		installed = i;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}

			// 无微信客户端回调本应用；结果由测试自行发出
			public boolean sendReq(PayReq req) {
				return installed;
			}
		};
	}
}
