package com.fenlelin.kf.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenlelin.kf.app.APPApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this with the reply to a PayReq. The outcome goes out as the package-limited
 * broadcast PAY_RESULT with isSuccess (errCode 0), and the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		APPApplication.getInstance().getWXApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		APPApplication.getInstance().getWXApi().handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof PayResp) {
			Intent intent = new Intent("PAY_RESULT");
			intent.setPackage(getPackageName());
			intent.putExtra("isSuccess", resp.errCode == 0);
			sendBroadcast(intent);
		}
		finish();
	}
}
