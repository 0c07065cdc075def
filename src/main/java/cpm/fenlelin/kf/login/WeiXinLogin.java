/*
 * Binds a WeChat account to the current user in three chained HTTP steps. getWeiXinInfo trades the
 * authorization code for an openid, unionid and access token, then uses them to fetch the WeChat
 * profile. It then posts the nickname, avatar, ids and device id to the backend's
 * THIRDPARTYBIND_KF action. On a successful reply the returned user fields are written to ACache,
 * and a USER_INFO_UPDATE broadcast reports the new binding. One loading HUD spans the chain: the
 * first request's onStart shows it, and a refused exchange, a failed request or a backend reply
 * closes it.
 */
package cpm.fenlelin.kf.login;

import android.app.Activity;
import android.content.Intent;

import com.android.loading_view.SimpleHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenlelin.kf.util.ACache;
import com.fenlelin.kf.util.NetUtils;
import com.fenlelin.kf.util.OpenUDID_manager;
import com.fenlelin.kf.util.ToastUtils;
import com.fenlelin.kf.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinLogin {

    private Activity context;

    /**
     * Keeps the Activity used for the HUD, toasts, the cache and the broadcast.
     */
    public WeiXinLogin(Activity ctx) {
        context = ctx;
    }

    /**
     * Exchanges the WeChat authorization code for the user's profile and binds it to the account.
     *
     * @param code WeChat authorization code
     */
    public void getWeiXinInfo(String code) {
        HttpUtils httpUtils = new HttpUtils();
        // The code is appended to the query as given, without URL encoding.
        String getWeiXinOpenIdUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code=" +
                code +
                "&grant_type=authorization_code";
        httpUtils.send(HttpRequest.HttpMethod.GET, getWeiXinOpenIdUrl, new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {


            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);

                    final String openId = obj.optString("openid");
                    // optString yields an empty string for a missing key, which the openId check
                    // below relies on; a missing unionid is sent to the backend as empty.
                    final String unionId = obj.optString("unionid");
                    String accessToken = obj.optString("access_token");
                    // a refused exchange (e.g. an expired or used code) holds errcode/errmsg and no openid
                    if (openId.isEmpty()) {
                        SimpleHUD.dismiss();
                        ToastUtils.toast(obj.optString("errmsg"), context);
                        return;
                    }
                    HttpUtils httpUtils = new HttpUtils();
                    // Second step, run only after the exchange returned an openid; it reuses that
                    // step's access token.
                    httpUtils.send(HttpRequest.HttpMethod.GET, "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId + "&lang=zh_CN", new RequestCallBack<String>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject obj = new JSONObject(responseInfo.result);
                                JSONObject object = new JSONObject();
                                String uuId = "";
                                if (OpenUDID_manager.isInitialized()) {
                                    uuId = OpenUDID_manager.getOpenUDID();
                                }
                                object.put("deviceId", uuId);
                                object.put("source", Tools.getSourse(context));
                                // Unlike the QQ flow, the nickname goes into the payload without
                                // URL encoding.
                                object.put("displayName", obj.optString("nickname"));
                                object.put("avatar", obj.optString("headimgurl"));
                                object.put("platForm", "WECHAT");
                                object.put("openId", openId);
                                object.put("unionId", unionId);
                                // Third step; the HUD shown by the first request is still up, and
                                // both onSuccess and onError of this listener close it.
                                NetUtils.getInstance().HttpPost("THIRDPARTYBIND_KF", object, false, context, new NetUtils.HttpPostListener() {
                                    @Override
                                    public void onSuccess(JSONObject result) {
                                        SimpleHUD.dismiss();
                                        if (Tools.isSuccess(result)) {
                                            JSONObject object = Tools.getReturnCode(result);
                                            ToastUtils.toast("绑定成功", context);
                                            ACache.get(context).put("user_token", object.optString("token"));
                                            ACache.get(context).put("user_display", object.optString("displayName"));
                                            ACache.get(context).put("user_avatar", object.optString("avatar"));
                                            ACache.get(context).put("user_id", object.optString("userId"));
                                            ACache.get(context).put("user_phone", object.optString("mobile"));
                                            ACache.get(context).put("user_category", object.optString("category"));
                                            // Set unconditionally here, while the QQ login derives
                                            // it from the reply's unionId.
                                            ACache.get(context).put("user_bind", "USER_BIND");
                                            Intent intent = new Intent("USER_INFO_UPDATE");
                                            intent.putExtra("type", "bind");
                                            // the user pages load "value" as the avatar for any type but "name"
                                            intent.putExtra("value", object.optString("avatar"));
                                            // Sent after all cache writes, so the cache already
                                            // holds the new values when receivers are notified.
                                            context.sendBroadcast(intent);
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
                                // A profile reply that is not valid JSON only logs a marker and
                                // the stack trace; no backend call is made.
                                System.out.println("weixinLoginInfoJSONException");
                                e.printStackTrace();
                            }

                        }

                        // Left empty because the HUD shown by the outer request's onStart is still
                        // on screen.
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            SimpleHUD.dismiss();
                            ToastUtils.toast("服务器连接失败,请重试!!!", context);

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
}
