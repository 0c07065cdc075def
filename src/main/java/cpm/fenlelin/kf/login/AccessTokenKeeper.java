/*
 * Reads a saved Weibo OAuth2 access token back from private shared preferences, rebuilding it from
 * three stored keys: user id, token string and expiry time.
 */
package cpm.fenlelin.kf.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in the preferences "com_weibo_sdk_android".
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    public static Oauth2AccessToken readAccessToken(Context context) {
        // A null context returns null rather than a token, so callers must check the result.
        if (null == context) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        // Keys never written fall back to the defaults passed below, so a token object comes back
        // even when nothing was saved.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }
}
