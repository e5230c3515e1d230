package cn.jalvovio.lib;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.core.lib.MiaoCoreApplication;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.visitor.MiaoVisitorManager;
import cn.jalvovio.visitor.OnMiaoInitCallback;

/**
 * SDK 入口
 */
public class MiaoApplication {

    private static final MiaoHealthManager healthManager = new MiaoHealthManager();

    /**
     * Keeps the app id and secret for the open API (Constants) and the application context, then
     * starts the visitor registration with them. The listener answers at once: onError(1001) when
     * the application, app id or secret is missing, otherwise onSuccess; whether the server accepts
     * the app shows in the first open API reply.
     */
    public static void init(Application application, String appId, String secret, MiaoInitListener listener) {
        if (application == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(secret)) {
            if (listener != null) {
                listener.onError(1001, "初始化参数有误");
            }
            return;
        }
        MiaoCoreApplication.setMiaoContext(application);
        Constants.setOpenApp(appId, secret);
        MiaoVisitorManager.init(application, appId, secret, new OnMiaoInitCallback() {
            @Override
            public void onSuccess(int stateCode, long profile_id) {
                Log.d("MiaoApplication", "visitor profile_id " + profile_id);
            }

            @Override
            public void onError(int stateCode, String message) {
                Log.e("MiaoApplication", "visitor register " + stateCode + " " + message);
            }
        });
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public static MiaoHealthManager getMiaoHealthManager() {
        return healthManager;
    }
}
