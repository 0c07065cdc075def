// Part of the stand-in app server (see AppServer): the ops of customer-service chat. Each user's
// conversation is the rows of "messages" with that userId (QUERYCUSTOMERMSG_KF in CoreOps reads them by
// timestamp).
package server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ChatOps {

    static void register(Map<String, AppServer.Op> ops) {
        ops.put("SENDMSGTOCUSTOMER_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                String content = call.p1.optString("content");
                if (content.trim().isEmpty()) {
                    return Call.fail("消息内容不能为空");
                }
                JSONObject msg = post(call.store, call.userId(), call.userId(), call.user.optString("displayName"),
                        call.user.optString("avatar"), content, call.p1.optInt("contentType"), 0);
                return Call.ok(new JSONObject().put("msgId", msg.getLong("msgId")));
            }
        });
    }

    /** A file came to the upload service with these x: fields (a voice message carries its message's fields). */
    static void onUpload(Store store, String key, Map<String, String> vars) throws Exception {
        if (!"3".equals(vars.get("x:contentType"))) {
            return;
        }
        JSONObject user = store.userByToken(vars.get("x:token"));
        if (user == null) {
            return;
        }
        int seconds = 0;
        try {
            seconds = Integer.parseInt(vars.get("x:seconds"));
        } catch (NumberFormatException e) {
            // no length given
        }
        post(store, user.getLong("userId"), user.getLong("userId"), user.optString("displayName"),
                user.optString("avatar"), key, 3, seconds);
    }

    /** Adds a message to the user's conversation; timestamps only grow, so polling by the last one misses none. */
    static JSONObject post(Store store, long userId, long senderId, String senderName, String senderAvatar,
                           String content, int contentType, int seconds) throws Exception {
        long timestamp = System.currentTimeMillis();
        for (JSONObject msg : store.rows("messages")) {
            timestamp = Math.max(timestamp, msg.optLong("timestamp") + 1);
        }
        JSONObject msg = new JSONObject().put("msgId", store.newId()).put("userId", userId).put("senderId", senderId)
                .put("senderName", senderName).put("senderAvatar", senderAvatar).put("content", content)
                .put("contentType", contentType).put("seconds", seconds)
                .put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timestamp)))
                .put("timestamp", timestamp);
        store.table("messages").put(msg);
        return msg;
    }
}
