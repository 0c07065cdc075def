// Stand-in for Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (Weibo's SDK is not served): the app's
// key, redirect URL and scope for a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
