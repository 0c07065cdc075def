/*
 * Sends form-encoded POST requests to one fixed endpoint through xUtils HttpUtils and reports the
 * outcome to a caller-supplied HttpPostListener; it also offers connectivity checks and a shortcut
 * to the system wireless settings. HttpPost first checks connectivity and may show a SimpleHUD
 * loading message. It then builds the op, p1 and p2 parameters, using the cached user token or a
 * default one, and sends the request asynchronously. The xUtils callback forwards start, success
 * and failure to the listener and closes the loading message on both outcomes when it was shown.
 * One instance is created lazily through a holder class; it has no fields, so callers share
 * nothing but the endpoint.
 */
package com.fenlelin.kf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.loading_view.SimpleHUD;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络处理 加载数据的回调
 */

public class NetUtils {

    public static final String url = "https://api.kfservice.example/app/service.jsp";


    //创建实例
    private static class SingletonHolder {
        /**
         * The holder class is loaded, and the instance built, on the first getInstance call; JVM
         * class initialisation makes that creation happen once.
         */
        private static NetUtils instance = new NetUtils();
    }

    private NetUtils() {
    }

    public static NetUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 网络处理回调
     */
    public interface HttpPostListener {
        /**
         * Called when xUtils starts the request; in the offline case it is never called and
         * onError comes alone. For a sent request exactly one of onError and onSuccess follows.
         */
        void onStar();

        void onError();

        void onSuccess(JSONObject result);
    }

    /**
     * Posts to url with method as the "op" query parameter, jsonParams as body p1 and a token as
     * p2. jsonParams must not be null. When offline it shows a toast, calls the listener's onError
     * and returns, so no dialog is shown.
     */
    public void HttpPost(String method, JSONObject jsonParams, final Boolean isShowDialog, final Activity mActivity,
                         final HttpPostListener listener) {
        if (!isNetworkAvailable(mActivity)) {
            ToastUtils.toast("您未连接网络！！！", mActivity);
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        // isShowDialog is unboxed here, so a null Boolean throws NullPointerException; the same
        // flag later decides whether the loading message is dismissed.
        if (isShowDialog){
            // 启动dialog
            SimpleHUD.showLoadingMessage(mActivity, "Loading...", true);
        }

        final RequestParams params = new RequestParams();
        params.addQueryStringParameter("op", method);
        params.addBodyParameter("p1", jsonParams.toString());
        // The token comes from ACache under user_token; an empty or missing value falls back to
        // the fixed default token in p2.
        String userToken = ACache.get(mActivity).getAsString("user_token");
        if (TextUtils.isEmpty(userToken))
            // 用户未登录时使用默认令牌
            params.addBodyParameter("p2", "YOUR_DEFAULT_TOKEN");
        else
            params.addBodyParameter("p2", userToken);

        // A fresh HttpUtils is built on every call, so its charset and cache settings are applied
        // again each time.
        HttpUtils http = new HttpUtils();
        http.configResponseTextCharset("UTF-8");
        // 设置缓存过期时间
        http.configCurrentHttpCacheExpiry(20000);

        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // 执行的开始地方
                        if (listener != null) {
                            listener.onStar();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // 执行过渡阶段
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // 成功后的回调
                        String result = responseInfo.result.toString();
                        //关闭dialog
                        if (isShowDialog) {
                            // The loading message is closed before the body is parsed, so it
                            // closes even when parsing fails.
                            SimpleHUD.dismiss();
                        }
                        // 判断是否有加载数据的回调监听函数
                        if (listener != null) {
                            // A body that is not valid JSON prints a stack trace and goes to onError.
                            try {
                                listener.onSuccess(new JSONObject(result));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onError();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // 失败后的回调
                        if (isShowDialog) {
                            //关闭dialog
                            SimpleHUD.dismiss();
                        }
                        if (listener != null) {
                            // The failure toast is shown only when a listener is present; without
                            // one, a failed request does nothing beyond closing the dialog.
                            ToastUtils.toast("网络异常！！！", mActivity);
                            listener.onError();
                        }
                    }
                });

    }

    /**
     * 检测网络是否可用
     * @param context
     * @return
     */
    public boolean isNetworkAvailable(Context context) {
        // Returns false when there is no connectivity service or no active network; otherwise the
        // active network's isAvailable decides.
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }


    /**
     * 是否是Wifi连接
     * @param context
     * @return
     */
    public boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only an active network of type TYPE_WIFI gives true; no active network gives false.
        if (cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI){
            return true;
        }
        return false;
    }

    /**
     * 跳转到网络设置界面
     * @param mActivity
     */
    public void openSetting(Activity mActivity){
        // Opens the system wireless settings by their action. The result returns to
        // mActivity with request code 0.
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        mActivity.startActivityForResult(wifiSettingsIntent, 0);
    }
}
