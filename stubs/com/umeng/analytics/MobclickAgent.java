// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (the served jar fails bytecode
// verification here). Sends nothing; it only pairs the page resume/pause calls.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
