package cn.jalvovio.core.lib.net.core;

/**
 * 开放平台请求的回调；tag 和 listener 为创建请求时传入的值
 */
public interface OnHttpResponseListener {

    /**
     * @param response org.json.JSONObject {stateCode, response}，response 为返回的文本
     */
    void onHttpResponseSuccess(int tag, int what, Object response, Object listener);

    void onHttpResponseFail(int tag, int what, int responseCode, String msg, Object listener);

    void onHttpResponseReTry(int tag, int what, int count, int maxCount);
}
