// Stand-in for QQ Connect's com.tencent.tauth.Tencent (QQ's SDK is not served). login completes the
// sign-in as QQ does after the user agrees: the listener gets, on the main thread, the JSON QQ
// returns (ret, openid, access_token, expires_in) with a fresh openid for this app install and a
// fresh access token. The QQ web API the app calls next (graph.qq.com/user/get_user_info) is
// answered by the stand-in server. shareToQQ completes as QQ does once the user has sent the share
// ({"ret":0}); no QQ activity is started, so onActivityResultData has nothing to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private final String appId;
    private final Context context;
    private String accessToken;
    private String openId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("tencent_standin_" + appId, Context.MODE_PRIVATE);
        openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId).commit();
        }
        accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", 7776000);
            response.put("pay_token", "");
            response.put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void logout(Context context) {
        accessToken = null;
    }
}
