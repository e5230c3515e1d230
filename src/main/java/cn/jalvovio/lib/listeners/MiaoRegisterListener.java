/*
 * Reports whether user registration succeeded, or its error code and message.
 */
package cn.jalvovio.lib.listeners;

/**
 * 用户注册回调（主线程）
 */
public interface MiaoRegisterListener {
    void onSuccess();

    void onError(int errorCode, String errorMessage);
}
