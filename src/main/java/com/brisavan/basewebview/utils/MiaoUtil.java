package com.brisavan.basewebview.utils;

import android.content.Context;

public class MiaoUtil {
    /**
     * The status bar height in pixels, or 0 when the platform has no status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
