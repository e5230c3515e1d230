/*
 * Runs each HTTP request on a new thread with HttpURLConnection and posts the outcome to the main
 * thread through a Handler. post sends a JSON body with optional headers, downloadFile sends a
 * plain GET, and both go through request, which leaves body parsing to the callback. Each request
 * ends in one call: onResponse for a 2xx status after parsing succeeds, otherwise onFailure.
 */
package com.pelvinix.urlhttp;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HttpURLConnection 请求，在后台线程执行，结果回到主线程
 */
public class UrlHttpUtil {
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 15000;
    /**
     * 连接失败等没有 HTTP 状态码时 onFailure 收到的 code
     */
    private static final int ERROR_NETWORK = -1;

    /**
     * POST，参数表以 JSON 对象文本发送
     */
    public static void post(String url, Map<String, String> params, Map<String, String> headers, CallBackUtil.CallBackString callBack) {
        // Each map entry becomes a string member of one JSON object.
        request("POST", url, new JSONObject(params).toString(), headers, callBack);
    }

    public static void downloadFile(String url, CallBackUtil.CallBackFile callBack) {
        request("GET", url, null, null, callBack);
    }

    private static <T> void request(final String method, final String url, final String body, final Map<String, String> headers, final CallBackUtil<T> callBack) {
        // Bound to the main looper, so callbacks run on the main thread whatever thread calls
        // request.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    // The JSON content type is set on every request, GET included; entries in
                    // headers are applied after it and can replace it.
                    conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (body != null) {
                        // Only set when there is a body, so GET requests send none.
                        conn.setDoOutput(true);
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    final int code = conn.getResponseCode();
                    // Any status outside 200 to 299 is reported with the server's reason phrase
                    // and the body is not read; a 404 gives onFailure(404, ...).
                    if (code < 200 || code >= 300) {
                        final String message = conn.getResponseMessage();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(code, message);
                            }
                        });
                        return;
                    }
                    final T result;
                    try (InputStream in = conn.getInputStream()) {
                        // Parsing runs on the worker thread, so file writes and large reads stay
                        // off the main thread.
                        result = callBack.onParseResponse(in);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Connection, timeout and parse errors all report ERROR_NETWORK with
                            // the exception text.
                            callBack.onFailure(ERROR_NETWORK, e.toString());
                        }
                    });
                } finally {
                    if (conn != null) {
                        // The result is already parsed by now, so the posted callbacks never touch
                        // the connection.
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
