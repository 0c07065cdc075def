/*
 * Maps the device's active network, as reported by ConnectivityManager, to a small integer code.
 * It branches first on whether any network is active, then on whether it is connected, then on its
 * transport type and, for mobile, on its radio subtype.
 */
package com.superplayer.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtils {

	/**
	 * Returns 0 with no active network, 1 when it is not connected, 2 for ethernet,
	 * 3 for wifi, 4 for a known mobile subtype and -1 otherwise.
	 */
	@SuppressLint("NewApi")
	public static int getNetworkType(Context context) {
		// Starts at 1 and is only left there when an active network exists but is not connected.
		int netType = 1;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			netType = 0;
		} else if (networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				netType = 2;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = 3;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// All three listed subtype groups return the same 4, so callers cannot tell them
				// apart. Any subtype not listed yields -1, the same code as a transport that is
				// neither ethernet, wifi nor mobile.
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					netType = 4;
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					netType = 4;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					netType = 4;
					break;
				default:
					netType = -1;
					break;
				}
			} else {
				netType = -1;
			}
		}
		return netType;
	}
}
