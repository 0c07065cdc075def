// Part of the stand-in app server (see AppServer): start-up, start log and the customer-service
// message query.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class CoreOps {

    static void register(Map<String, AppServer.Op> ops) {
        ops.put("STARTUP_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                return Call.ok(session(startUser(call)));
            }
        });
        ops.put("ADDUSERLOG_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                JSONObject log = new JSONObject(call.p1.toString()).put("userId", call.userId())
                        .put("time", System.currentTimeMillis());
                call.store.table("userLogs").put(log);
                int black = call.user == null ? 0 : call.user.optInt("black");
                return Call.ok(new JSONObject().put("black", black));
            }
        });
        ops.put("QUERYCUSTOMERMSG_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                long since = call.p1.optLong("lastMaxTimestamp");
                JSONArray list = new JSONArray();
                for (JSONObject msg : call.store.rows("messages")) {
                    if (msg.optLong("userId") == call.userId() && msg.optLong("timestamp") > since) {
                        list.put(msg);
                    }
                }
                return Call.ok(list);
            }
        });
    }

    /** The user of this device (a new guest for a new or unknown device), or of a QQ sign-in. */
    static JSONObject startUser(Call call) throws Exception {
        if ("QQ".equals(call.p1.optString("platForm")) && !call.p1.optString("openId").isEmpty()) {
            return UserOps.qqUser(call);
        }
        String deviceId = call.p1.optString("deviceId");
        JSONObject user = deviceId.isEmpty() ? null : call.store.find("users", "deviceId", deviceId);
        if (user == null) {
            long id = call.store.newId();
            user = UserOps.newUser(call, id, "游客" + id, "", "");
        }
        return user;
    }

    /** The user fields that a start or a login hands the app. */
    static JSONObject session(JSONObject user) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"token", "userId", "displayName", "avatar", "mobile", "category", "unionId", "openId"}) {
            out.put(key, user.opt(key));
        }
        return out;
    }
}
