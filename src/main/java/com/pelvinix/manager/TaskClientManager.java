/*
 * Public entry point of the SDK, built as a lazily created singleton whose methods mostly forward
 * to MiaoTaskSDKManager, while the jump methods open TaskShowActivity. initSDK configures the SDK
 * manager and the cookie manager with the context and app id. It then hooks foreground and
 * background transitions, so the SDK manager is told to show or to go to the back. The jump
 * methods differ only in the Intent extras they set. jumpMoudle parses a JSON page description and
 * forwards its actionCode.
 */
package com.pelvinix.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvinix.TaskShowActivity;
import com.pelvinix.interfaces.StandDataCallback;
import com.pelvinix.interfaces.StepDataInterface;
import com.pelvinix.utils.AppFrontBackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外接口
 */

public class TaskClientManager {
    String TAG = getClass().getSimpleName();
    private static TaskClientManager instance;
    public boolean exist = false;

    private TaskClientManager() {
    }

    public static TaskClientManager getInstance() {
        // Created on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new TaskClientManager();
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    public void initSDK(Context context, String appId) {
        // The SDK manager is set up here, before the listener below is registered, so no front or
        // back callback can reach it earlier.
        MiaoTaskSDKManager.getInstance().insideSDKSetting(context);
        StandCookieManager.getInstance().setApp(context, appId);
        //后台化和前台运行监听
        AppFrontBackHelper helper = new AppFrontBackHelper();
        // The Application is taken from the passed context, so an Activity context works too.
        helper.register((Application) context.getApplicationContext(), new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                // Runs each time AppFrontBackHelper reports that the app has come to the
                // foreground; onBack below is the matching background case.
                MiaoTaskSDKManager.getInstance().swithToShow();
            }

            @Override
            public void onBack() {
                MiaoTaskSDKManager.getInstance().swithToBack();
            }
        });
    }

    /**
     * 设置profileId
     *
     * @param profileId
     * @param loginType
     */
    public void setProfileId(String profileId, String loginType) {
        MiaoTaskSDKManager.getInstance().setProfileId(profileId, loginType);
    }

    /**
     * 设置调试模式
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        MiaoTaskSDKManager.getInstance().setDebug(debug);
    }

    /**
     * 设置 获取步数监听
     */
    public void setStepDataListener(StepDataInterface listener) {
        MiaoTaskSDKManager.getInstance().setStepDataListener(listener);
    }

    /**
     * 跳转到任务页面
     *
     * @param context 上下文参数
     */
    public void jumpToTask(Context context) {
        Intent intent = new Intent(context, TaskShowActivity.class);
        // No url extra is set here, so TaskShowActivity gets only the progress flag, while
        // jumpToNutrition and jumpToSport add a fixed page key.
        intent.putExtra("showProgress", true);
        context.startActivity(intent);
    }

    /**
     * 跳转到营养师
     *
     * @param context 上下文参数
     */
    public void jumpToNutrition(Context context) {
        Intent intent = new Intent(context, TaskShowActivity.class);
        intent.putExtra("showProgress", true);
        intent.putExtra("url", "nutritionIndex");
        context.startActivity(intent);
    }

    /**
     * 跳转到运动功能
     *
     * @param context 上下文参数
     */
    public void jumpToSport(Context context) {
        Intent intent = new Intent(context, TaskShowActivity.class);
        intent.putExtra("showProgress", true);
        intent.putExtra("url", "sportIndex");
        context.startActivity(intent);
    }

    /**
     * 自定义页面展示的接口
     *
     * @param activity 上下文参数
     * @param data     作为url传给页面的数据
     */
    public void jumpToCustom(Context activity, String data) {
        Intent intent = new Intent(activity, TaskShowActivity.class);
        // Unlike the other jump methods, showProgress is not put, and data is passed unchanged as
        // the url extra.
        intent.putExtra("url", data);
        activity.startActivity(intent);
    }

    /**
     * 跳转到目标模块
     *
     * @param pageJson JSON格式的页面信息
     */
    public void jumpMoudle(Activity activity, String pageJson) {
        // A null or empty pageJson does nothing.
        if (!TextUtils.isEmpty(pageJson)) {
            try {
                // Malformed JSON throws here and lands in the catch, so nothing is forwarded.
                JSONObject pageObj = new JSONObject(pageJson);
                String itemPageName = ""; //界面名称
                // pageName wins over module_child when both keys exist; with neither key the name
                // stays empty.
                if (pageObj.has("pageName")) {
                    itemPageName = pageObj.optString("pageName");
                } else if (pageObj.has("module_child")) {
                    itemPageName = pageObj.optString("module_child");
                }

                // Only actionCode reaches the SDK manager: for example {"actionCode":"A1"} leads
                // to getMoudleData("A1"), while JSON without that key does nothing further.
                if (pageObj.has("actionCode")) {
                    String actionCode = pageObj.optString("actionCode");
                    MiaoTaskSDKManager.getInstance().getMoudleData(actionCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取订单信息
     *
     * @param standDataCallback
     */
    public void getOrderInfo(StandDataCallback standDataCallback) {
        MiaoTaskSDKManager.getInstance().getOrderInfo(standDataCallback);
    }

    /**
     * 获取任务信息
     *
     * @param standDataCallback
     */
    public void getTaskInfo(StandDataCallback standDataCallback) {
        MiaoTaskSDKManager.getInstance().getTaskInfo(standDataCallback);
    }

    /**
     * 加载文件
     *
     * @param fileUrl
     */
    public void loadFile(String fileUrl) {
        MiaoTaskSDKManager.getInstance().loadFile(fileUrl);
    }
}
