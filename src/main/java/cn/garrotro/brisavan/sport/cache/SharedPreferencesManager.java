package cn.garrotro.brisavan.sport.cache;

import android.content.Context;

/**
 * Hands out the SharedPreferencesUtil of a preferences file (Android itself caches the file).
 */
public class SharedPreferencesManager {
    private static final SharedPreferencesManager instance = new SharedPreferencesManager();

    public static SharedPreferencesManager getInstance() {
        return instance;
    }

    public SharedPreferencesUtil getSharedPreferencesUtil(Context context, String name) {
        return new SharedPreferencesUtil(context, name);
    }
}
