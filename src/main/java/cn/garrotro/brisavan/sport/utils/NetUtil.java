/*
 * Reports whether the network is available by handing the call on to NetworkUtil.
 */
package cn.garrotro.brisavan.sport.utils;

import android.content.Context;

public class NetUtil {
    /**
     * 检查网络是否可用
     */
    public static boolean chackNetStatus(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
