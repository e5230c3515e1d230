/*
 * Acts as the single bridge between the host app's web pages and native code, and most calls are
 * forwarded to a registered SDKInterface.Task listener or ignored when none is set.
 * insideSDKSetting must run first, because every CacheManager read, audio directory and step
 * sensor needs the Context it stores. The step sensor callback updates totalStep, and a per-day
 * baseline in the STAND_SDK cache turns that running total into today's steps, distance and
 * calories. login posts a signed request with this object as callback, and onResponse stores the
 * returned profile id, login type and module URLs in the cache, where the getters and
 * StandCookieManager read them.
 */
package com.pelvinix.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.pelvinix.Urls;
import com.pelvinix.audio.AudioManager;
import com.pelvinix.audio.AudioRecordManager;
import com.pelvinix.audio.MediaPlayerManager;
import com.pelvinix.interfaces.SDKInterface;
import com.pelvinix.interfaces.StandDataCallback;
import com.pelvinix.interfaces.StepDataCallback;
import com.pelvinix.interfaces.StepDataInterface;
import com.pelvinix.step.StepSensorAcceleration;
import com.pelvinix.step.StepSensorBase;
import com.pelvinix.step.StepSensorPedometer;
import com.pelvinix.urlhttp.CallBackUtil;
import com.pelvinix.urlhttp.UrlHttpUtil;
import com.pelvinix.utils.CacheManager;
import com.pelvinix.utils.CalendarReminderUtils;
import com.pelvinix.utils.MD5Utils;
import com.pelvinix.utils.TaskToast;
import com.pelvinix.utils.Util;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends CallBackString so the instance itself can be passed to UrlHttpUtil.post as the login
 * callback, and implements AudioStateListener so AudioManager can report when recording is
 * prepared.
 */
public class MiaoTaskSDKManager extends CallBackUtil.CallBackString implements AudioManager.AudioStateListener {

  /**
   * Created lazily by getInstance and then reused by every caller.
   */
  private static MiaoTaskSDKManager instance;
  private Context mContext;
  private SDKInterface listener;
  private SDKInterface.Task taskListener;
  private SDKInterface.Data dataListener;
  private StepDataInterface stepListener;
  private StepSensorBase mStepSensor;
  private String mUrl;
  /**
   * Latest cumulative count from the step sensor, held only in memory; just the day's baseline is
   * persisted.
   */
  private int totalStep;
  private String index;
  private AudioManager mAudioManger;
  private String tipUrl;

  String TAG = getClass().getSimpleName();
  /**
   * Set to "login" by login and checked in onResponse to decide how to handle the reply; no shown
   * code resets it.
   */
  private String ACTION = "";

  private MiaoTaskSDKManager() {
  }

  /**
   * Lazy singleton: the first call creates the instance, and later calls return the same one.
   */
  public static MiaoTaskSDKManager getInstance() {
    if (instance == null) {
      instance = new MiaoTaskSDKManager();
    }
    return instance;
  }

  private void initStep(Context context) {

    // Each sensor reading replaces totalStep and keeps the cached "step" baseline valid for today.
    StepSensorBase.StepCallBack stepCallBack = new StepSensorBase.StepCallBack() {
      @Override
      public void Step(int stepNum) {

        totalStep = stepNum;

        Log.d(TAG, "sdk内部获取步数为==============" + stepNum);

        String today = Util.getTodayDate();
        // The cached "currenttime" date records which day the stored baseline belongs to.
        String currentTime = CacheManager.getInstance(mContext, "STAND_SDK").read("currenttime", "");
        //每天第一次回调时记录当时的总步数，作为当天步数的基准
        if (!today.equals(currentTime)) {
          Log.d(TAG,"第一次进入保存记不起总步数" + totalStep);
          CacheManager.getInstance(mContext, "STAND_SDK").save("currenttime", today);
          CacheManager.getInstance(mContext, "STAND_SDK").save("step", totalStep);
        } else if (totalStep < CacheManager.getInstance(mContext, "STAND_SDK").read("step", 0)) {
          //累计步数小于基准，说明计数已重新开始（如重启），基准归零
          CacheManager.getInstance(mContext, "STAND_SDK").save("step", 0);
        }
      }
    };

    // Prefer the pedometer sensor; start() returning false means it could not be used.
    mStepSensor = new StepSensorPedometer(context, stepCallBack);

    //没有计步传感器，则使用加速度传感器
    if (!mStepSensor.start()) {

      Log.d(TAG, "计步传感器不可用");

      // Fall back to the accelerometer; if that also fails, mStepSensor still holds this instance
      // and only a log line records the failure.
      mStepSensor = new StepSensorAcceleration(context, stepCallBack);
      //启动传感器
      if (!mStepSensor.start()) {

        //无法开启计步传感器
        Log.d(TAG, "计步功能不可用");
      }
    }
  }

