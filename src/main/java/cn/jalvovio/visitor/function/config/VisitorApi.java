/*
 * Builds and sends the visitor registration request. register fills the caller's params map with
 * the cached app id, pn and platform_id, the install id, a timestamp and a signature. It then
 * serializes the map to JSON and runs an HttpTask on a new NetThreadPool. The singleton keeps no
 * state: every value is read from MiaoVisitorCacheUtils at call time. Any cache entry not yet
 * stored is therefore sent, and signed, as an empty string.
 */
package cn.jalvovio.visitor.function.config;

import android.content.Context;

import cn.jalvovio.visitor.function.GidUtils;
import cn.jalvovio.visitor.function.MiaoVisitorCacheUtils;
import cn.jalvovio.visitor.function.config.net.HttpCallback;
import cn.jalvovio.visitor.function.config.net.HttpTask;
import cn.jalvovio.visitor.function.thread.pool.NetThreadPool;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;

import org.json.JSONObject;

/**
 *         描述：游客接口
 */
public class VisitorApi {

    private static final VisitorApi instance = new VisitorApi();

    public static VisitorApi getInstance() {
        return instance;
    }

    /**
     * POST UrlConfig.registerUrl，JSON 体：params 加上缓存的 appid、pn、platform_id，g_id，
     * timestamp 和 sign = md5(appid + timestamp + secret) 的小写十六进制。在 NET_THREAD_POOL 上执行。
     */
    public void register(Context context, HashMap<String, Object> params, HttpCallback callback) {
        String appid = MiaoVisitorCacheUtils.readString(context, "appid");
        // One timestamp string is both sent and signed; reading the clock twice could make the two
        // values differ.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // params is changed in place, so the caller's map gains these keys and any same-named keys
        // it already held are overwritten.
        params.put("appid", appid);
        params.put("gid", GidUtils.getGid(context));
        params.put("pn", MiaoVisitorCacheUtils.readString(context, "pn"));
        params.put("platform_id", MiaoVisitorCacheUtils.readString(context, "platform_id"));
        params.put("timestamp", timestamp);
        params.put("sign", md5(appid + timestamp + MiaoVisitorCacheUtils.readString(context, "secret")));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        HttpTask task = new HttpTask(0, UrlConfig.registerUrl, 0, 5000, "UTF-8", 0, callback, null,
                new JSONObject(params).toString(), false) {
        }.addHeaders(headers);
        new NetThreadPool().execute(task);
    }

    private static String md5(String text) {
        try {
            // Signum 1 makes BigInteger read the 16-byte digest as unsigned, and %032x pads with
            // zeros: a digest whose first byte is 0x0a would otherwise print 31 characters.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            // Any failure gives an empty sign instead of an exception.
            return "";
        }
    }
}
