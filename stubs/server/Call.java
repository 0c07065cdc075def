// Part of the stand-in app server (see AppServer): one request to service.jsp and the reply envelope.
package server;

import org.json.JSONObject;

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
}
