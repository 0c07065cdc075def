// Part of the stand-in app server (see AppServer): the ops of dojo admission applications.
// Each user's application is one row of the table "admissions", keyed by userId:
// {userId, avatar, nickName, area, address, contact, styleShow (post id of the user's style-show post, 0 = none), videoUrl}.
// The dojo list and "my application" (FeedOps) read these rows. A style-show post made before the user has
// applied leaves a row with only userId, styleShow and videoUrl (no nickName yet).
package server;

import org.json.JSONObject;

import java.util.Map;

class DojoOps {

    static void register(Map<String, AppServer.Op> ops) {
        ops.put("APPLYADMISSION_KF", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                if (call.p1.optString("nickName").trim().isEmpty()) {
                    return Call.fail("请填写名称");
                }
                JSONObject row = admission(call.store, call.userId());
                for (String key : new String[]{"avatar", "nickName", "area", "address", "contact"}) {
                    row.put(key, call.p1.optString(key));
                }
                return Call.ok(new JSONObject().put("admissionInfo", row));
            }
        });
    }

    /** The user's application row, made (with no style show) when there is none. */
    static JSONObject admission(Store store, long userId) throws Exception {
        JSONObject row = store.find("admissions", "userId", userId);
        if (row == null) {
            row = new JSONObject().put("userId", userId).put("styleShow", 0).put("videoUrl", "");
            store.table("admissions").put(row);
        }
        return row;
    }

    /** SENDWEBPOST_KF with isStyleShow=1: the new post becomes the user's style show. */
    static void onStyleShowPost(Store store, long userId, JSONObject post) throws Exception {
        admission(store, userId).put("styleShow", post.optLong("postId")).put("videoUrl", post.optString("videoUrl"));
    }
}
