/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.fenlelin.kf.util;

import android.content.Context;

public class DensityUtils {

	/**
	 * Screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
