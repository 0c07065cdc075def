// Stand-in for Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (Weibo's SDK is not served). The
// app builds one but never starts a Weibo sign-in with it.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;

public class SsoHandler {

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }
}
