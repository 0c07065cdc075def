package com.fenlelin.kf.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push service handed to Getui's PushManager.initialize. Getui runs its connection in
 * this service's process; the app adds nothing of its own.
 */
public class DemoPushService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
