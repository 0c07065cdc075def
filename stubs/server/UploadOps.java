// Part of the stand-in app server (see AppServer): upload tokens, and the upload service itself (Qiniu's form
// upload, reached through the app's "kf.upload" setting), whose stored files are served back at their keys.
package server;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

class UploadOps implements AppServer.Route {

    static void register(Map<String, AppServer.Op> ops) {
        ops.put("MobileGetQiniuUpToken", new AppServer.SignedInOp() {
            @Override
            public JSONObject run(Call call) throws Exception {
                return Call.ok(new JSONObject().put("uploadToken", newToken(call.store)));
            }
        });
    }

    /** A token in the upload service's form: access key, signature, url-safe base64 of the put policy. */
    static String newToken(Store store) throws Exception {
        long deadline = System.currentTimeMillis() / 1000 + 7200;
        String policy = new JSONObject().put("scope", "app").put("deadline", deadline).toString();
        // Qiniu's middle part is an HMAC-SHA1 signature of the encoded policy under the secret
        // key; here it is a random string.
        String token = "standin:" + Store.newToken() + ":"
                + Base64.encodeToString(policy.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
        store.table("uploadTokens").put(new JSONObject().put("token", token).put("deadline", deadline));
        return token;
    }

    @Override
    public boolean handle(HttpExchange exchange, Store store) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET")) {
            byte[] data;
            synchronized (store) {
                data = store.files.get(path.substring(1));
            }
            if (data == null) {
                return false;
            }
            AppServer.send(exchange, 200, "application/octet-stream", data);
            return true;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!path.equals("/") || type == null || !type.startsWith("multipart/form-data")) {
            return false;
        }
        Map<String, byte[]> form = multipart(AppServer.read(exchange.getRequestBody()),
                type.substring(type.indexOf("boundary=") + 9));
        String token = text(form.get("token"));
        String key = text(form.get("key"));
        byte[] file = form.get("file");
        JSONObject reply;
        int status;
        synchronized (store) {
            JSONObject issued = store.find("uploadTokens", "token", token);
            // Only the issued-token table and the deadline are checked, with no signature check as
            // Qiniu makes.
            if (issued == null || issued.getLong("deadline") < System.currentTimeMillis() / 1000) {
                status = 401;
                reply = new JSONObject().put("error", "invalid token");
            } else if (file == null || key == null) {
                status = 400;
                reply = new JSONObject().put("error", "no file");
            } else {
                store.files.put(key, file);
                Map<String, String> vars = new HashMap<String, String>();
                for (Map.Entry<String, byte[]> field : form.entrySet()) {
                    if (field.getKey().startsWith("x:")) {
                        vars.put(field.getKey(), text(field.getValue()));
                    }
                }
                ChatOps.onUpload(store, key, vars);
                status = 200;
                // The hash is the hex SHA-1 of the file here, where Qiniu returns its url-safe
                // base64 etag.
                reply = new JSONObject().put("key", key).put("hash", hash(file));
            }
        }
        exchange.getResponseHeaders().set("X-Reqid", Store.newToken());
        AppServer.send(exchange, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** The fields of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> fields = new HashMap<String, byte[]>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }

    private static String text(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    private static String hash(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