  public void addCalendarEvent(int currentDay, int period, long time, JSONArray warnTitles) {
    if (taskListener != null) {
      taskListener.addCalendarEvent(currentDay, period, time, warnTitles);
    }
  }

  public void audioCancel() {
    if (mAudioManger == null) return;
    mAudioManger.cancel();
  }

  public void audioDietRelease() {
    AudioRecordManager.getInstance().release();
  }

  public void audioDietStart() {
    // Recordings go to the app-specific external music folder, the same folder initAudio gives
    // AudioManager.
    String directory = mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/mjk_recorder_audios";
    AudioRecordManager.getInstance().startRecord(directory);
  }

  /**
   * Stops recording first so the returned path points at a finished file.
   */
  public String audioDietStop() {
    AudioRecordManager.getInstance().stopRecord();
    return AudioRecordManager.getInstance().getRecordFilePath();
  }

  public void audioStart() {
    if (taskListener != null) {
      taskListener.audioStart();
    }
  }

  public void audioStop(String cacheKey) {
    if (mAudioManger == null) return;
    // Releases the recorder before reading its file path, then hands the path and the caller's
    // cacheKey to loadAudio.
    mAudioManger.release();
    Log.d(TAG, "录音路径为222222222======================" + mAudioManger.getCurrentFilePath());
    if (taskListener != null) {
      Log.d(TAG, "录音路径为======================" + mAudioManger.getCurrentFilePath());
      taskListener.loadAudio(mAudioManger.getCurrentFilePath(), cacheKey);
    }
  }

  public void clearPageStack() {
    if (taskListener != null) {
      taskListener.clearPageStack();
    }
  }

  public void connectChange(String networkState) {
    if (taskListener != null) {
      taskListener.connectChange(networkState);
    }
  }

  public void deleteCalendarEvent(Context context, String id) {
    // "cache_calendar" maps an event id to its title; the calendar entry is deleted by title, and
    // nothing happens when the map or the id is missing.
    JSONObject read = CacheManager.getInstance(context, "STAND_SDK").read("cache_calendar");
    if (null == read) {
      return;
    }
    boolean has = read.has(id);
    if (has) {
      String title = read.optString(id);
      CalendarReminderUtils.deleteCalendarEvent(context, title);
    }
  }

  public void deleteCalendarEventBatch(Context context) {
    if (taskListener != null) {
      taskListener.deleteCalendarEventBatch();
    }
  }

  public void deleteCalendarRetainToday() {
    if (taskListener != null) {
      taskListener.deleteCalendarRetainToday();
    }
  }

  public void finishDetail() {
    if (taskListener != null) {
      taskListener.finishDetail();
    }
  }

  public String getAppid() {
    return CacheManager.getInstance(mContext, "STAND_SDK").read("cache_appid", "");
  }

  public void getCalendaInfo(Context context, String tag) {
    if (taskListener != null) {
      taskListener.getCalendaInfo(context, tag);
    }
  }

  public String getCalendarCookie() {
    // Defaults to "0", the same value setCalendarCookie stores for empty input.
    return CacheManager.getInstance(mContext, "STAND_SDK").read("cache_openSubmit", "0");
  }

  public void getCalendarPower() {
    if (taskListener != null) {
      taskListener.getCalendarPower();
    }
  }

  public String getCalorie() {
    int weight = CacheManager.getInstance(mContext, "STAND_SDK").read("cache_weight", 50);
    // Evaluated left to right in float, e.g. 10000 steps at weight 50: 0.0006*10000=6, /4=1.5,
    // *60=90, *14=1260, *50=63000, /200=315, so "315".
    int calorie = (int) (0.0006f * getIntradayStep() / 4 * 60 * 14 * weight / 200.0f);
    Log.d(TAG, "calorie=========" + calorie );
    return calorie + "";
  }

