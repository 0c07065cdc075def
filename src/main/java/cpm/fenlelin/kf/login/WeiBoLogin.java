/*
 * Prepares Weibo single sign-on. The constructor builds the app's AuthInfo with its redirect URL
 * and permission scopes, creates the SsoHandler and loads any stored access token. The listener
 * methods answer errors and cancellation with a long toast.
 */
package cpm.fenlelin.kf.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.share.library.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiBoLogin implements WeiboAuthListener {

    private Context context;
    /**
     * Static, so each new WeiBoLogin replaces the handler seen by every other caller; the
     * constructor's cast means ctx must be an Activity.
     */
    public static SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;

    public WeiBoLogin(Context ctx) {
        context=ctx;
        mAuthInfo = new AuthInfo(ctx, "YOUR_WEIBO_APP_KEY",
                "https://openapi.baidu.com/social/oauth/2.0/receiver",
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog," + "invitation_write");
        // SSO 授权
        mSsoHandler = new SsoHandler((Activity) ctx, mAuthInfo);
        mAccessToken = AccessTokenKeeper.readAccessToken(context);
    }

    /**
     * Ignores the returned bundle, so a successful authorization changes no state here.
     */
    @Override
    public void onComplete(Bundle values) {

    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(context, context.getResources().getString(R.string.auth_failure)
                + "!", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onCancel() {
        Toast.makeText(context, context.getResources().getString(R.string.auth_cancel)
                + "!", Toast.LENGTH_LONG).show();
    }
}
