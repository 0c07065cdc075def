// Part of the stand-in app server (see AppServer): the in-memory data, seeded from seed.json beside
// this file. Each table is a JSONArray of objects; ids come from one counter. The seed's table "files"
// {key, file} loads the images in seed/ as stored uploads at their keys.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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

    /** The first row whose two fields, as numbers, equal the values; or null. */
    public JSONObject find(String table, String f1, long v1, String f2, long v2) {
        for (JSONObject row : rows(table)) {
            if (row.optLong(f1) == v1 && row.optLong(f2) == v2) {
                return row;
            }
        }
        return null;
    }

    /** Removes the rows whose two fields, as numbers, equal the values; true if any went. */
    public boolean remove(String table, String f1, long v1, String f2, long v2) {
        JSONArray array = table(table);
        boolean removed = false;
        for (int i = array.length() - 1; i >= 0; i--) {
            JSONObject row = array.optJSONObject(i);
            if (row.optLong(f1) == v1 && row.optLong(f2) == v2) {
                array.remove(i);
                removed = true;
            }
        }
        return removed;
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
    public static List<JSONObject> page(List<JSONObject> rows, int pageNum, int pageSize) {
        int from = Math.min(rows.size(), Math.max(0, (pageNum - 1) * pageSize));
        return rows.subList(from, Math.max(from, Math.min(rows.size(), from + pageSize)));
    }

    /** Now, as the tables keep times: to the minute, or to the second (posts, comments, collections, shares). */
    public static String now(boolean toSecond) {
        return new SimpleDateFormat(toSecond ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
