/*
 * Hooks into app start-up to set up two SDKs in order: first Standardization, initialised with
 * openAppId and openAppSecret, then TaskClientManager, which gets its debug flag and then appId.
 * MiaoHealthModule reads the same constants later, when it builds page URLs and sets profile IDs.
 */
package com.garrenix.huikang.plugin;

import android.app.Application;
import android.util.Log;

import com.brisavan.util.MiaoStandardizationInitListener;
import com.brisavan.util.Standardization;
import com.pelvinix.manager.TaskClientManager;

import io.dcloud.weex.AppHookProxy;

public class AppProxy implements AppHookProxy {

    public static final String appId = "YOUR_APP_ID";  //Your application ID on Pelvinix platform.
    public static final String openAppId = "YOUR_OPEN_APP_ID"; //Your application ID on Miao Health.
    public static final String openAppSecret = "YOUR_OPEN_APP_SECRET"; //Miao key;
    /**
     * Login type passed with the user ID to setProfileId when a task jump is requested.
     */
    public static final String miaoLoginType = "197";
    public static final Boolean isDebug = false;

    @Override
    public void onCreate(Application application) {
        Log.e("hk-plugin","come in!!!!");
        // 标准化初始化
        Standardization.getInstance().init(application, openAppId, openAppSecret, new MiaoStandardizationInitListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("MiaoListener","i=" + i + ",s=" + s);
            }
            @Override
            public void onSuccess() {
                Log.e("MiaoListener","SUCCESS!!!");
            }
        });
        // The debug flag is applied before initSDK is called.
        TaskClientManager.getInstance().setDebug(isDebug);
        TaskClientManager.getInstance().initSDK(application,appId);
    }

}
