/*
 * Shows short toasts from any thread: init keeps the application context, and showToast posts each
 * message to the main looper, skipping it until init has run.
 */
package com.pelvinix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class TaskToast {
    private static Context appContext;

    public static void init(Context context) {
        // The application context outlives any activity passed in.
        appContext = context.getApplicationContext();
    }

    /**
     * 在主线程显示短提示；未 init 时不显示
     */
    public static void showToast(final String msg) {
        if (appContext == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
