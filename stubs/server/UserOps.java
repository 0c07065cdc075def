// Part of the stand-in app server (see AppServer): the ops of log-in, binding, profiles, user pages, fans and follows.
// Tables: "users" (mobile, unionId/openId of a bound WeChat, qqOpenId of a QQ sign-in), "smsCodes" {mobile, code,
// time} (the last code sent to each number: no SMS goes out, a test reads the code here as a user reads the SMS),
// "follows" {userId, followUserId} (written by FOLLOWUSER_KF in PostOps), "reads" {userId, postId, time} (one per
// user and post, the latest read last), "comments" and "collections" {userId, postId} (PostOps).
// SENDCODE_KF, BINDMOBILE_KF and MOBILELOGIN_KF carry their refusal text in returnCode, where the app reads it.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class UserOps {

    /** How long an SMS code may be used, and the longest display name. */
    static final long CODE_LIFE_MS = 10 * 60 * 1000;
    static final int NAME_MAX = 30;

    private static final Random RANDOM = new Random();

    static void register(Map<String, AppServer.Op> ops) {
        ops.put("SENDCODE_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                String mobile = call.p1.optString("mobile").trim();
                if (!mobile.matches("1\\d{10}")) {
                    return Call.failText("请输入正确的手机号");
                }
                JSONObject sent = call.store.find("smsCodes", "mobile", mobile);
                if (sent == null) {
                    sent = new JSONObject().put("mobile", mobile);
                    call.store.table("smsCodes").put(sent);
                }
                sent.put("code", String.format("%06d", RANDOM.nextInt(1000000))).put("time", System.currentTimeMillis());
                return Call.ok(new JSONObject());
            }
        });
        ops.put("MOBILELOGIN_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                String mobile = call.p1.optString("mobile").trim();
                String wrong = checkCode(call.store, mobile, call.p1.optString("authCode"));
                if (wrong != null) {
                    return Call.failText(wrong);
                }
                JSONObject user = call.store.find("users", "mobile", mobile);
                if (user == null) {
                    user = newUser(call, call.store.newId(), "手机用户" + mobile.substring(mobile.length() - 4), "", mobile);
                }
                user.put("getuiId", call.p1.optString("getuiId"));
                useCode(call.store, mobile);
                return Call.ok(CoreOps.session(user));
            }
        });
        ops.put("BINDMOBILE_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                if (call.user == null) {
                    return Call.failText("请先登录");
                }
                String mobile = call.p1.optString("mobile").trim();
                String wrong = checkCode(call.store, mobile, call.p1.optString("authCode"));
                if (wrong != null) {
                    return Call.failText(wrong);
                }
                JSONObject owner = call.store.find("users", "mobile", mobile);
                if (owner != null && owner != call.user) {
                    // the code stays good, so the user may log in with this number at once
                    return Call.failText("手机号已被绑定");
                }
                call.user.put("mobile", mobile);
                useCode(call.store, mobile);
                return Call.ok(new JSONObject().put("mobile", mobile));
            }
        });
        ops.put("MODIFYAVATAR_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                String avatar = call.p1.optString("avatar").trim();
                if (avatar.isEmpty()) {
                    return Call.fail("请上传头像");
                }
                call.user.put("avatar", avatar);
                return Call.ok(new JSONObject().put("avatar", avatar));
            }
        });
        ops.put("MODIFYDISPLAYNAME_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                // the app sends the name URL-encoded
                String name = URLDecoder.decode(call.p1.optString("displayName"), "UTF-8").trim();
                if (name.isEmpty()) {
                    return Call.fail("请输入昵称");
                }
                if (name.codePointCount(0, name.length()) > NAME_MAX) {
                    return Call.fail("昵称不能超过" + NAME_MAX + "个字");
                }
                call.user.put("displayName", name);
                return Call.ok(new JSONObject().put("displayName", name));
            }
        });
        ops.put("THIRDPARTYBIND_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                String openId = call.p1.optString("openId");
                String unionId = call.p1.optString("unionId");
                JSONObject identity = SignInRoute.weChatIdentity(call.store, openId);
                if (!"WECHAT".equals(call.p1.optString("platForm")) || identity == null
                        || !identity.optString("unionid").equals(unionId)) {
                    return Call.fail("微信授权失败，请重试");
                }
                JSONObject owner = call.store.find("users", "unionId", unionId);
                if (owner != null && owner != call.user) {
                    return Call.fail("该微信已绑定其他账号");
                }
                call.user.put("unionId", unionId).put("openId", openId);
                if (call.user.optString("avatar").isEmpty()) {
                    call.user.put("avatar", call.p1.optString("avatar"));
                }
                return Call.ok(CoreOps.session(call.user));
            }
        });
        ops.put("QUERYMYSELF_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject looked = call.store.find("users", "userId", call.p1.optString("lookedUserId"));
                if (looked == null) {
                    return Call.fail("用户不存在");
                }
                long id = looked.optLong("userId");
                JSONObject myself = new JSONObject().put("userId", id)
                        .put("displayName", looked.optString("displayName")).put("avatar", looked.optString("avatar"))
                        .put("fansCount", follows(call.store, id, 2).size())
                        .put("followCount", follows(call.store, id, 1).size())
                        .put("isFans", isFollowing(call.store, call.userId(), id) ? 1 : 0);
                return Call.ok(new JSONObject().put("myself", myself));
            }
        });
        ops.put("QUERYFOLLOWFANSLIST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                int followType = call.p1.optInt("followType");
                if (followType != 1 && followType != 2) {
                    return Call.fail("参数错误");
                }
                List<JSONObject> rows = new ArrayList<JSONObject>();
                for (long id : follows(call.store, call.p1.optLong("lookedUserId"), followType)) {
                    JSONObject user = call.store.find("users", "userId", id);
                    if (user != null) {
                        rows.add(new JSONObject().put("userId", id).put("displayName", user.optString("displayName"))
                                .put("avatar", user.optString("avatar"))
                                .put("isFollow", isFollowing(call.store, call.userId(), id) ? 1 : 0));
                    }
                }
                return Call.ok(new JSONObject().put("followList", new JSONArray(call.page(rows))));
            }
        });
        ops.put("MOBILEQUERYMYPOST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                long looked = call.p1.optLong("lookedUserId");
                List<Long> ids = new ArrayList<Long>();
                for (JSONObject post : call.store.rows("posts")) {
                    if (post.optLong("userId") == looked) {
                        ids.add(post.optLong("postId"));
                    }
                }
                Collections.reverse(ids);
                return Call.ok(new JSONObject().put("postList", new JSONArray(call.page(topics(call.store, ids)))));
            }
        });
        ops.put("QUERYMYREADPOST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                List<Long> ids = postIds(call.store, "reads", call.p1.optLong("lookedUserId"));
                return Call.ok(new JSONObject().put("readPostList", new JSONArray(call.page(topics(call.store, ids)))));
            }
        });
        ops.put("QUERYMYCOMMENTPOST_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                List<Long> ids = postIds(call.store, "comments", call.p1.optLong("lookedUserId"));
                return Call.ok(new JSONObject().put("commentPostList", new JSONArray(call.page(topics(call.store, ids)))));
            }
        });
        ops.put("MOBILEQUERYMYCOLLECTION_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                List<Long> ids = postIds(call.store, "collections", call.p1.optLong("lookedUserId"));
                return Call.ok(new JSONObject().put("collectionList", new JSONArray(call.page(topics(call.store, ids)))));
            }
        });
    }

    /** Null when the code is the one last sent to the number and still good, else the refusal. */
    static String checkCode(Store store, String mobile, String code) {
        JSONObject sent = store.find("smsCodes", "mobile", mobile);
        if (sent == null || !sent.has("code")) {
            return "请先获取验证码";
        }
        if (!sent.optString("code").equals(code.trim())) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() - sent.optLong("time") > CODE_LIFE_MS) {
            return "验证码已过期";
        }
        return null;
    }

    private static void useCode(Store store, String mobile) {
        store.find("smsCodes", "mobile", mobile).remove("code");
    }

    /** STARTUP_KF with platForm QQ: the user of this QQ openId, made on the first sign-in. */
    static JSONObject qqUser(Call call) throws Exception {
        String openId = call.p1.optString("openId");
        JSONObject user = call.store.find("users", "qqOpenId", openId);
        if (user == null) {
            user = newUser(call, call.store.newId(), URLDecoder.decode(call.p1.optString("displayName"), "UTF-8"),
                    call.p1.optString("avatar"), "").put("qqOpenId", openId);
        }
        return user;
    }

    /** A new user (category "1", no WeChat) of the request's device and source, with a new token, kept in "users". */
    static JSONObject newUser(Call call, long id, String displayName, String avatar, String mobile) throws Exception {
        JSONObject user = new JSONObject().put("userId", id).put("displayName", displayName).put("avatar", avatar)
                .put("mobile", mobile).put("category", "1").put("black", 0).put("unionId", "").put("openId", "")
                .put("deviceId", call.p1.optString("deviceId")).put("source", call.p1.optString("source"))
                .put("token", Store.newToken());
        call.store.table("users").put(user);
        return user;
    }

    /** Records that a user opened a post (called by QUERYPOSTDETIAL_KF): one row per user and post, the latest last. */
    public static void recordRead(Store store, long userId, long postId) throws Exception {
        if (userId == 0) {
            return;
        }
        store.remove("reads", "userId", userId, "postId", postId);
        store.table("reads").put(new JSONObject().put("userId", userId).put("postId", postId).put("time", System.currentTimeMillis()));
    }

    /** followType 1: the ids the user follows; 2: the ids of the user's fans; newest first. */
    static List<Long> follows(Store store, long userId, int followType) {
        List<Long> ids = new ArrayList<Long>();
        for (JSONObject row : store.rows("follows")) {
            if (followType == 1 && row.optLong("userId") == userId) {
                ids.add(row.optLong("followUserId"));
            } else if (followType == 2 && row.optLong("followUserId") == userId) {
                ids.add(row.optLong("userId"));
            }
        }
        Collections.reverse(ids);
        return ids;
    }

    static boolean isFollowing(Store store, long userId, long followUserId) {
        return userId != 0 && follows(store, userId, 1).contains(followUserId);
    }

    /** The distinct posts of a user's rows in the table, newest first. */
    private static List<Long> postIds(Store store, String table, long userId) {
        Set<Long> ids = new LinkedHashSet<Long>();
        List<JSONObject> rows = store.rows(table);
        Collections.reverse(rows);
        for (JSONObject row : rows) {
            if (row.optLong("userId") == userId) {
                ids.add(row.optLong("postId"));
            }
        }
        return new ArrayList<Long>(ids);
    }

    /** The posts (those that still exist) as the user pages' rows show them. */
    private static List<JSONObject> topics(Store store, List<Long> postIds) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (long postId : postIds) {
            JSONObject post = store.find("posts", "postId", postId);
            if (post == null) {
                continue;
            }
            JSONObject author = store.find("users", "userId", post.optLong("userId"));
            JSONObject row = new JSONObject();
            for (String key : new String[]{"postId", "postType", "title", "videoUrl", "cover", "postImages",
                    "createdTime", "userId"}) {
                row.put(key, post.opt(key));
            }
            row.put("displayName", author == null ? "" : author.optString("displayName"))
                    .put("avatar", author == null ? "" : author.optString("avatar"))
                    .put("readCount", post.optInt("readCount")).put("collectionCount", post.optInt("collectionCount"));
            rows.add(row);
        }
        return rows;
    }
}
