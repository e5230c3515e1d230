/*
 * A GET task: it passes no body and no charset to BasePriorityTask, which then uses UTF-8.
 */
package cn.jalvovio.core.lib.net.core;

import cn.jalvovio.core.lib.threadpool.BasePriorityTask;

/**
 * GET 请求
 */
public class GetUtil extends BasePriorityTask {

    public GetUtil(int tag, String url, int priority, OnHttpResponseListener onHttpResponseListener, Object listener, boolean caches) {
        super(tag, url, priority, null, null, onHttpResponseListener, listener, caches);
    }
}
