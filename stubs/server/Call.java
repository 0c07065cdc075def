// Part of the stand-in app server (see AppServer): one request to service.jsp and the reply envelope.
package server;

import org.json.JSONObject;

import java.util.List;

public class Call {

    public final Store store;
    public final String op;
    public final JSONObject p1;
    public final String token;
    /** The user whose token came as p2, or null (no token, the default token, or an unknown one). */
    public final JSONObject user;

    Call(Store store, String op, JSONObject p1, String token) {
        this.store = store;
        this.op = op;
        this.p1 = p1;
        this.token = token;
        this.user = store.userByToken(token);
    }

    public long userId() {
        return user == null ? 0 : user.optLong("userId");
    }

    /** {"returnType":"SUCCESS","returnCode": the value as a JSON string}. */
    public static JSONObject ok(Object returnCode) throws Exception {
        return new JSONObject().put("returnType", "SUCCESS").put("returnCode", String.valueOf(returnCode));
    }

    public static JSONObject fail(String errorMsg) {
        try {
            return new JSONObject().put("returnType", "FAIL").put("returnCode", "").put("errorMsg", errorMsg);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A failure whose message is in returnCode too (the login screen and the composer read it there). */
    public static JSONObject failText(String msg) throws Exception {
        return fail(msg).put("returnCode", msg);
    }

    /** Page p1.pageNum (from 1; default 1) of p1.pageSize (default 10) rows. */
    public List<JSONObject> page(List<JSONObject> rows) {
        return Store.page(rows, p1.optInt("pageNum", 1), p1.optInt("pageSize", 10));
    }
}
