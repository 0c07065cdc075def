package com.fenlelin.kf.android.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fenlelin.kf.app.APPApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import cpm.fenlelin.kf.login.WeiXinLogin;

/**
 * WeChat opens this with the reply to a SendAuth request (binding WeChat from the user info
 * screen). An accepted reply's code goes to WeiXinLogin.getWeiXinInfo, which shows its HUD and
 * toasts on this activity, so it stays open until the bind broadcast (USER_INFO_UPDATE) arrives
 * or the user leaves. Any other reply closes it at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private boolean isRegistered;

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
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			if (!isRegistered) {
				registerReceiver(myReceiver, new IntentFilter("USER_INFO_UPDATE"));
				isRegistered = true;
			}
			new WeiXinLogin(this).getWeiXinInfo(((SendAuth.Resp) resp).code);
		} else {
			finish();
		}
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isRegistered) {
			unregisterReceiver(myReceiver);
		}
	}
}