  public String getDietUrl() {
    return CacheManager.getInstance(mContext, "STAND_SDK").read("cache_dieturl", "");
  }

  public String getDistance() {
    // Each step counts as 0.0006, e.g. 10000 steps give 6.0, formatted as "6.00".
    float distance = 0.0006f * getIntradayStep();

    String dis = new DecimalFormat("0.00").format(distance);
    // Fewer than 9 steps round to "0.00" and are reported as "0.01" instead, so even zero steps
    // yield "0.01".
    if (dis.equals("0.00")) {
      return "0.01";
    }
    Log.d(TAG, "distance=========" + dis );
    return dis;
  }

  public boolean getGuideStatus() {
    return CacheManager.getInstance(mContext, "STAND_SDK").read("isNeedUserGuide", false);
  }

  //当天步数 = 传感器累计步数 - 当天第一次记录的累计步数
  public int getIntradayStep() {
    // Example: a baseline of 12000 saved at the day's first callback and a current total of 15000
    // give 3000 steps today.
    int baseStep = CacheManager.getInstance(mContext, "STAND_SDK").read("step", 0);
    Log.d(TAG, "第一次保存步数========================" + baseStep);
    Log.d(TAG, "今天步数为========================" + (totalStep - baseStep));
    return totalStep - baseStep;
  }

  public void getMoudleData(String actionCode) {
    // Takes the action code directly, unlike modelJumpRefresh, which extracts it from JSON.
    taskListener.modelJumpRefresh(actionCode);
  }

  public void getOrderInfo(StandDataCallback dataCallback) {
    // Without a network the callback gets -1 and no request is sent.
    if (Util.chackNetStatus(mContext)) {
      Map<String, String> mapHeader = new HashMap<>();
      long timeMillis = System.currentTimeMillis();
      mapHeader.put("authAppid", getAppid());
      mapHeader.put("authProfileId", getProfileId());
      mapHeader.put("authTime", timeMillis + "");
      // Signature input is appid, "#miao#", profile id, "#health#", the same millisecond time sent
      // as authTime, and a fixed suffix, hashed with MD5Utils.parseStrToMd5U32.
      String authSign = getAppid() + "#miao#" + getProfileId() + "#health#" + timeMillis + "SIGN_SALT_PLACEHOLDER";
      mapHeader.put("authSign", MD5Utils.parseStrToMd5U32(authSign));

      Map<String, String> mapBody = new HashMap<>();
      mapBody.put("appId", getAppid());

      // The raw response body goes to the caller unparsed.
      UrlHttpUtil.post(Urls.getPlanOrderInfoUrl(), mapBody, mapHeader, new CallBackUtil.CallBackString() {
        @Override
        public void onFailure(int code, String errorMessage) {
          dataCallback.onFailure(code, errorMessage);
        }

        @Override
        public void onResponse(String response) {
          dataCallback.onSuccess(response);
        }
      });
    } else {
      dataCallback.onFailure(-1, "网络异常，请稍后再试");
    }
  }

  public void getPermission(String resource) {
    if (taskListener != null) {
      taskListener.getPermission(resource);
    }
  }

  public String getPhotoUrl() {
    return CacheManager.getInstance(mContext, "STAND_SDK").read("cache_photo_url", "").trim();
  }

  public String getProfileId() {
    return CacheManager.getInstance(mContext, "STAND_SDK").read("cache_profile_id",
      "").trim();
  }

  public void getSportData(StepDataCallback callback) {
    if (stepListener != null) {
      stepListener.getStepData(callback);
    }
  }

  public String getSportUrl() {
    return CacheManager.getInstance(mContext, "STAND_SDK").read("cache_sportUrl", "");
  }

  public void getStep() {
    if (taskListener != null) {
      taskListener.getStep();
    }
  }

