package com.utils;

import android.content.Context;
import android.util.LruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * JSON replies kept by key: the latest in memory, all of them in files under the app's cache folder,
 * so a screen can show the last data before its request comes back, also after a restart.
 */
public class LruJsonCache {

    private static LruJsonCache instance;

    private final LruCache<String, String> memory = new LruCache<String, String>(32);
    private final File folder;

    private LruJsonCache(Context context) {
        folder = new File(context.getCacheDir(), "json");
        folder.mkdirs();
    }

    public static synchronized LruJsonCache get(Context context) {
        if (instance == null) {
            instance = new LruJsonCache(context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        memory.put(key, value);
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            // kept in memory only
        }
    }

    /** The value put under the key, or null. */
    public String getAsString(String key) {
        if (key == null) {
            return null;
        }
        String value = memory.get(key);
        if (value != null) {
            return value;
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int len = in.read(data, read, data.length - read);
                if (len < 0) {
                    break;
                }
                read += len;
            }
            in.close();
            value = new String(data, 0, read, "UTF-8");
            memory.put(key, value);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    private File file(String key) {
        return new File(folder, String.valueOf(key.hashCode()));
    }
}
