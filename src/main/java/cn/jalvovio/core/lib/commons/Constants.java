/*
 * Holds in static fields the open platform's app id and secret, set by setOpenApp, and the user's
 * open id and access token, set by setUserToken. The getters return empty strings until those
 * setters run.
 */
package cn.jalvovio.core.lib.commons;

/**
 * 开放平台的应用凭证和当前用户的 token（未设置时为 ""）
 */
public class Constants {

    private static String openAppId = "";
    private static String openSecret = "";
    private static String openId = "";
    private static String accessToken = "";

    public static String getOpenAppId() {
        return openAppId;
    }

    public static String getOpenSecret() {
        return openSecret;
    }

    public static String getOpenId() {
        return openId;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setOpenApp(String appId, String secret) {
        openAppId = appId;
        openSecret = secret;
    }

    public static void setUserToken(String userOpenId, String token) {
        openId = userOpenId;
        accessToken = token;
    }
}
