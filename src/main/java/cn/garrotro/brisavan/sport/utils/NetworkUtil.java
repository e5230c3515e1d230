package cn.garrotro.brisavan.sport.utils;

import android.content.Context;

public class NetworkUtil {
    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return com.brisavan.basewebview.utils.NetworkUtil.isNetworkAvailable(context);
    }
}
