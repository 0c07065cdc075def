// Stand-in for Tencent X5's com.tencent.smtt.sdk.CookieSyncManager: hands on to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Passes cookie syncing to android.webkit; getInstance throws IllegalStateException until
 * createInstance has run.
 */
public class CookieSyncManager {

    private static CookieSyncManager instance;

    private CookieSyncManager() {
    }

    public static synchronized CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called before CookieSyncManager::getInstance()");
        }
        return instance;
    }

    public void startSync() {
        android.webkit.CookieSyncManager.getInstance().startSync();
    }
}
