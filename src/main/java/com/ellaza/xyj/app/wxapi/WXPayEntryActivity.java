/*
 * Receives the WeChat payment result. onCreate passes the launching intent to the SDK, which calls
 * back onResp. onResp broadcasts the error code and closes the activity.
 */
package com.ellaza.xyj.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellaza.xyj.app.activity.seller.SubmitOrderActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：把支付结果以广播交给 SubmitOrderActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent dispatches the intent to onReq or onResp of this activity.
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The broadcast action is SubmitOrderActivity.KEY_LOCATION, with errCode as an int extra
		// under KEY_RESULT; finish follows so that no screen stays behind.
		Intent intent = new Intent(SubmitOrderActivity.KEY_LOCATION);
		intent.putExtra(SubmitOrderActivity.KEY_RESULT, resp.errCode);
		sendBroadcast(intent);
		finish();
	}
}
