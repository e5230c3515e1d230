/*
 * Shows short toasts from any thread. init keeps the application context in a static field;
 * showToast shows the toast at once on the main thread, or posts it to the main looper from any
 * other thread.
 */
package cn.garrotro.brisavan.sport.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread, with the application context BaseActivity hands over.
 */
public class MToast {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void showToast(final String msg) {
        // Until init has run, messages are dropped silently rather than failing.
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
