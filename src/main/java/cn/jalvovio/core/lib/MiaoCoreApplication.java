package cn.jalvovio.core.lib;

import android.content.Context;

/**
 * 核心库的全局设置
 */
public class MiaoCoreApplication {

    /**
     * true 使用正式环境的服务器，false 使用测试环境
     */
    public static boolean isReal = true;

    private static Context miaoContext;

    public static Context getMiaoContext() {
        return miaoContext;
    }

    /**
     * Keeps the application context, so no Activity is held.
     */
    public static void setMiaoContext(Context context) {
        miaoContext = context == null ? null : context.getApplicationContext();
    }
}
