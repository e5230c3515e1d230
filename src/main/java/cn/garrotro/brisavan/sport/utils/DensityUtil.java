package cn.garrotro.brisavan.sport.utils;

import android.content.Context;

import cn.garrotro.brisavan.sport.permissions.MiaoPermissionDialog;

public class DensityUtil {
    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        return MiaoPermissionDialog.dip2px(context, dpValue);
    }
}
