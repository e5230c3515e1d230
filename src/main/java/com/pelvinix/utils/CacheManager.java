/*
 * Wraps one private SharedPreferences file, named by the caller, with typed read and save calls,
 * and stores JSON objects as text.
 */
package com.pelvinix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地缓存，按名字存放在 SharedPreferences 中
 */
public class CacheManager {
    private final SharedPreferences sp;

    private CacheManager(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static CacheManager getInstance(Context context, String name) {
        // Returns a new wrapper on each call; wrappers with the same name see the same stored
        // data.
        return new CacheManager(context, name);
    }

    public String read(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int read(String key, int defValue) {
        // Reading a key that was saved with a different type throws ClassCastException from
        // SharedPreferences.
        return sp.getInt(key, defValue);
    }

    public boolean read(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * @return 保存的 JSONObject，没有或无法解析时为 null
     */
    public JSONObject read(String key) {
        String json = sp.getString(key, null);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public void save(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void saveJsonObject(String key, JSONObject value) {
        sp.edit().putString(key, value.toString()).apply();
    }
}
