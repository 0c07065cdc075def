// Part of the stand-in app server (see AppServer): the ops of customer-service chat. Each user's
// conversation is the rows of "messages" with that userId (QUERYCUSTOMERMSG_KF in CoreOps reads them by
// timestamp); the service side answers through reply().
package server;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ChatOps {

    /** The customer service's sender id (the app sends to receiverId 3). */
    public static final long SERVICE_ID = 3;

    static void register(Map<String, AppServer.Op> ops) {
        ops.put("SENDMSGTOCUSTOMER_KF", new AppServer.Op() {
            @Override
            public JSONObject run(Call call) throws Exception {
                if (call.user == null) {
                    return Call.fail("请先登录");
                }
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

    /** The service side posts a text reply into the user's conversation. */
    public static JSONObject reply(Store store, long userId, String text) throws Exception {
        synchronized (store) {
            return post(store, userId, SERVICE_ID, "客服", "", text, 0, 0);
        }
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
