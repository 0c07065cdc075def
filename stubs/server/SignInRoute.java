// Part of the stand-in app server (see AppServer): the sign-in web APIs that the login code calls
// (the HttpUtils stand-in sends them here, with the original host in the "X-Original-Host" header).
// WeChat (api.weixin.qq.com): each auth code the WeChat stand-in hands out stands for one WeChat user;
// the first exchange of a code keeps that user in table "wechatAuths" {code, openid, unionid,
// access_token, nickname, headimgurl}, as the WeChat side would; a code works once.
// QQ (graph.qq.com): the QQ user of an openid is kept in table "qqUsers" {openid, nickname, figureurl_qq_2}.
// Replies hold the fields the login code reads; a refusal holds the service's error code and message instead.
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.util.Map;

class SignInRoute implements AppServer.Route {

    @Override
    public boolean handle(HttpExchange exchange, Store store) throws Exception {
        String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = AppServer.form(exchange.getRequestURI().getRawQuery());
        JSONObject reply;
        synchronized (store) {
            if ("api.weixin.qq.com".equals(host) && path.equals("/sns/oauth2/access_token")) {
                reply = weChatToken(store, query);
            } else if ("api.weixin.qq.com".equals(host) && path.equals("/sns/userinfo")) {
                reply = weChatUser(store, query);
            } else if ("graph.qq.com".equals(host) && path.equals("/user/get_user_info")) {
                reply = qqUser(store, query);
            } else {
                return false;
            }
        }
        AppServer.send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes("UTF-8"));
        return true;
    }

    private static JSONObject weChatToken(Store store, Map<String, String> query) throws Exception {
        String code = query.get("code");
        if (code == null || code.isEmpty() || !"authorization_code".equals(query.get("grant_type"))) {
            return weChatError(40029, "invalid code");
        }
        if (store.find("wechatAuths", "code", code) != null) {
            return weChatError(40163, "code been used");
        }
        long n = store.newId();
        JSONObject auth = new JSONObject().put("code", code).put("openid", "wxo" + Store.newToken())
                .put("unionid", "wxu" + Store.newToken()).put("access_token", Store.newToken())
                .put("nickname", "微信用户" + n).put("headimgurl", "http://wx.qlogo.example/" + n + "/132");
        store.table("wechatAuths").put(auth);
        return new JSONObject().put("access_token", auth.optString("access_token"))
                .put("openid", auth.optString("openid")).put("unionid", auth.optString("unionid"));
    }

    private static JSONObject weChatUser(Store store, Map<String, String> query) throws Exception {
        JSONObject auth = store.find("wechatAuths", "access_token", String.valueOf(query.get("access_token")));
        if (auth == null || !auth.optString("openid").equals(query.get("openid"))) {
            return weChatError(40001, "invalid credential, access_token is invalid or not latest");
        }
        return new JSONObject().put("nickname", auth.optString("nickname")).put("headimgurl", auth.optString("headimgurl"));
    }

    /** The WeChat user with this openid, or null. */
    static JSONObject weChatIdentity(Store store, String openId) {
        return openId == null || openId.isEmpty() ? null : store.find("wechatAuths", "openid", openId);
    }

    private static JSONObject weChatError(int code, String msg) throws Exception {
        return new JSONObject().put("errcode", code).put("errmsg", msg);
    }

    private static JSONObject qqUser(Store store, Map<String, String> query) throws Exception {
        String openId = query.get("openid");
        String token = query.get("access_token");
        if (openId == null || openId.isEmpty() || "null".equals(openId) || token == null || token.isEmpty()
                || "null".equals(token)) {
            return new JSONObject().put("ret", 100016).put("msg", "access token check failed");
        }
        JSONObject user = store.find("qqUsers", "openid", openId);
        if (user == null) {
            long n = store.newId();
            user = new JSONObject().put("openid", openId).put("nickname", "QQ用户" + n)
                    .put("figureurl_qq_2", "http://qzapp.qlogo.example/" + n + "/100");
            store.table("qqUsers").put(user);
        }
        return new JSONObject().put("nickname", user.optString("nickname"))
                .put("figureurl_qq_2", user.optString("figureurl_qq_2"));
    }
}
