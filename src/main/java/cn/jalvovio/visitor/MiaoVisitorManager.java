/*
 * Static entry point for the visitor SDK. init passes the app id, secret and callback to the
 * MiaoVisitorImpl instance for the context. getGID returns the per-install id kept by GidUtils.
 */
package cn.jalvovio.visitor;

import android.content.Context;

import cn.jalvovio.visitor.function.GidUtils;
import cn.jalvovio.visitor.function.MiaoVisitorImpl;

/**
 * 游客 SDK 入口
 */
public class MiaoVisitorManager {

    /**
     * true 使用测试环境（UrlConfig 在类加载时读取一次）
     */
    public static boolean Debug = false;

    /**
     * 注册游客，结果见 MiaoVisitorImpl.init
     */
    public static void init(Context context, String appid, String secret, OnMiaoInitCallback callback) {
        MiaoVisitorImpl.getInstance(context).init(appid, secret, callback);
    }

    /**
     * 设备的 g_id，context 为 null 时返回 ""
     */
    public static String getGID(Context context) {
        return context == null ? "" : GidUtils.getGid(context);
    }
}
