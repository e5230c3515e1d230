/*
 * Builds the server endpoint URLs by adding fixed paths to an HTTPS base host, which the static
 * useTestServer flag chooses between a test host and a production host.
 */
package com.pelvinix;

import android.support.annotation.NonNull;

public class Urls {

    public static boolean useTestServer = false;

    public static void setUseTestServer(boolean useTestServer) {
        Urls.useTestServer = useTestServer;
    }

    public static boolean isUseTestServer() {
        return useTestServer;
    }

    /**
     * 鉴权接口地址
     */
    public static String getLoginUrl() {
        return getBaseUrl() + "/basic/member/login";
    }

    /**
     * 发送回执
     */
    public static String getCompleteOutlineUrl() {
        return getBaseUrl() + "/basic/task/completeOutline";
    }

    /**
     * 查询 APP 订单状态
     */
    public static String getPlanOrderInfoUrl() {
        return getBaseUrl() + "/basic/app/plan/order/info";
    }

    @NonNull
    private static String getBaseUrl() {
        String baseUrl = "https://";
        // The flag is checked on each call, so a change affects only URLs built afterwards.
        if (isUseTestServer()) {
            baseUrl += "apitest.taskservice.example";          // 灰度测试服务器
        } else {
            baseUrl += "api.taskservice.example";              // 外网生产服务地址
        }
        return baseUrl;
    }
}
