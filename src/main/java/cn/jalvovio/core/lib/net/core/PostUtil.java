/*
 * A POST task carrying a JSON body; BasePriorityTask fills in the charset default.
 */
package cn.jalvovio.core.lib.net.core;

import cn.jalvovio.core.lib.threadpool.BasePriorityTask;

/**
 * POST 请求，body 为 JSON 文本
 */
public class PostUtil extends BasePriorityTask {

    /**
     * @param charset null 时为 UTF-8
     */
    public PostUtil(int tag, String url, String body, int priority, OnHttpResponseListener onHttpResponseListener, Object listener, boolean caches, String charset) {
        super(tag, url, priority, body, charset, onHttpResponseListener, listener, caches);
        // The Content-Type always names utf-8, whatever charset was passed in.
        headers.put("Content-Type", "application/json;charset=utf-8");
    }
}
