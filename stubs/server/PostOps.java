// Part of the stand-in app server (see AppServer): the ops of posts: compose, edit, view, comments, likes, follows, collections, shares.
package server;

import org.json.JSONObject;

import java.util.Map;

class PostOps {

    static void register(Map<String, AppServer.Op> ops) {
        // Follows: table "follows" {userId, followUserId}; followType 1 follows, 2 unfollows (the user pages read it).
        ops.put("FOLLOWUSER_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                if (call.user == null) {
                    return Call.fail("请先登录");
                }
                long followed = call.p1.optLong("followedUserId");
                int followType = call.p1.optInt("followType");
                if (call.store.find("users", "userId", followed) == null) {
                    return Call.fail("用户不存在");
                }
                if (followed == call.userId()) {
                    return Call.fail("不能关注自己");
                }
                if (followType != 1 && followType != 2) {
                    return Call.fail("参数错误");
                }
                org.json.JSONArray follows = call.store.table("follows");
                for (int i = follows.length() - 1; i >= 0; i--) {
                    JSONObject row = follows.optJSONObject(i);
                    if (row.optLong("userId") == call.userId() && row.optLong("followUserId") == followed) {
                        follows.remove(i);
                    }
                }
                if (followType == 1) {
                    follows.put(new JSONObject().put("userId", call.userId()).put("followUserId", followed));
                }
                return Call.ok(new JSONObject().put("isFans", followType == 1 ? 1 : 0));
            }
        });
    }
}
