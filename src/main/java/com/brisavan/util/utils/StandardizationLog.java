/*
 * Static info, debug and error wrappers around android.util.Log that take only a message, so every
 * message shares one tag.
 */
package com.brisavan.util.utils;

import android.util.Log;

import com.brisavan.util.Standardization;

/**
 * Logs under the tag Standardization.LOG_TAG.
 */
public class StandardizationLog {
    public static void i(String msg) {
        Log.i(Standardization.LOG_TAG, msg);
    }

    public static void d(String msg) {
        Log.d(Standardization.LOG_TAG, msg);
    }

    public static void e(String msg) {
        Log.e(Standardization.LOG_TAG, msg);
    }
}
