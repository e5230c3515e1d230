/*
 * Builds the register endpoint once at class load; MiaoVisitorManager.Debug, read at that moment,
 * chooses the test or production host.
 */
package cn.jalvovio.visitor.function.config;

import cn.jalvovio.visitor.MiaoVisitorManager;

/**
 *
 *         描述：网络信息
 */

public class UrlConfig {

    private static boolean debug = MiaoVisitorManager.Debug;

    private static final String host= debug ?"test.visitor-stats.example":"visitor-stats.example";
    private static final String baseUrl = "https://" + host + "/";
    public static final String registerUrl=  baseUrl+"statistics/register";//注册游客


}
