package com.fenlelin.kf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;

import java.security.SecureRandom;

/**
 * Keeps one id for this device install. sync reads it from the preferences, or makes it from
 * ANDROID_ID (a random 64-bit hex value when that is missing or the known bad emulator value)
 * and stores it. Until sync has run, isInitialized is false and callers send an empty deviceId.
 */
public class OpenUDID_manager {
	public final static String PREFS_NAME = "openudid_prefs";
	public final static String PREF_KEY = "openudid";

	private static String OpenUDID = null;

	public static synchronized void sync(Context context) {
		if (OpenUDID != null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_KEY, null);
		if (id == null) {
			id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			// 9774d56d682e549c is the id many emulators and some devices share
			if (id == null || id.length() < 15 || id.equals("9774d56d682e549c")) {
				id = Long.toHexString(new SecureRandom().nextLong());
			}
			prefs.edit().putString(PREF_KEY, id).commit();
		}
		OpenUDID = id;
	}

	public static String getOpenUDID() {
		return OpenUDID;
	}

	public static boolean isInitialized() {
		return OpenUDID != null;
	}
}
