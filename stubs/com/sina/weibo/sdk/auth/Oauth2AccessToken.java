// Stand-in for Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (Weibo's SDK is not served):
// the Weibo user id, token and expiry time that AccessTokenKeeper stores.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
