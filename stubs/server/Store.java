// Part of the stand-in app server (see AppServer): the in-memory data, seeded from seed.json beside
// this file. Each table is a JSONArray of objects; ids come from one counter. The seed's table "files"
// {key, file} loads the images in seed/ as stored uploads at their keys.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    private final JSONObject tables;
    /** Uploaded files by key. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private long nextId = 100000;

    private Store(JSONObject tables) {
        this.tables = tables;
    }

    static Store seeded() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            Store store = new Store(new JSONObject(new String(AppServer.read(in), "UTF-8")));
            for (JSONObject file : store.rows("files")) {
                try (InputStream image = Store.class.getResourceAsStream("seed/" + file.getString("file"))) {
                    store.files.put(file.getString("key"), AppServer.read(image));
                }
            }
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server seed", e);
        }
    }

    /** The named table, created empty when the seed has none. */
    public JSONArray table(String name) {
        JSONArray table = tables.optJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            try {
                tables.put(name, table);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return table;
    }

    public synchronized long newId() {
        return nextId++;
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The first row whose field, as a string, equals the value; or null. */
    public JSONObject find(String table, String field, Object value) {
        for (JSONObject row : rows(table)) {
            if (row.has(field) && row.optString(field).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    public List<JSONObject> rows(String table) {
        JSONArray array = table(table);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    public JSONObject userByToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "token", token);
    }

    /** Page pageNum (from 1) of pageSize rows. */
    public static JSONArray page(List<JSONObject> rows, int pageNum, int pageSize) {
        JSONArray page = new JSONArray();
        int from = Math.max(0, (pageNum - 1) * pageSize);
        for (int i = from; i < Math.min(rows.size(), from + pageSize); i++) {
            page.put(rows.get(i));
        }
        return page;
    }
}
