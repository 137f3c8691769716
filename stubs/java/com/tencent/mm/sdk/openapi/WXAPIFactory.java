// Stand-in for the WeChat SDK's WXAPIFactory: WeChat is not installed unless a test says so. When it is,
// sendReq calls the app back on its <package>.wxapi.WXPayEntryActivity, as WeChat does, with the result
// the test chose (cancelled unless it chose paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String KEY_ERR_CODE = "wx_pay_err_code";

	private static volatile boolean installed;
	private static volatile int payResult = -2;

	/** 仅测试调用 */
	public static void setWXAppInstalled(boolean installed) {
		WXAPIFactory.installed = installed;
	}

	/** 仅测试调用：微信已安装时支付的结果（0 成功，-1 失败，-2 取消） */
	public static void setPayResult(int errCode) {
		payResult = errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			// Follows installed only here; the WeChat SDK also checks the installed WeChat's
			// version.
			public boolean isWXAppSupportAPI() {
				return installed;
			}

			public boolean sendReq(PayReq req) {
				if (!installed)
					return false;
				String pkg = context.getPackageName();
				context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(KEY_ERR_CODE, payResult));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(KEY_ERR_CODE))
					return false;
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(KEY_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
