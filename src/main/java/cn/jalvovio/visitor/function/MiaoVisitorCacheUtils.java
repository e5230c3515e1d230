/*
 * Reads and writes strings and longs in one private preferences file, "miao_visitor". Every write
 * uses commit, so the value is stored before the call returns.
 */
package cn.jalvovio.visitor.function;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 游客数据缓存（SharedPreferences "miao_visitor"）
 */
public class MiaoVisitorCacheUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("miao_visitor", Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // commit blocks the calling thread until the write finishes; its boolean result is not
        // checked.
        sp(context).edit().putString(key, value).commit();
    }

    /**
     * 没有时返回 ""
     */
    public static String readString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).commit();
    }

    /**
     * 没有时返回 -1
     */
    public static long readLong(Context context, String key) {
        // A stored -1 reads the same as a missing key.
        return sp(context).getLong(key, -1);
    }
}
