/*
 * A prioritized, runnable HTTP request for a thread pool. run opens a connection, which sends a
 * POST when a body is set, and retries non-200 statuses. readResponse then reads the body and
 * wraps it as a JSON object with "stateCode" and "response", which it passes to
 * callback.onSuccess. Failures reach callback.onFailure through notifyError, with the HTTP status
 * or code 1 (any throwable), 2 (JSON error) or 3 (null connection). Every callback receives
 * requestId and callbackCode so the caller can tell requests apart.
 */
package cn.jalvovio.visitor.function.config.net;

import android.text.TextUtils;

import cn.jalvovio.visitor.function.thread.PriorityTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpTask extends PriorityTask {

    public static String defaultUserAgent = "";

    protected String tag;
    private final String simpleName = getClass().getSimpleName();
    protected String userAgent = "";
    protected String url = "";

    protected int requestId;
    protected int sortOrder = 0;
    /**
     * Set from the constructor's infoId and passed as info_id to every callback.
     */
    protected int callbackCode;
    protected int timeout = 5000;
    /**
     * The constructors do not set this; run retries up to this many times after the first failed
     * request.
     */
    protected int maxRetries = 2;
    protected UUID uuid;

    protected HashMap<String, String> headers = new HashMap<>();


    protected String charset;
    protected Object extra;
    protected HttpCallback callback;
    protected String body;
    protected boolean useCache = false;

    /**
     * Uses UTF-8 and no body, so the request stays a GET.
     */
    protected HttpTask(int requestid, String url, int sortOrder,   int timeout, int infoId, HttpCallback callback, Object extra, boolean caches) {
        this(requestid, url, sortOrder,  timeout, "UTF-8", infoId, callback, extra, null, caches);
    }

    protected HttpTask(int requestid, String url, int sortOrder,  int timeout, String charset, int infoId, HttpCallback callback, Object extra, String body, boolean caches) {
        this.requestId = requestid;
        this.url = url;
        this.sortOrder = sortOrder;
        // Copies sortOrder into the PriorityTask field, so a higher sortOrder is taken first from
        // a priority work queue.
        this.priority = this.sortOrder;
        this.timeout = timeout;
        this.uuid = UUID.randomUUID();
        this.charset = charset;
        this.callbackCode = infoId;
        this.extra = extra;
        this.callback = callback;
        this.body = body;
        this.useCache = caches;

    }

    /**
     * Merges into the existing headers, replacing values with the same key, and returns this for
     * chaining; the map must be non-null. It takes effect only if called before run, because
     * openConnection reads the headers.
     */
    public HttpTask addHeaders(HashMap<String, String> httpHeaders){
        if(this.headers==null){
            this.headers=new HashMap<>();
        }
        this.headers.putAll(httpHeaders);
        return this;
    }

    @Override
    public void run() {
        int stateCode = 0;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = openConnection();
            // A non-200 response waits 3 s and retries while tryCount <= maxRetries; each retry
            // sends the request again on a new connection. With maxRetries 2 that is three failed
            // requests, onRetry counts 1, 2 and 3, and about 9 s of sleep before onFailure gets the
            // last status.
            int tryCount = 0;
            boolean retry = false;
            do {
                if (retry) {
                    httpURLConnection.disconnect();
                    httpURLConnection = openConnection();
                }
                // For a GET this call sends the request and returns the status.
                stateCode = httpURLConnection.getResponseCode();
                if (HttpURLConnection.HTTP_OK == stateCode) {
                    retry = false;
                    readResponse(httpURLConnection);
                } else {
                    retry = true;
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    tryCount++;
                    if (callback != null) {
                        callback.onRetry(requestId, callbackCode, tryCount, maxRetries);
                    }
                }
            } while (tryCount <= maxRetries && retry);
            // retry still true means the last attempt also failed, so onFailure gets its status.
            if (retry) {
                notifyError(stateCode, "网络请求失败", extra);
            }
        }catch (Throwable t){
            t.printStackTrace();
            // Reports code 1 with the throwable's text, prefixed with the position in run where
            // the new Throwable is created.
            notifyError(1,"http:"+new Throwable().getStackTrace()[0].getLineNumber()+":"+t.toString(),extra);
        }finally {
            if (httpURLConnection != null) {
                // Runs on success, failure and exception alike, after readResponse has finished
                // with the stream.
                httpURLConnection.disconnect();
            }
        }
    }

    protected HttpURLConnection openConnection() throws IOException{
        URL urlObj = new URL(this.url);
        HttpURLConnection httpURLConnection = (HttpURLConnection)urlObj.openConnection();
        httpURLConnection.setConnectTimeout(this.timeout);
        httpURLConnection.setReadTimeout(this.timeout);

        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);

        if (headers != null && headers.size()>0 ) {
            Iterator iterator = this.headers.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = this.headers.get(key);
                httpURLConnection.addRequestProperty(key, value);
            }
        }
        // The default agent is added only when the headers contain neither the "User-Agent" nor
        // the "user-agent" spelling.
        if (!TextUtils.isEmpty(this.userAgent) && !headers.containsKey("User-Agent")  && !headers.containsKey("user-agent")) {
            httpURLConnection.setRequestProperty("User-Agent", this.userAgent);
        }
        // Requests default to form encoding unless the headers give a content type in either
        // spelling.
        if (!headers.containsKey("Content-Type")  && !headers.containsKey("content-type")) {
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        }
        // A body makes the request a POST; it is sent here, before run reads the status.
        if (body != null) {
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            try (OutputStream out = httpURLConnection.getOutputStream()) {
                out.write(body.getBytes(charset));
            }
        }
        return httpURLConnection;
    }
    /**
     *  带错误码返回 默认实现
     * @param code
     * @param message
     * @param extra
     */
    protected void notifyError(int code, String message, Object extra) {
        if(callback!=null){
            callback.onFailure(this.requestId,this.callbackCode,code,message,extra);
        }

    }
    /**
     *  处理返回值
     * @param connection
     */
    protected void readResponse(HttpURLConnection connection){
        InputStream inputStream = null;
        byte[] buffer = new byte[1024*4];
        int length = -1;
        StringBuilder result = null;
        JSONObject json_response = null;
        int stateCode=0;
        try{
            // On success the callback receives {"stateCode":200,"response":"<body>"}; an empty
            // body leaves "response" out.
            json_response = new JSONObject();
            if(connection!=null){
                stateCode = connection.getResponseCode();
                if (stateCode == HttpURLConnection.HTTP_OK) {
                    json_response.put("stateCode", stateCode);
                    inputStream = connection.getInputStream();
                    result = new StringBuilder();
                    // Reads in 4 KB chunks and decodes each chunk with the task's charset.
                    while ((length = inputStream.read(buffer)) != -1) {
                        result.append(new String(buffer, 0, length, this.charset));
                    }
                    inputStream.close();
                    String response = result.toString();
                    if (!TextUtils.isEmpty(response)) {
                        json_response.put("response", response);
                    }
                    if (this.callback != null) {
                        this.callback.onSuccess(this.requestId, this.callbackCode, json_response, this.extra);
                    }
                } else {
                    // For a non-200 status, the error stream's text becomes the failure message,
                    // and the status is the failure code.
                    inputStream = connection.getErrorStream();
                    result = new StringBuilder();
                    while ((length = inputStream.read(buffer)) != -1) {
                        result.append(new String(buffer, 0, length, this.charset));
                    }
                    inputStream.close();
                    notifyError(stateCode, result.toString(), extra);
                }
            }else{
                notifyError(3, "httpURLConnection NULL", extra);
            }

        }catch (JSONException e){
            // JSON failures are reported as code 2; any other throwable is reported as code 1.
            e.printStackTrace();
            notifyError(2, "http:"+new Throwable().getStackTrace()[0].getLineNumber()+":"+e.toString(),extra);
        }catch (Throwable t){
            t.printStackTrace();
            notifyError(1, "http:"+new Throwable().getStackTrace()[0].getLineNumber()+":"+t.toString(),extra);
        }

    }
}
