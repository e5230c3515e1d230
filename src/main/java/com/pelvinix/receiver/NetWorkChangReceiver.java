/*
 * Reacts to connectivity broadcasts. When a Wi-Fi or mobile network is connected and available, it
 * passes the current network state string to MiaoTaskSDKManager.connectChange; when the network is
 * not connected, it only logs that state.
 */
package com.pelvinix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.utils.ConnectUtil;

public class NetWorkChangReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 网络状态改变
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Broadcasts that carry no network info are ignored.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                    // A connected network of any other type is neither forwarded nor logged.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        String netWorkState = ConnectUtil.getNetworkStateStr(context);
                        MiaoTaskSDKManager.getInstance().connectChange(netWorkState);
                    }
                } else {
                    String netWorkState = ConnectUtil.getNetworkStateStr(context);
                    Log.i("TAG", netWorkState + "断开");
                }
            }
        }
    }
}
