package com.fenlelin.kf.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenlelin.kf.app.APPApplication;

/**
 * Receives Getui's events (registered with PushManager.registerPushIntentService). A pass-through
 * message arrives as the extra "payload" (text or bytes) and is appended to
 * APPApplication.payloadData.
 */
public class DemoIntentService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String payload = intent.getStringExtra("payload");
			if (payload == null) {
				byte[] bytes = intent.getByteArrayExtra("payload");
				if (bytes != null) {
					payload = new String(bytes);
				}
			}
			if (payload != null) {
				APPApplication.payloadData.append(payload).append("\n");
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
