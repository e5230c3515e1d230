/*
 * Creates a random id once per install and returns the cached copy on each later call.
 */
package cn.jalvovio.visitor.function;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * g_id：首次使用时生成的随机 id，之后一直从缓存读取
 */
public class GidUtils {

    /**
     * Synchronized so two concurrent first calls cannot each generate and store a different id;
     * the id is a UUID with its dashes removed, 32 hex characters.
     */
    public static synchronized String getGid(Context context) {
        String gid = MiaoVisitorCacheUtils.readString(context, "g_id");
        if (TextUtils.isEmpty(gid)) {
            gid = UUID.randomUUID().toString().replace("-", "");
            MiaoVisitorCacheUtils.saveString(context, "g_id", gid);
        }
        return gid;
    }
}