  public void getTaskInfo(StandDataCallback dataCallback) {
    if (Util.chackNetStatus(mContext)) {
      Map<String, String> mapHeader = new HashMap<>();
      long timeMillis = System.currentTimeMillis();
      mapHeader.put("authAppid", getAppid());
      mapHeader.put("authProfileId", getProfileId());
      mapHeader.put("authTime", timeMillis + "");
      // Signed the same way as getOrderInfo, but the body also carries profileId.
      String authSign = getAppid() + "#miao#" + getProfileId() + "#health#" + timeMillis + "SIGN_SALT_PLACEHOLDER";
      mapHeader.put("authSign", MD5Utils.parseStrToMd5U32(authSign));

      Map<String, String> mapBody = new HashMap<>();
      mapBody.put("appId", getAppid());
      mapBody.put("profileId", getProfileId());

      UrlHttpUtil.post(Urls.getCompleteOutlineUrl(), mapBody, mapHeader, new CallBackUtil.CallBackString() {
        @Override
        public void onFailure(int code, String errorMessage) {
          dataCallback.onFailure(code, errorMessage);
        }

        @Override
        public void onResponse(String response) {
          dataCallback.onSuccess(response);
        }
      });
    } else {
      dataCallback.onFailure(-1, "网络异常，请稍后再试");
    }
  }

  public String getTaskUrl() {
    return CacheManager.getInstance(mContext, "STAND_SDK").read("cache_taskUrl", "");
  }

  public String getTipUrl() {
    return tipUrl;
  }

  public AudioManager getmAudioManger() {
    return mAudioManger;
  }

  public String getmUrl() {
    return mUrl;
  }

  public void initAudio() {
    String dir = mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/mjk_recorder_audios";
    mAudioManger = AudioManager.getInstance(dir);
    // Registering this object means wellPrepared is called when AudioManager finishes preparing.
    mAudioManger.setOnAudioStateListener(this);
  }

  public void insideSDKSetting(Context mContext) {
    // Context is stored first because initAudio and initStep both read mContext.
    this.mContext = mContext;
    TaskToast.init(mContext);
    initAudio();
    initStep(mContext);
  }

  public void isNeedUserGuide(boolean isNeedUserGuide) {
    CacheManager cacheManager = CacheManager.getInstance(mContext, "STAND_SDK");
    cacheManager.save("isNeedUserGuide", isNeedUserGuide);
  }

  public void js4photo(String cacheKey) {
    if (taskListener != null) {
      taskListener.toTakePhone(cacheKey);
    }
  }

  public void jumpMoudle(String s) {

  }

  public void loadFile(String fileUrl) {

    String dir = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/miaosdk";
    // Every download goes to the same file name in the app's external movies folder, and the
    // outcome is only logged.
    UrlHttpUtil.downloadFile(fileUrl, new CallBackUtil.CallBackFile(dir, "haha.mp4") {
      @Override
      public void onFailure(int errorCode, String errorMessage) {
        Log.d(TAG, "下载失败=====" + errorCode + "errorMessage============" + errorMessage);
      }

      @Override
      public void onResponse(File file) {
        Log.d(TAG, "下载成功=====" + file.getAbsolutePath());
      }
    });
  }

  public void loadImage(String taskId) {
    if (taskListener != null) {
      taskListener.loadImage(taskId);
    }
  }

  public void login(String profileId, String loginType) {

    // Without a network the method returns silently: no request, callback or toast.
    if (Util.chackNetStatus(mContext)) {

      ACTION = "login";

      Map<String, String> mapHeader = new HashMap<>();
      long timeMillis = System.currentTimeMillis();
      mapHeader.put("authAppid", getAppid());
      // Uses the profileId argument rather than the cached one, since the cache is only updated
      // from the reply.
      mapHeader.put("authProfileId", profileId);
      mapHeader.put("authTime", timeMillis + "");
      String authSign = getAppid() + "#miao#" + profileId + "#health#" + timeMillis + "SIGN_SALT_PLACEHOLDER";
      mapHeader.put("authSign", MD5Utils.parseStrToMd5U32(authSign));

      Map<String, String> mapBody = new HashMap<>();
      mapBody.put("appId", getAppid());
      mapBody.put("identity", profileId);
      mapBody.put("loginType", loginType);

      // This object is the callback, so the reply arrives in onResponse with ACTION already set.
      UrlHttpUtil.post(Urls.getLoginUrl(), mapBody, mapHeader, this);
    }
  }

  public void mediaPlayerStart(String cacheKey) {
    // The cache key maps to a stored audio path, which is empty when nothing is saved under that
    // key.
    String audio = CacheManager.getInstance(mContext, "STAND_SDK").read(cacheKey, "");
    MediaPlayerManager.getInstance().setAudioPath(audio);
    MediaPlayerManager.getInstance().start();
    MediaPlayerManager.getInstance().setListener(taskListener);
  }

