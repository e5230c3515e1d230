package cn.jalvovio.visitor.function.config.net;

/**
 * HttpTask 的回调，request_id / info_id / extra 为创建任务时传入的值
 */
public interface HttpCallback {

    void onRetry(int request_id, int info_id, int count, int max_count);

    void onFailure(int request_id, int info_id, int code, String msg, Object extra);

    /**
     * @param result HttpTask.readResponse 生成的 {stateCode, response}
     */
    void onSuccess(int request_id, int info_id, Object result, Object extra);
}
