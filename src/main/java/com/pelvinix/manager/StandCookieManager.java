/*
 * Builds the device and user identity expected by the service's web pages, either as one
 * semicolon-separated string from createCookie or as separate WebView cookies written by
 * synCookies. setApp must come first: it supplies the Context and appid that the other methods
 * use, and saves the appid to the STAND_SDK cache, where MiaoTaskSDKManager.getAppid reads it.
 * Profile id, login type, guide flag and calendar setting are read from that same cache, so they
 * reflect whatever the login reply and MiaoTaskSDKManager's setters last stored.
 */
package com.pelvinix.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import cn.jalvovio.visitor.MiaoVisitorManager;

import com.pelvinix.utils.CacheManager;
import com.pelvinix.utils.StatusBarUtil;

import java.net.URLEncoder;

public class StandCookieManager {

  private static StandCookieManager instance;
  /**
   * The four %s slots are filled by getUserAgent in order: OS release, model, brand and build
   * incremental.
   */
  private final String LOCALUSERAGENT = "Dalvik/2.1.0 (Linux; U; Android %s; %s %s/%s";
  private String appid;
  private Context mContext;

  private StandCookieManager() {
  }

  public static StandCookieManager getInstance() {
    if (instance == null) {
      instance = new StandCookieManager();
    }
    return instance;
  }

  private int getLoginType() {
    return CacheManager.getInstance(mContext, "STAND_SDK").read("cache_loginType", 0);
  }

  private String getProfileId() {
    return CacheManager.getInstance(mContext, "STAND_SDK").read("cache_profile_id",
      "").trim();
  }

  private String getUserAgent() {
    String model = Build.MODEL;
    if (TextUtils.isEmpty(model)) {
      model = "unknown";
    }
    // Model, brand and incremental are URL-encoded, so a model "Pixel 7" becomes "Pixel+7", while
    // the OS release is inserted as is.
    return String.format(LOCALUSERAGENT, Build.VERSION.RELEASE, URLEncoder.encode(model),
      URLEncoder.encode(Build.BRAND), URLEncoder.encode(Build.VERSION.INCREMENTAL));
  }

  /**
   * Produces name=value pairs each ending in ";", e.g.
   * "gid=...;appid=...;profileid=...;plat=1;...;mfov=...;".
   */
  public String createCookie() {

    StringBuilder sb = new StringBuilder();
    sb.append("gid");
    sb.append("=");
    sb.append(MiaoVisitorManager.getGID(mContext));
    sb.append(";");

    sb.append("appid");
    sb.append("=");
    // appid comes from the value held since setApp, while profile id is read from the cache.
    sb.append(appid);
    sb.append(";");

    sb.append("profileid");
    sb.append("=");
    sb.append(getProfileId());
    sb.append(";");

    sb.append("plat");
    sb.append("=");
    sb.append(1);
    sb.append(";");

    sb.append("sver");
    sb.append("=");
    sb.append(getAppVersion());
    sb.append(";");

    sb.append("sys");
    sb.append("=");
    sb.append(getOSname());
    sb.append(";");

    sb.append("sysver");
    sb.append("=");
    sb.append(getOSversion());
    sb.append(";");

    sb.append("pn");
    sb.append("=");
    // A null result from getAppMetaData is appended as the text "null".
    sb.append(getAppMetaData());
    sb.append(";");

    sb.append("mfo");
    sb.append("=");
    sb.append(getShengChanChangShang());
    sb.append(";");

    sb.append("mfov");
    sb.append("=");
    sb.append(getMobileModelName());
    sb.append(";");

    String cookie = sb.toString();
    Log.d("CookieUtil", "createCookie " + cookie);

    return cookie;
  }

