/*
 * Bridges JavaScript in a WebView to native code through @JavascriptInterface methods. Many calls
 * arrive as one JSON string, which getJsonObject parses; the method then reads a field such as
 * taskId and forwards it to the MiaoTaskSDKManager or TaskClientManager singletons. Other calls
 * use the stored Activity to start system screens, query package or screen details, or check the
 * network. Audio calls build their cache key as taskId plus "audio", so audioStart, getTap and
 * js4tape use the same key for the same task. Methods that touch mContext need the Activity
 * constructor, because the no-argument one leaves it null.
 */
package com.pelvinix.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pelvinix.camera.CameraActivity;
import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.manager.TaskClientManager;
import com.pelvinix.utils.ConnectUtil;
import com.pelvinix.utils.StatusBarUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsToJava {
    private final String TAG = getClass().getSimpleName();
    /**
     * Activity used to start intents and read the package name, notch and Wi-Fi state; it is null
     * unless the Activity constructor was used.
     */
    private Activity mContext;

    public JsToJava() {
    }

    public JsToJava(Activity context) {
        this.mContext = context;
    }

    /**
     * Returns null for null or empty text and for text that fails to parse, printing the
     * JSONException rather than rethrowing it. Callers such as audioStart and getPhoto call
     * optString on the result directly, so they need valid JSON.
     */
    private JSONObject getJsonObject(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Parses and adds the calendar event on a new thread, so the JavaScript call returns at once.
     * Missing currentDay, period or time default to 0 through optInt and optLong, and a missing
     * warnTitle array is passed as null.
     */
    @JavascriptInterface
    public void addCalendar(final String json) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = getJsonObject(json);
                if (jsonObject != null) {
                    int currentDay = jsonObject.optInt("currentDay");
                    int period = jsonObject.optInt("period");
                    long time = jsonObject.optLong("time");

                    JSONArray warnTitlesArr = jsonObject.optJSONArray("warnTitle");
                    MiaoTaskSDKManager.getInstance().addCalendarEvent(currentDay, period, time, warnTitlesArr);


                }
            }
        }).start();
    }

    @JavascriptInterface
    public void audioStart(String data) {
        // For example, taskId "42" gives the key "42audio", the same key getTap and js4tape build
        // for that task.
        String cacheKey = getJsonObject(data).optString("taskId") + "audio";
        MiaoTaskSDKManager.getInstance().mediaPlayerStart(cacheKey);
    }

    @JavascriptInterface
    public void audioStop() {
        Log.e("huang", "停止播放按钮==============");
        MiaoTaskSDKManager.getInstance().mediaPlayerStop();
    }

    @JavascriptInterface
    public void callPhone(String data) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; a
        // missing phoneNumber gives the URI "tel:" with no number.
        JSONObject jsonObject = getJsonObject(data);
        String phoneNumber = jsonObject.optString("phoneNumber");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        mContext.startActivity(intent);
    }
    @JavascriptInterface
    public void clearPageStack() {
        MiaoTaskSDKManager.getInstance().clearPageStack();
    }
    @JavascriptInterface
    public void delCalenda(String data) {
        Log.d("huang", "delCalenda==============" + data);
        JSONObject jsonObject = getJsonObject(data);
        if (jsonObject != null) {

            // optBoolean returns false when deleteType is absent, so the default path deletes the
            // batch instead of keeping today's events.
            boolean deleteType = jsonObject.optBoolean("deleteType");
            if (deleteType) {
                MiaoTaskSDKManager.getInstance().deleteCalendarRetainToday();
            } else {
                MiaoTaskSDKManager.getInstance().deleteCalendarEventBatch(mContext);
            }
        }
    }

    @JavascriptInterface
    public void getCalendaInfo(String data) {
        Log.d("huang", "getCalendaInfo==============");
        MiaoTaskSDKManager.getInstance().getCalendaInfo(mContext, "标准");
    }

    @JavascriptInterface
    public void getCalendarJump() {
        // A "package:" URI with this app's package name opens its system app-details screen;
        // toSystemSetting builds the same intent.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void getCalendarPower() {
        MiaoTaskSDKManager.getInstance().getCalendarPower();
    }

    @JavascriptInterface
    public void getPhoto(String data) {
        String taskId = getJsonObject(data).optString("taskId");
        MiaoTaskSDKManager.getInstance().loadImage(taskId);
    }

    @JavascriptInterface
    public String getProfileId() {
        return MiaoTaskSDKManager.getInstance().getProfileId();
    }

    @JavascriptInterface
    public void getScopeList(String data) {
        String classify = getJsonObject(data).optString("name");
        // optString returns an empty string when name is absent, and then no permission request is
        // made.
        if (!TextUtils.isEmpty(classify)) {
            MiaoTaskSDKManager.getInstance().getPermission(classify);
        }
    }

    @JavascriptInterface
    public String getSprtInfo() {
        // Saves steps before reading step, distance and calorie, then returns them as one JSON
        // object string with those three keys. If a put throws, the keys after it are left out.
        MiaoTaskSDKManager.getInstance().saveSteps();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("step", MiaoTaskSDKManager.getInstance().getIntradayStep());
            jsonObject.put("distance", MiaoTaskSDKManager.getInstance().getDistance());
            jsonObject.put("calorie", MiaoTaskSDKManager.getInstance().getCalorie());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void getStep() {
        MiaoTaskSDKManager.getInstance().getStep();
    }

    @JavascriptInterface
    public void getTap(String data) {
        String cacheKey = getJsonObject(data).optString("taskId") + "audio";
        MiaoTaskSDKManager.getInstance().transmit(cacheKey);
    }

    @JavascriptInterface
    public void goAppPage(String data) {
        Log.d("huang", "模块跳转+goAppPage==================" + data);
        // Passes the raw JSON string to jumpMoudle without parsing it; modelJump makes the same
        // call.
        TaskClientManager.getInstance().jumpMoudle(mContext, data);
    }

    @JavascriptInterface
    public boolean isNotchScreen() {
        return StatusBarUtil.hasNotchScreen(mContext);
    }

    @JavascriptInterface
    public void js4back() {
        MiaoTaskSDKManager.getInstance().finishDetail();
    }

    @JavascriptInterface
    public boolean js4isWifi() {
        boolean isWifi = ConnectUtil.isWifi(mContext);
        Log.d("huang", "wifi==================" + isWifi);
        return isWifi;
    }

    @JavascriptInterface
    public void js4photo(String data) {
        String taskId = getJsonObject(data).optString("taskId");
        Log.d("huang", "拍照==================");
        MiaoTaskSDKManager.getInstance().js4photo(taskId);
    }

    @JavascriptInterface
    public void js4recordstart() {
        Log.d("huang", "js4recordstart==============");
        MiaoTaskSDKManager.getInstance().audioDietStart();
    }

    @JavascriptInterface
    public void js4recordstop() {
        Log.d("huang", "js4recordstop==============");
        MiaoTaskSDKManager.getInstance().audioDietStop();
        // After recording stops, transmit gets a null key, unlike getTap, which passes taskId plus
        // "audio".
        MiaoTaskSDKManager.getInstance().transmit(null);

    }

    @JavascriptInterface
    public void js4robotloading() {
        MiaoTaskSDKManager.getInstance().showRobot();
    }


    @JavascriptInterface
    public void js4tape(String data) {
        JSONObject jsonObject = getJsonObject(data);
        // time defaults to -1 when absent. A value of 0 starts recording, 3 or more stops it and
        // stores the audio under taskId plus "audio", and anything else cancels. For example, time
        // 2 cancels, time 5 stops, and a missing time cancels.
        int time = jsonObject.optInt("time", -1);
        Log.d("js4tape", "录音================time==" + time);
        if (time == 0) {
            MiaoTaskSDKManager.getInstance().audioStart();
        } else if (time >= 3) {
            Log.d("js4tape", "hahahah================time==" + time);
            String cacheKey = jsonObject.optString("taskId", "") + "audio";
            MiaoTaskSDKManager.getInstance().audioStop(cacheKey);
        } else {
            MiaoTaskSDKManager.getInstance().audioCancel();
        }
    }

    @JavascriptInterface
    public void modelJump(String data) {
        Log.d("huang", "模块跳转==================" + data);
        TaskClientManager.getInstance().jumpMoudle(mContext, data);
    }

    @JavascriptInterface
    public void modelJumpRefresh(String data) {
        Log.d("huang", "获取模块数据==================");
        MiaoTaskSDKManager.getInstance().modelJumpRefresh(data);
    }

    @JavascriptInterface
    public void modifyCalenda(String data) {
        Log.d("huang", "modifyCalenda==============此方法目前废弃");
        getJsonObject(data);
    }

    /**
     * 打开模块
     */
    @JavascriptInterface
    public void openInModel(String data) {
        JSONObject jsonObject = getJsonObject(data);
        // Any modelName other than "sport", including an absent one, opens the nutrition module.
        String modelName = jsonObject.optString("modelName");
        if ("sport".equals(modelName)) {
            TaskClientManager.getInstance().jumpToSport(mContext);
        } else {//营养模块
            TaskClientManager.getInstance().jumpToNutrition(mContext);
        }
    }

    @JavascriptInterface
    public void setCalendarCookie(String data) {
        JSONObject jsonObject = getJsonObject(data);
        // A missing openSubmit key passes an empty string to setCalendarCookie.
        String submit = jsonObject.optString("openSubmit");
        MiaoTaskSDKManager.getInstance().setCalendarCookie(submit);

    }

    @JavascriptInterface
    public void toSystemSetting() {
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void uploadAImage(String where) {
        if (!TextUtils.isEmpty(where)) {
            // The camera id is 1 when the text contains "before" anywhere and 0 otherwise; for
            // example, "beforeMeal" gives 1 and "after" gives 0. Null or empty input starts no
            // activity.
            int cameraId = where.contains("before") ? 1 : 0;
            Intent intent = new Intent(mContext, CameraActivity.class);
            intent.putExtra("mCameraId", cameraId);
            mContext.startActivity(intent);

        }
    }


    @JavascriptInterface
    public void uploadImage(String data) {
        MiaoTaskSDKManager.getInstance().uploadImage("");
    }


}
