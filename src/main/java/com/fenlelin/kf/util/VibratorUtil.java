package com.fenlelin.kf.util;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {

	/**
	 * Vibrates once for the given milliseconds (needs the VIBRATE permission).
	 */
	public static void Vibrate(final Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		if (vib != null) {
			vib.vibrate(milliseconds);
		}
	}
}
