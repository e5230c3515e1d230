package com.brisavan.util;

/**
 * Result of Standardization.init: onSuccess once the page links are answered, onError with the
 * SDK's or the server's code and message.
 */
public interface MiaoStandardizationInitListener {
    void onSuccess();

    void onError(int code, String message);
}
