/*
 * Reports whether initialization succeeded, or its error code and message.
 */
package cn.jalvovio.lib.listeners;

/**
 * 初始化回调
 */
public interface MiaoInitListener {
    void onSuccess();

    void onError(int code, String message);
}