  public void mediaPlayerStop() {
    MediaPlayerManager.getInstance().stop();
  }

  public void modelJumpRefresh(String json) {
    if (taskListener != null) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        // optString returns "" when actionCode is absent; invalid JSON is only printed, and the
        // listener is not called.
        String actionCode = jsonObject.optString("actionCode");
        taskListener.modelJumpRefresh(actionCode);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onFailure(int code, String errorMessage) {
    // The progress is cancelled and a toast shown only when a data listener is registered.
    if (dataListener != null) {
      dataListener.cancleProgress();
      TaskToast.showToast("网络异常，请稍后再试");
    }
  }

  @Override
  public void onResponse(String response) {

    Log.d(TAG, "获取到的请求数据为=====" + response);

    if (dataListener != null) {
      dataListener.cancleProgress();
    }

    JSONObject jsonObject = null;

    try {
      jsonObject = new JSONObject(response);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Null here means the response body was not valid JSON.
    if (jsonObject == null) {
      TaskToast.showToast("数据格式异常");
    } else {
      // Only login replies are processed; a reply without "data" or "moduleUrl" returns before
      // anything is cached.
      if (ACTION.equals("login")) {

        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
          return;
        }
        JSONObject moduleUrl = data.optJSONObject("moduleUrl");
        if (moduleUrl == null) {
          return;
        }
        String dietUrl = moduleUrl.optString("dietUrl");
        String sportUrl = moduleUrl.optString("sportUrl");
        String taskUrl = moduleUrl.optString("taskUrl");
        String profileId = data.optString("profileId");
        int loginType = data.optInt("loginType");

        // These keys feed getProfileId, the module URL getters and the loginType and profileId
        // cookies set by StandCookieManager.
        CacheManager.getInstance(mContext, "STAND_SDK").save("cache_profile_id", profileId);
        CacheManager.getInstance(mContext, "STAND_SDK").save("cache_loginType", loginType);
        CacheManager.getInstance(mContext, "STAND_SDK").save("cache_dieturl", dietUrl);
        CacheManager.getInstance(mContext, "STAND_SDK").save("cache_sportUrl", sportUrl);
        CacheManager.getInstance(mContext, "STAND_SDK").save("cache_taskUrl", taskUrl);
      }

    }
  }

  public void prepareAudio() {
    // Requires initAudio to have run, since it uses mAudioManger without a null check.
    mAudioManger.prepareAudio();
  }

  public void saveSteps() {

  }

  public void setCalendarCookie(String cookie) {

    // Null or empty input becomes "0"; the value is sent as the openSubmit cookie by
    // StandCookieManager.synCookies.
    if (TextUtils.isEmpty(cookie)) {
      cookie = "0";
    }

    CacheManager.getInstance(mContext, "STAND_SDK").save("cache_openSubmit", cookie);
  }

  public void setDataListener(SDKInterface.Data dataListener) {
    this.dataListener = dataListener;
  }

  public void setDebug(boolean isTest) {
    Urls.setUseTestServer(isTest);
  }

  public void setListener(SDKInterface listener) {
    this.listener = listener;
  }

  public void setProfileId(String profileId, String loginType) {
    // Only starts login; the cached profile id changes once the reply is handled.
    login(profileId, loginType);
  }

  public void setStepDataListener(StepDataInterface stepListener) {
    this.stepListener = stepListener;
  }

  public void setTaskListener(SDKInterface.Task taskListener) {
    this.taskListener = taskListener;
  }

  public void shareAfter() {
    if (taskListener != null) {
      taskListener.shareAfter();
    }
  }

  public void showRobot() {
    if (taskListener != null) {
      taskListener.showRobot();
    }
  }

  public void swithToBack() {
    if (taskListener != null) {
      taskListener.swithToBack();
    }
  }

  public void swithToShow() {
    if (taskListener != null) {
      taskListener.swithToShow();
    }
  }

  public void transmit(String cacheKey) {
    taskListener.transmitAudio(cacheKey);
  }

  public void uploadAImageAddress(String imagePath, String address) {
    if (taskListener != null) {
      taskListener.uploadAImageAddress(imagePath, address);
    }
  }

  public void uploadImage(String path) {
    if (taskListener != null) {
      taskListener.uploadImage(path);
    }
  }

  @Override
  public void wellPrepared() {
    Log.d(TAG, "录音准备工作已完成");
  }
}
