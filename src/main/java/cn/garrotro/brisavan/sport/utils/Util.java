package cn.garrotro.brisavan.sport.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;

public class Util {
    private static final long DOUBLE_CLICK_TIME = 500;
    private static long lastClickTime = -DOUBLE_CLICK_TIME;
    private static Typeface typeface;

    /**
     * True for a click less than 500 ms after the previous one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_TIME;
        lastClickTime = now;
        return fast;
    }

    /**
     * The bold condensed face used for the sport figures.
     */
    public static Typeface getTypeFace(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        }
        return typeface;
    }
}
