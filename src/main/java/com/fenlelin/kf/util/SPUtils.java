/*
 * Keeps int values in the private "share_data" preferences; put and get cast their Object
 * arguments to Integer, so any other type throws ClassCastException.
 */
package com.fenlelin.kf.util;

import android.content.Context;

/**
 * SharedPreferences 工具类: every caller stores and reads an Integer.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object object) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, (Integer) object).apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, (Integer) defaultObject);
    }
}
