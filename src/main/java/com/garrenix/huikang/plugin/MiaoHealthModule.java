/*
 * Weex module that JS calls to open a health page for a user. jumpMiaoUrl reads userId, page and
 * isTask from the options. Task requests go to TaskClientManager. Other requests first register
 * the user ID unless the static registSet already holds it, then jumpUrl opens
 * BrisaVanStandardizationActivity with the built URL.
 */
package com.garrenix.huikang.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;

import com.alibaba.fastjson.JSONObject;
import com.brisavan.util.BrisaVanStandardizationActivity;
import com.pelvinix.manager.TaskClientManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashSet;
import java.util.Set;

public class MiaoHealthModule extends WXSDKEngine.DestroyableModule {
    private static final String ISTASK = "isTask";
    private static final String PAGE = "page";
    private static final String TITLE="title";
    private static final String USERID = "userId";
    /**
     * Static, so it is shared by every module instance and kept in memory only; it holds user IDs
     * whose registration succeeded, so later calls go straight to jumpUrl.
     */
    private static Set<String> registSet = new HashSet<>();

    /**
     * uiThread = true makes Weex run this on the UI thread, where jumpUrl starts the activity.
     */
    @JSMethod(uiThread = true)
    public void jumpMiaoUrl(JSONObject options,JSCallback jsCallback) {
        Log.e("hk-plugin","jumpMiaoUrl=" +  options.toJSONString());
        Log.e("hk-plugin","context=" + mWXSDKInstance.getContext());
        final String userId = options.getString(USERID);
        final String page = options.getString(PAGE);
        String title = options.getString(TITLE);
        Boolean isTask = options.getBoolean(ISTASK);
        // Nothing happens unless the context is an Activity and page is non-null and non-empty.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            if (page!= null && page.length() > 0) {
                // A missing isTask counts as false, so only an explicit true takes the task route;
                // that route does not use page, though page must still be non-empty.
                if (isTask != null && isTask) {
                    TaskClientManager.getInstance().setProfileId(userId, AppProxy.miaoLoginType);
                    TaskClientManager.getInstance().jumpToTask(mWXSDKInstance.getContext());
                } else {
                    if (!registSet.contains(userId)) {
                        register(page, userId);
                    } else {
                        jumpUrl(page, userId);
                    }
                }
            }
        }
    }

    /**
     * Registers the user ID with the health manager; on success it opens the page and only then
     * records the ID. onError does nothing, so after a failure the ID stays unrecorded and the
     * next call registers again.
     */
    private void register(final String url, final String userId) {
        if (!registSet.contains(userId)) {
            MiaoApplication.getMiaoHealthManager().registerUserIdentity(userId, new MiaoRegisterListener() {
                @Override
                public void onSuccess() {
                    Log.e("qctest","注册成功");
                    jumpUrl(url,userId);
                    registSet.add(userId);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });

        }
    }

    /**
     * Appends open_appid and user_id, joined with & when the URL already has a query: "a/b?x=1"
     * with user u7 becomes "a/b?x=1&open_appid=<openAppId>&user_id=u7", and plain "a/b" gets "?"
     * instead. The URL and openAppSecret travel as intent extras.
     */
    private void jumpUrl(String url, String userId) {
        Intent intent = new Intent(mWXSDKInstance.getContext(), BrisaVanStandardizationActivity.class);
        StringBuffer sb = new StringBuffer(url);
        sb.append(url.contains("?") ? "&" : "?").append("open_appid=").append(AppProxy.openAppId).append("&user_id=").append(userId);
        Log.e("hk-plugin","url=" + sb.toString());

        intent.putExtra("url", sb.toString());
        intent.putExtra("opensecret",  AppProxy.openAppSecret);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * The module keeps no per-instance state, so destroy has nothing to release; registSet
     * outlives it.
     */
    @Override
    public void destroy() {

    }
}
