/*
 * Hosts a full-screen WebView that shows a task page and serves as the native side of that page's
 * script bridge. The page reaches native code through a JsToJava object built with this activity,
 * and the activity also registers itself with MiaoTaskSDKManager as task and data listener. Each
 * SDKInterface callback here answers by running a named page function through
 * loadUrl("javascript:..."), often after a PermissionsUtils check that ends in passPermissons or
 * forbitPermissons. Camera requests open TaskCustomCameraActivity and come back through
 * onActivityResult, where the photo is Base64-encoded for the page; cacheKey carries the cache key
 * across that round trip.
 */
package com.pelvinix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvinix.audio.AudioRecordManager;
import com.pelvinix.camera.TaskCustomCameraActivity;
import com.pelvinix.interfaces.JsToJava;
import com.pelvinix.interfaces.SDKInterface;
import com.pelvinix.interfaces.StepDataCallback;
import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.manager.StandCookieManager;
import com.pelvinix.receiver.NetWorkChangReceiver;
import com.pelvinix.utils.CacheManager;
import com.pelvinix.utils.CalendarReminderUtils;
import com.pelvinix.utils.ImageUtils;
import com.pelvinix.utils.MyTimeUtil;
import com.pelvinix.utils.PermissionsUtils;
import com.pelvinix.utils.SDKTimeUtil;
import com.pelvinix.utils.StatusBarUtil;
import com.pelvinix.utils.TaskToast;
import com.pelvinix.utils.Util;
import com.tasksdk.miaocloud.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TaskShowActivity extends Activity implements SDKInterface.Task, SDKInterface.Data, StepDataCallback {
    private WebView webView;
    /**
     * Set by toTakePhone and read in onActivityResult for request 16777216, where the returned
     * photo path is cached under it in the "STAND_SDK" cache.
     */
    private String cacheKey; //图片缓存key
    private String modelJump;
    private NetWorkChangReceiver networkReceiver;
    private ProgressBar progressBar;
    /**
     * Reread from the intent on every loadStartUrl call; while true, onProgressChanged drives
     * progressBar, and it drops to false once a load reaches 100.
     */
    private boolean showProgress;
    private GifImageView robotImage;
    private View robotView;
    private View emptyView;
    /**
     * Created in showRobot; onDestroy stops and recycles it when it is set.
     */
    private GifDrawable robotDrawable;


    /**
     * 把图片进行64位编码
     *
     * @param path 图片路径
     */
    public static String encodeImagePathToBase64(String path) throws Exception {
        // Any exception from ImageUtils propagates; every caller in this class catches it and only
        // prints the stack trace, so the page receives no call.
        return ImageUtils.bitmapToString(path);
    }

    private void sendImageToJs(final String imagePath, final String address) {
        // The encoding and the page call both run inside a runnable posted to the WebView's queue.
        // The image path and the address are passed to uploadAImageAddress as two single-quoted
        // string arguments.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String base64Img = encodeImagePathToBase64(imagePath);
                    webView.loadUrl("javascript:uploadAImageAddress('" + base64Img + "','" + address + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void registerNetworkReceiver() {
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        networkReceiver = new NetWorkChangReceiver();
        //注册监听网络
        IntentFilter intentFilter = new IntentFilter();
        // Wi-Fi state, network state and connectivity broadcasts all go to the one receiver.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * 加载url信息
     */
    private void loadStartUrl() {
        //放入cookie
        StandCookieManager.getInstance().synCookies(this, webView);
        //加载地址
        showProgress = getIntent().getBooleanExtra("showProgress", false);
        // Cookies are synced before any load. Each call also resets showProgress from the intent,
        // so onCreate, onNewIntent and cancleProgress all get fresh extras. URL choice:
        // "nutritionIndex" loads the diet URL and "sportIndex" the sport URL. Any string starting
        // with "http" loads as given. Anything else, including null or empty, loads the task URL.
        // For example, "sport" falls through to the task URL.
        String loadUrl = getIntent().getStringExtra("url");
        // Null after onDestroy, so a late call does nothing.
        if (webView != null) {
            if (!TextUtils.isEmpty(loadUrl) && "nutritionIndex".equals(loadUrl)) {
                webView.loadUrl(MiaoTaskSDKManager.getInstance().getDietUrl());
            } else if (!TextUtils.isEmpty(loadUrl) && loadUrl.equals("sportIndex")) {
                webView.loadUrl(MiaoTaskSDKManager.getInstance().getSportUrl());
            } else if (!TextUtils.isEmpty(loadUrl) && loadUrl.startsWith("http")) {
                webView.loadUrl(loadUrl);
            } else {
                webView.loadUrl(MiaoTaskSDKManager.getInstance().getTaskUrl());
            }
        }
    }

    private void initViews() {
        RelativeLayout sdk_rl = (RelativeLayout) findViewById(R.id.root_rl);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is built in code rather than taken from the layout, then added to root_rl
        // filling it; it is torn down by hand in onDestroy.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(layoutParams);
        sdk_rl.addView(webView);

        robotView = findViewById(R.id.rl_gif);
        robotImage = (GifImageView) findViewById(R.id.gif_image);
        emptyView = findViewById(R.id.sdk_empty);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // webView must already be assigned here, because configureWebView reads its settings and
        // installs the script interface on it.
        configureWebView();

        // This client only logs each page start; navigation and page-finish handling stay at
        // WebViewClient defaults.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("huang", "加载地址url===============" + url);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: with showProgress true, a progress of 40 shows the bar at 40; a
                // progress of 100 hides it and clears the flag, so later navigations show no bar
                // until loadStartUrl reads a true extra again.
                if (showProgress) {
                    Log.d("huang", "newProgress===============" + newProgress);
                    if (100 == newProgress) {
                        showProgress = false;
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    protected void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // 是否可用JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setTextZoom(100);//系统字体百分比改变WebView字体显示
        // The cache mode is chosen once, when configureWebView runs from initViews. Online, it
        // uses normal caching; offline, it reads only cached content. A later connectivity change
        // does not update it.
        if (Util.chackNetStatus(this)) {//LOAD_DEFAULT  确保了cache的使用，使用cache
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);// 根本不访问网络，只读取缓存区内容
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAppCacheEnabled(true);
        //配置好缓存路径
        int appCacheMaxSize = 1024 * 1024 * 8;
        // The app cache lives in the app's private "cache" directory, with a limit of 1024 * 1024
        // * 8 bytes, which is 8 MB.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        //应用可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheMaxSize(appCacheMaxSize);
        // DOM storage and databases are enabled so the page can keep its own state between loads.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //不显示滚动条
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Media may start playing without a user tap on API 17 and above.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        //设置webviwe 的js映射接口
        webView.addJavascriptInterface(new JsToJava(this), "JavaScriptInterface");

        //设置是否加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Images load on their own from KitKat up; on older versions automatic image loading
            // is turned off.
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

    }

    /**
     * Rebuilds the reminders in the calendar named "标准" once calendar permission passes. First it
     * deletes every event in that calendar, so repeated calls replace events rather than add
     * duplicates. Then it adds one event per day from dayNum through period, and each event's
     * title comes from data. Finally it caches the mapping from day to title and tells the page
     * through NATIVE_Handler_listenRemind.
     */
    @Override
    public void addCalendarEvent(final int currentDay, final int period, final long timeStamp, final JSONArray data) {
        String[] requestPermissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions(this, requestPermissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                String calendarName = "标准";
                //有权限
                CalendarReminderUtils.deleteCalendarEventBatch(TaskShowActivity.this, calendarName);
                JSONObject mJsonObject = new JSONObject();
                //保存日历日期事件缓存的键值对
                String todayStr = System.currentTimeMillis() + "";
                int dayNum = currentDay;
                // If timeStamp does not fall on today's date, per SDKTimeUtil.isSameData, the
                // first day added moves one day forward.
                if (!SDKTimeUtil.isSameData(todayStr, timeStamp + "")) {
                    dayNum++;
                }
                // Example: with currentDay 3 and period 5 on the same date, i runs 3, 4, 5. It
                // reads data[1], data[2] and data[3], and passes offsets 0, 1 and 2 to getOldDate.
                // On a different date, i runs 4 and 5, reads data[1] and data[2], and passes
                // offsets 1 and 2. data[0] is never read. If dayNum exceeds period, no event is
                // added and an empty object is cached.
                for (int i = dayNum; i <= period; i++) {
                    String belongJump = "";
                    try {
                        belongJump = data.getString(i - dayNum + 1);
                        mJsonObject.put(i + "", belongJump);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Long startTime = MyTimeUtil.String3mLong(CalendarReminderUtils.getOldDate(i - currentDay, timeStamp));
                    CalendarReminderUtils.addCalendarEvent(getApplicationContext(), belongJump, calendarName, startTime, 0);
                    Log.d("huang", "添加日历时间成功===");
                }
                //提前缓存键值对，方便完成时根据返回值来取出belongJump
                CacheManager.getInstance(TaskShowActivity.this, "STAND_SDK").saveJsonObject("cache_calendar", mJsonObject);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("huang", "时间戳===" + timeStamp);
                        webView.loadUrl("javascript:NATIVE_Handler_listenRemind('" + timeStamp + "')");
                    }
                });
                Log.d("huang", "日历权限成功===");
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "日历权限失败===");
            }
        });
    }


    @Override
    public void swithToShow() {
        if (webView != null) {
            // Tells the page that the app came to the foreground; swithToBack below is the
            // matching background signal.
            webView.loadUrl("javascript:swithToShow()");
        }
    }

    @Override
    public void swithToBack() {
        Log.d("huang", "切换到后台");
        if (webView != null) {
            webView.loadUrl("javascript:swithToBack()");
        }
    }

    @Override
    public void modelJumpRefresh(String refresh) {
        // Only stored in modelJump.
        modelJump = refresh;
    }

    @Override
    public void finishDetail() {
        finish();
    }

    @Override
    public void clearPageStack() {
        if (webView != null) {
            // Posted so that clearHistory runs on the WebView's queue. Afterwards canGoBack is
            // false, so the next back press in onKeyDown finishes the activity.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            });
        }
    }

    @Override
    public void audioStart() {//判断录音权限
        String[] audioPermissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsUtils.getInstance().chekPermissions2(this, audioPermissions, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                // prepareAudio runs before getmAudioManger().startRecord(), so recording starts on
                // a freshly prepared recorder.
                MiaoTaskSDKManager.getInstance().prepareAudio();
                MiaoTaskSDKManager.getInstance().getmAudioManger().startRecord();
            }

            @Override
            public void forbitPermissons() {
                if (webView != null) {
                    // When permission is refused, cancelTap lets the page drop out of its
                    // recording state.
                    webView.loadUrl("javascript:cancelTap()");
                }
            }
        });
    }

    @Override
    public void completeAudio() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Signals the page that audio has ended; shareAfter below works the same
                        // way for sharing.
                        webView.loadUrl("javascript:xAudioEnded()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void shareAfter() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl("javascript:shareAfter()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void connectChange(String connectType) {
        Log.d("huang", "传递给h5的网络状态为" + connectType);
        if (webView != null) {
            // connectType is placed inside single quotes, so the page's isWifi receives it as a
            // string.
            webView.loadUrl("javascript:isWifi('" + connectType + "')");
        }
    }

    @Override
    public void getCalendarPower() {
        String[] requestPermission = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions2(this, requestPermission, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:noticeH5Power(1)");
                        }
                    });
                }

            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "getCalendarPower==================日历权限失败===");
                if (webView != null) {
                    webView.loadUrl("javascript:noticeH5Power(0)");
                }
            }
        });
    }

    @Override
    public void getCalendaInfo(Context context, final String tag) {
        String[] requestCalendarPermission = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions2(this, requestCalendarPermission, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                //有权限
                final String calendaInfo = CalendarReminderUtils.getCalendaInfo(TaskShowActivity.this, tag);
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                webView.loadUrl("javascript:get_Native_Calendar('" + calendaInfo + "')");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "日历权限失败===");
            }
        });
    }

    @Override
    public void deleteCalendarEventBatch() {
        String[] requestCalendarPermission = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions(this, requestCalendarPermission, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                String calendarName = "标准";
                // Removes every event in the "标准" calendar that addCalendarEvent fills.
                CalendarReminderUtils.deleteCalendarEventBatch(TaskShowActivity.this, calendarName);
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "日历权限失败===");
            }
        });
    }

    @Override
    public void deleteCalendarRetainToday() {
        String[] requestCalendarPermission = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions(this, requestCalendarPermission, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                String calendarName = "标准";
                // Same calendar as deleteCalendarEventBatch, but
                // CalendarReminderUtils.deleteCalendarRetainToday is called, which by its name
                // keeps today's event.
                CalendarReminderUtils.deleteCalendarRetainToday(TaskShowActivity.this, calendarName);
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "日历权限失败===");
            }
        });
    }

    @Override
    public void uploadImage(String path) {
        String[] requestCameraPermission = {Manifest.permission.CAMERA};
        PermissionsUtils.getInstance().chekPermissions2(this, requestCameraPermission, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Intent mIntent = new Intent(TaskShowActivity.this, TaskCustomCameraActivity.class);
                // Request 16777217 marks this camera launch in onActivityResult, where the photo
                // goes to uploadImageAddress and is not cached. toTakePhone uses 16777216 instead.
                startActivityForResult(mIntent, 16777217);
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "相机权限失败===");
            }
        });

    }

    @Override
    public void getPermission(final String per) {
        // Runs only on API 23 and above; on older versions nothing is checked and the page gets no
        // scopeListHandler call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = {Manifest.permission.RECORD_AUDIO};
            // "camera" checks CAMERA; any other value of per checks RECORD_AUDIO, for example
            // "mic". The page hears back through scopeListHandler(per, '1') when granted and
            // scopeListHandler(per, '0') when refused.
            if (per.equals("camera")) {
                permission = new String[]{Manifest.permission.CAMERA};
            }
            PermissionsUtils.getInstance().chekPermissions(this, permission, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:scopeListHandler('" + per + "','1')");
                            }
                        });
                    }
                }

                @Override
                public void forbitPermissons() {
                    //传递给h5
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:scopeListHandler('" + per + "','0')");
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void getStep() {
        // The page can receive setStepNum twice: once through this callback with the host's step
        // count, whenever getSportData delivers it, and once from the intraday count posted just
        // below.
        MiaoTaskSDKManager.getInstance().getSportData(new StepDataCallback() {
            @Override
            public void setData(int step) {
                Log.d("huang", "获取宿主步数===" + step);
                webView.loadUrl("javascript:setStepNum(" + step + ")");
            }
        });
        //现在就可以使用
        final int intradayStep = MiaoTaskSDKManager.getInstance().getIntradayStep();
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:setStepNum(" + intradayStep + ")");
                }
            });
        }
    }

    @Override
    public void loadAudio(final String audioPath, final String cacheKey) {
        //加载声音
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The path is cached under cacheKey before encoding, so transmitAudio can find
                    // this file by the same key later even if encoding fails here.
                    CacheManager.getInstance(TaskShowActivity.this, "STAND_SDK").save(cacheKey, audioPath);//存储在本地
                    try {
                        String base64Audio = ImageUtils.encodeBase64File(audioPath);
                        webView.loadUrl("javascript:getTapUrl('" + base64Audio + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure to read or encode the file ends in this toast asking the
                        // user to confirm that recording permission is on.
                        TaskToast.showToast("请确认录音权限开启");
                    }
                }
            });
        }
    }

    //读取语音在本地的
    @Override
    public void transmitAudio(final String cacheKey) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A non-empty key sends the cached file for that key to getTapUrl. A null
                        // or empty key instead sends the recorder's current file to a different
                        // page function, aiGetTapUrl.
                        if (!TextUtils.isEmpty(cacheKey)) {
                            String filePath = CacheManager.getInstance(TaskShowActivity.this, "STAND_SDK").read(cacheKey, "");
                            String base64Audio = ImageUtils.encodeBase64File(filePath);
                            webView.loadUrl("javascript:getTapUrl('" + base64Audio + "')");
                        } else {
                            String aiAudioPath = AudioRecordManager.getInstance().getCurrentFilePath();
                            String base64AiAudio = ImageUtils.encodeBase64File(aiAudioPath);
                            //传给js
                            webView.loadUrl("javascript:aiGetTapUrl('" + base64AiAudio + "')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //加载图片
    @Override
    public void loadImage(final String cacheKey) {
        //加载图片
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the path cached by onActivityResult or loadAudio, with "" as the
                    // default, and answers through getPhotoUrl, the same function that a fresh
                    // photo uses.
                    String cacheJPG = CacheManager.getInstance(TaskShowActivity.this, "STAND_SDK").read(cacheKey, "");
                    try {
                        String base64Img = ImageUtils.encodeBase64File(cacheJPG);
                        webView.loadUrl("javascript:getPhotoUrl('" + base64Img + "')");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void uploadAImageAddress(final String imagePath, final String address) {
        // On API 23 and above the image is sent only after READ_EXTERNAL_STORAGE passes, and a
        // refusal sends nothing; older versions send it straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] requestStoragePermission = {Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionsUtils.getInstance().chekPermissions(this, requestStoragePermission, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    sendImageToJs(imagePath, address);
                }

                @Override
                public void forbitPermissons() {

                }
            });
        } else {
            sendImageToJs(imagePath, address);
        }
    }

    //拍照
    @Override
    public void toTakePhone(final String cacheKey) {
        //打开相机拍照
        this.cacheKey = cacheKey;
        // cacheKey is stored before the permission check so that onActivityResult can save the
        // photo under it. The camera is launched with request 16777216.
        String[] cameraPermission = {Manifest.permission.CAMERA};
        PermissionsUtils.getInstance().chekPermissions2(this, cameraPermission, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Intent intent = new Intent(TaskShowActivity.this, TaskCustomCameraActivity.class);
                startActivityForResult(intent, 16777216);
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "相机权限失败===");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read the photo path from the "pathSavePhoto" extra. A branch runs only
        // when data is non-null; resultCode is not examined.
        switch (requestCode) {
            case 16777216:
                if (data != null) {
                    String imagePath = data.getStringExtra("pathSavePhoto");
                    //保存缓存
                    CacheManager.getInstance(this, "STAND_SDK").save(cacheKey, imagePath);
                    try {
                        String base64Img = encodeImagePathToBase64(imagePath);
                        Log.e("huang", "获取到的路径为================" + imagePath);
                        Log.e("huang", "64编码================" + base64Img);
                        if (webView != null) {
                            webView.loadUrl("javascript:getPhotoUrl('" + base64Img + "')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 16777217:
                if (data != null) {
                    String imagePath = data.getStringExtra("pathSavePhoto");
                    try {
                        String base64Img = encodeImagePathToBase64(imagePath);
                        Log.e("huang", "颜色识别获取到的路径为================" + imagePath);
                        Log.e("huang", "颜色识别64编码================" + base64Img);
                        if (webView != null) {
                            // Unlike 16777216, this result is not cached and goes to
                            // uploadImageAddress.
                            webView.loadUrl("javascript:uploadImageAddress('" + base64Img + "')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // The layout must be set before initViews looks up root_rl and the other views.
        setContentView(R.layout.activity_detal);
        //防锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registering before the page loads means manager callbacks can reach this activity as
        // soon as the page runs.
        MiaoTaskSDKManager.getInstance().setTaskListener(this);
        MiaoTaskSDKManager.getInstance().setDataListener(this);
        // Order matters: initViews creates webView, which loadStartUrl needs, and
        // registerNetworkReceiver fills the field that onDestroy unregisters.
        initViews();
        registerNetworkReceiver();
        loadStartUrl();
    }

    public void refresh(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, so that manager callbacks are directed back to this
        // instance whenever it returns to the foreground.
        MiaoTaskSDKManager.getInstance().setTaskListener(this);
        MiaoTaskSDKManager.getInstance().setDataListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from its parent before destroy, then the field is nulled;
            // the null checks in posted runnables and callbacks then skip their work.
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        // Set only after showRobot has run.
        if (robotDrawable != null) {
            robotDrawable.stop();
            robotDrawable.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back walks the WebView's history while any remains; otherwise it closes the
            // activity. Both cases consume the key, and any other key returns false.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that loadStartUrl reads the new url and showProgress
        // extras.
        setIntent(intent);
        loadStartUrl();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to PermissionsUtils, which runs the pending passPermissons or
        // forbitPermissons callback.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void setData(int step) {
        if (webView != null) {
            Log.d("huang","setData===="+step);
            // The step value is quoted, so the page's getModelJump receives it as a string.
            webView.loadUrl("javascript:getModelJump('"+step+"')");
        }
    }

    @Override
    public void setData(String taskId, JSONObject json) {
    }

    @Override
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    //登录返回后（在缓存保存之后）重新加载起始地址
    @Override
    public void cancleProgress() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the WebView's queue: it hides the bar, then reloads the start URL
                    // through loadStartUrl, which syncs cookies again and rereads the intent.
                    progressBar.setVisibility(View.GONE);
                    if (webView != null) {
                        loadStartUrl();
                    }
                }
            });
        }
    }

    @Override
    public void showRobot() {
        if (robotView != null) {
            // Shows the robot view and loads the GIF resource into robotImage. After 3000 ms it
            // hides the view and calls the page's robotOver. The delayed step runs even when the
            // GIF fails to load, so the page still gets robotOver.
            robotView.post(new Runnable() {
                @Override
                public void run() {
                    robotView.setVisibility(View.VISIBLE);
                    try {
                        // A new drawable replaces robotDrawable on each call; onDestroy stops and
                        // recycles whichever one the field holds.
                        robotDrawable=new GifDrawable(getResources(), R.drawable.sdk_robot);

                        robotImage.setImageDrawable(robotDrawable);

                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                    if (webView!=null) {
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                robotView.setVisibility(View.GONE);
                                if (webView != null) {
                                    webView.loadUrl("javascript:robotOver()");
                                }
                            }
                        },3000);
                    }
                }
            });
        }
    }
}
