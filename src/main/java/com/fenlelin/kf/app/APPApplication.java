package com.fenlelin.kf.app;

import android.app.Application;

import com.fenlelin.kf.util.OpenUDID_manager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The application: keeps itself for getInstance, syncs the device id (sent as deviceId at
 * start-up and sign-in) and holds the WeChat API that sign-in and payment requests go through.
 */
public class APPApplication extends Application {

	public static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";

	/**
	 * Push payloads received by DemoIntentService, in order of arrival.
	 */
	public static StringBuilder payloadData = new StringBuilder();

	private static APPApplication instance;
	private IWXAPI wxApi;

	public static APPApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		OpenUDID_manager.sync(getApplicationContext());
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
	}

	public IWXAPI getWXApi() {
		return wxApi;
	}
}
