/*
 * Builds each request's HttpTask with a charset that defaults to UTF-8, and turns the visitor
 * SDK's HttpCallback into OnHttpResponseListener calls. Subclasses only decide whether a body is
 * passed.
 */
package cn.jalvovio.core.lib.threadpool;

import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.visitor.function.config.net.HttpCallback;
import cn.jalvovio.visitor.function.config.net.HttpTask;

import java.util.HashMap;

/**
 * A prioritised HTTP task for the open API: the visitor SDK's HttpTask (a body makes it a POST),
 * answering an OnHttpResponseListener with the task's tag and the caller's listener object.
 */
public abstract class BasePriorityTask extends HttpTask {

    protected BasePriorityTask(int tag, String url, int priority, String body, String charset,
                               OnHttpResponseListener listener, Object extra, boolean caches) {
        super(tag, url, priority, 5000, charset == null ? "UTF-8" : charset, 0, callback(listener), extra, body, caches);
    }

    /**
     * Overridden only to narrow the return type, so calls can chain on a BasePriorityTask.
     */
    @Override
    public BasePriorityTask addHeaders(HashMap<String, String> httpHeaders) {
        super.addHeaders(httpHeaders);
        return this;
    }

    /**
     * Each callback forwards its arguments in order, request_id as tag and info_id as what. It
     * does nothing when listener is null, so a task without a listener still runs.
     */
    private static HttpCallback callback(final OnHttpResponseListener listener) {
        return new HttpCallback() {
            @Override
            public void onRetry(int request_id, int info_id, int count, int max_count) {
                if (listener != null) {
                    listener.onHttpResponseReTry(request_id, info_id, count, max_count);
                }
            }

            @Override
            public void onFailure(int request_id, int info_id, int code, String msg, Object extra) {
                if (listener != null) {
                    listener.onHttpResponseFail(request_id, info_id, code, msg, extra);
                }
            }

            @Override
            public void onSuccess(int request_id, int info_id, Object result, Object extra) {
                if (listener != null) {
                    listener.onHttpResponseSuccess(request_id, info_id, result, extra);
                }
            }
        };
    }
}
