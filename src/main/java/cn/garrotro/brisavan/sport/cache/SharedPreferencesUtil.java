/*
 * Wraps one SharedPreferences file opened in private mode through the application context, and
 * stores every value as a string.
 */
package cn.garrotro.brisavan.sport.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file, read and written as text.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context, String name) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
