/*
 * Handles the result of a QQ authorization done through the Tencent SDK, then turns it into a
 * login on the app's own backend. When the SDK calls onComplete, the openid and access token are
 * pulled from the response and the QQ graph API is asked for the user's profile. The nickname and
 * avatar are then posted with a device id to the backend's STARTUP_KF action. A successful backend
 * reply is stored in ACache and ends the QQ session, while failures and cancellation only show a
 * toast. A single static Tencent instance is shared by all QQLogin objects.
 */
package cpm.fenlelin.kf.login;

import android.app.Activity;
import android.text.TextUtils;

import com.android.loading_view.SimpleHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.share.library.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.OpenUDID_manager;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin implements IUiListener {

    private Activity context;
    /**
     * Created lazily by the constructor and set back to null after a successful backend login, so
     * the next QQLogin builds a new instance.
     */
    public static Tencent mTencent;
    /**
     * Filled by onComplete and read later, on the request callbacks, for the profile URL and the
     * backend payload.
     */
    String openId = null;
    String accessToken = null;

    public QQLogin(Activity ctx) {
        context = ctx;
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }

    }

    @Override
    public void onComplete(Object response) {
        if (response == null) {
            ToastUtils.toast(context.getResources().getString(R.string.auth_failure)
                    + "!", context);

            return;
        }
        JSONObject jsonResponse = (JSONObject)response;
        // An empty JSON object is treated the same as a null response: a failure toast and no
        // request.
        if (null != jsonResponse && jsonResponse.length() == 0) {
            ToastUtils.toast(context.getResources().getString(R.string.auth_failure)
                    + "!", context);

            return;
        }
        try {
            // getString throws on a missing key, so when openid is absent accessToken is not read
            // either; the exception is only printed and the flow goes on.
            openId = ((JSONObject)response).getString("openid");
            accessToken = ((JSONObject)response).getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hook for subclasses, called with the raw response before the profile request is sent.
        doComplete((JSONObject)response);
        // Fetch the QQ profile, then log in to the backend with it
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, "https://graph.qq.com/user/get_user_info?access_token=" + accessToken + "&oauth_consumer_key=YOUR_QQ_APP_ID&openid=" + openId, new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    JSONObject object = new JSONObject();
                    String uuId = "";
                    // deviceId is sent as an empty string when OpenUDID has not been initialized.
                    if (OpenUDID_manager.isInitialized()) {
                        uuId = OpenUDID_manager.getOpenUDID();
                    }
                    object.put("deviceId", uuId);
                    object.put("source", Tools.getSourse(context));
                    try {
                        // Only the nickname is URL-encoded as UTF-8; if encoding throws,
                        // displayName is left out of the payload.
                        object.put("displayName", URLEncoder.encode(obj.optString("nickname"), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    object.put("avatar", obj.optString("figureurl_qq_2"));
                    object.put("platForm", "QQ");
                    object.put("openId", openId);
                    NetUtils.getInstance().HttpPost("STARTUP_KF", object, false, context, new NetUtils.HttpPostListener() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            // Closes the HUD opened in onStart whether the backend accepts the
                            // login or not.
                            SimpleHUD.dismiss();
                            if (Tools.isSuccess(result)) {
                                JSONObject object = Tools.getReturnCode(result);
                                ToastUtils.toast("登录成功", context);
                                // Ends the QQ session and drops the shared instance once the
                                // backend has issued its own token.
                                mTencent.logout(context);
                                mTencent = null;
                                ACache.get(context).put("user_token", object.optString("token"));
                                ACache.get(context).put("user_display", object.optString("displayName"));
                                ACache.get(context).put("user_avatar", object.optString("avatar"));
                                ACache.get(context).put("user_id", object.optString("userId"));
                                ACache.get(context).put("user_phone", object.optString("mobile"));
                                ACache.get(context).put("user_category", object.optString("category"));
                                // Marked as bound only when the backend reply carries a non-empty
                                // unionId; otherwise an empty string is stored.
                                ACache.get(context).put("user_bind", TextUtils.isEmpty(object.optString("unionId")) ? "" : "USER_BIND");
                            } else {
                                ToastUtils.toast(result.optString("errorMsg"), context);
                            }
                        }

                        @Override
                        public void onStar() {

                        }

                        @Override
                        public void onError() {
                            SimpleHUD.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                SimpleHUD.showLoadingMessage(context, "Loading...", true);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                SimpleHUD.dismiss();
                ToastUtils.toast("服务器连接失败,请重试!!!", context);

            }
        });

    }

    protected void doComplete(JSONObject values) {

    }

    @Override
    public void onError(UiError e) {
        ToastUtils.toast(context.getResources().getString(R.string.auth_failure)
                + "!", context);

    }

    @Override
    public void onCancel() {
        ToastUtils.toast(context.getResources().getString(R.string.auth_cancel) + "!", context);


    }
}
