/*
 * Keeps string values in files under one folder, one file per key, with an optional lifetime. The
 * static get returns one shared instance per absolute folder path, so all callers of a folder go
 * through the same object and its synchronized put and getAsString. Each write stores a deadline
 * line, then the value text. Each read parses that deadline and deletes the file once it has
 * passed, so an expired value reads as null.
 */
package com.fenlelin.kf.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存: one file per key in a folder; a value may carry a lifetime in seconds.
 * The first line of each file is the deadline in milliseconds (0: kept for ever).
 */
public class ACache {

    /**
     * Instances by absolute folder path; only touched inside the synchronized get(File).
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context ctx) {
        return get(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * Synchronized so two threads asking for the same folder get the same instance, and so share
     * the locking of its methods.
     */
    public static synchronized ACache get(File dir) {
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    /** Keeps the value for saveTime seconds (0: for ever). */
    public synchronized void put(String key, String value, int saveTime) {
        // The 1000L keeps the product a long. Example: saveTime 3600 at now gives now + 3,600,000;
        // int arithmetic would overflow above about 2,147,483 seconds.
        long deadline = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        // Creates the folder on first write; reads before that find no file and return null.
        dir.mkdirs();
        // Opening the stream truncates the file, so a put replaces the earlier value; on
        // IOException the value is not stored.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((deadline + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The value, or null when it is absent or has expired. */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String text;
        try (FileInputStream in = new FileInputStream(file)) {
            // The whole file is read at once; the loop is needed because read may return fewer
            // bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                n += in.read(data, n, data.length - n);
            }
            text = new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        // Only the first newline ends the deadline, so a value containing newlines comes back
        // whole.
        int cut = text.indexOf('\n');
        long deadline = Long.parseLong(text.substring(0, cut));
        // Deadline 0 never expires; otherwise, for example, deadline 1000 read at time 1001 counts
        // as expired.
        if (deadline != 0 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return text.substring(cut + 1);
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal, so any key string maps to a plain file
        // name.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