  /**
   * Returns null when the manifest has no meta-data or no COUNTLYSDK_CHANNEL entry, and also after
   * a NameNotFoundException.
   */
  public String getAppMetaData() {
    String msg = null;
    try {
      PackageManager pm = mContext.getPackageManager();
      ApplicationInfo appInfo = null;
      if (pm != null) {
        appInfo = pm.getApplicationInfo(mContext.getPackageName(),
          PackageManager.GET_META_DATA);
        if (appInfo != null && appInfo.metaData != null) {
          Object obj = appInfo.metaData.getString("COUNTLYSDK_CHANNEL");
          if (obj != null) {
            msg = obj.toString();
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return msg;
  }

  public String getAppVersion() {
    // Returns null before setApp has supplied a Context, the versionCode as decimal text on
    // success, and "" if the lookup throws.
    if (mContext == null) {
      Log.e("TaskDeviceUtil", "TaskDeviceUtil is not new class");
      return null;
    } else {
      try {
        PackageInfo packageInfo = mContext
          .getPackageManager()
          .getPackageInfo(mContext.getPackageName(),
            0);
        return "" + packageInfo.versionCode;
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    }
    return "";
  }

  public String getMobileModelName() {
    String model = Build.MODEL;
    if (TextUtils.isEmpty(model)) {
      model = "unknown";
    }
    return URLEncoder.encode(model);
  }

  public String getOSname() {
    return "android";
  }

  public String getOSversion() {
    return Build.VERSION.RELEASE;
  }

  public String getShengChanChangShang() {
    // Returns "unknown" when Build.MODEL is empty; otherwise the URL-encoded Build.MANUFACTURER.
    if (TextUtils.isEmpty(Build.MODEL)) {
      return "unknown";
    }
    return URLEncoder.encode(Build.MANUFACTURER);
  }

  public void setApp(Context context, String appid) {

    this.mContext = context;
    this.appid = appid;
    CacheManager.getInstance(mContext, "STAND_SDK").save("cache_appid", appid);
  }

  public void synCookies(Activity activity) {
    synCookies(activity, null);
  }

  /**
   * Writes each identity field as its own cookie for the same domain, so pages loaded afterwards
   * receive them.
   */
  public void synCookies(Activity activity, WebView webView) {
    try {
      CookieSyncManager.createInstance(mContext);
      CookieManager cookieManager = CookieManager.getInstance();
      // setAcceptThirdPartyCookies exists only from API 21, and it needs a WebView, so it is
      // skipped when none is passed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        if (webView != null) {
          cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
      }
      cookieManager.setAcceptCookie(true);
      cookieManager.setCookie(".health-service.example", "appid" + "=" + appid);
      cookieManager.setCookie(".health-service.example", "plat" + "=" + "1");
      cookieManager.setCookie(".health-service.example", "mfo" + "=" + getShengChanChangShang());
      cookieManager.setCookie(".health-service.example", "mfov" + "=" + getMobileModelName());
      // Reads the cached "pn" value, defaulting to "", rather than the manifest value used by
      // createCookie.
      cookieManager.setCookie(".health-service.example", "pn" + "=" + CacheManager.getInstance(mContext, "STAND_SDK").read("pn", ""));
      cookieManager.setCookie(".health-service.example", "sys" + "=" + getOSname());

      cookieManager.setCookie(".health-service.example", "loginType" + "=" + getLoginType());
      cookieManager.setCookie(".health-service.example", "profileId" + "=" + getProfileId());
      cookieManager.setCookie(".health-service.example", "isNotchScreen" + "=" + StatusBarUtil.hasNotchScreen(activity));
      cookieManager.setCookie(".health-service.example", "isNeedUserGuide" + "=" + CacheManager.getInstance(mContext, "STAND_SDK").read("isNeedUserGuide", false));
      cookieManager.setCookie(".health-service.example", "photo_url" + "=" + CacheManager.getInstance(mContext, "STAND_SDK").read("cache_photo_url", ""));
      cookieManager.setCookie(".health-service.example", "openSubmit" + "=" + CacheManager.getInstance(mContext, "STAND_SDK").read("cache_openSubmit", "0"));
      // Flushes the cookies written above through the legacy sync manager created at the start.
      CookieSyncManager.getInstance().sync();
    } catch (Throwable t) {
      t.printStackTrace();
      Log.d("cookie", "sync cookie failed");
    }
  }
}
