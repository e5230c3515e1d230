/*
 * Checks the host plugin path. AppProxy.onCreate starts both Standardization and
 * MiaoTaskSDKManager. MiaoHealthModule.jumpMiaoUrl takes options isTask, userId and page. With
 * isTask set it logs into the task SDK and opens TaskShowActivity; otherwise it registers the user
 * and opens BrisaVanStandardizationActivity on the page, with the open app id and user id
 * appended. module gives each call a new module bound to a context through a WXSDKInstance, and
 * options builds the fastjson argument. The last test asks the package manager whether the WeChat
 * entry activities are exported.
 */
package com.garrenix.huikang;

import android.app.Activity;
import testsupport.Singletons;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.jalvovio.core.lib.commons.Constants;

import com.alibaba.fastjson.JSONObject;
import com.brisavan.util.BrisaVanStandardizationActivity;
import com.brisavan.util.Standardization;
import com.garrenix.huikang.application.MyApplication;
import com.garrenix.huikang.plugin.AppProxy;
import com.garrenix.huikang.plugin.MiaoHealthModule;
import com.pelvinix.TaskShowActivity;
import com.pelvinix.Urls;
import com.pelvinix.audio.AudioManager;
import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.manager.StandCookieManager;
import com.pelvinix.step.SensorUtil;
import com.pelvinix.utils.CacheManager;
import com.taobao.weex.WXSDKInstance;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;

import stubserver.StandInServer;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent started;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    private MiaoHealthModule module(Context context) {
        MiaoHealthModule module = new MiaoHealthModule();
        module.mWXSDKInstance = new WXSDKInstance(context);
        return module;
    }

    private static JSONObject options(boolean isTask, String userId, String page) {
        return JSONObject.parseObject("{}").fluentPut("isTask", isTask).fluentPut("userId", userId).fluentPut("page", page);
    }

    @Test
    public void appStartInitialisesBothSdks() throws Exception {
        // The singleton outlives earlier tests in this JVM: start it afresh as in a new process.
        Singletons.drop(Standardization.class);
        // Set to true before onCreate, so the later assertion shows onCreate set it from
        // AppProxy.isDebug.
        Urls.setUseTestServer(true);
        SensorManager sensors = SensorUtil.getInstance().getSensorManager(app);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // The list is copied before unregistering, so removal does not change the list being
        // iterated. Afterwards the only listener is the one onCreate registers.
        for (SensorEventListener l : new ArrayList<>(shadowSensors.getListeners())) {
            sensors.unregisterListener(l);
        }
        // The step counter is added before onCreate, so the SDK finds a sensor to listen to.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowSensors.addSensor(counter);
        assertTrue(app instanceof MyApplication);

        new AppProxy().onCreate(app);

        // The links answer on a network thread, which marks init done once it has saved them all.
        Standardization std = Standardization.getInstance();
        Wait.until(() -> std.isInit());
        assertEquals("https://openapi.vendor.example/pages/index.html", std.getUrlLink(Standardization.URL_LINK_TYPE.HOME_MAIN));
        assertEquals("https://openapi.vendor.example/pages/sport_index.html", std.getUrlLink(Standardization.URL_LINK_TYPE.SPORT_MAIN));
        assertEquals(AppProxy.isDebug, Urls.isUseTestServer());
        MiaoTaskSDKManager sdk = MiaoTaskSDKManager.getInstance();
        String audioDir = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC) + "/mjk_recorder_audios";
        // The audio manager for this directory is the very instance the task SDK holds.
        assertSame(AudioManager.getInstance(audioDir), sdk.getmAudioManger());
        assertEquals(AppProxy.appId, sdk.getAppid());
        assertTrue(StandCookieManager.getInstance().createCookie().contains("appid=" + AppProxy.appId + ";"));
        // The step counter is listened to: today's steps count from the day's first reading.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1000}).setTimestamp(1).build());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{1050}).setTimestamp(2).build());
        assertEquals(50, sdk.getIntradayStep());
    }

    @Test
    public void taskLogsInAndOpensTaskPage() {
        new AppProxy().onCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String previous = null;
        // Two users in turn check that a second login replaces the first user's page and URL.
        for (String user : new String[]{"plugin-task-user-1", "plugin-task-user-2"}) {
            module(activity).jumpMiaoUrl(options(true, user, "task"), null);
            // The page is built before the login answer arrives: the answer makes it load the signed-in user's page.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(TaskShowActivity.class.getName(), intent.getComponent().getClassName());
            TaskShowActivity page = Robolectric.buildActivity(TaskShowActivity.class, intent).setup().get();
            WebView webView = (WebView) ((ViewGroup) page.findViewById(com.tasksdk.miaocloud.R.id.root_rl)).getChildAt(0);
            // A copy of previous that the lambda can capture, since previous itself changes in the
            // loop.
            String before = previous;
            // Waits until the task URL is set and differs from the previous user's, meaning this
            // user's login answer has arrived.
            Wait.until(() -> !MiaoTaskSDKManager.getInstance().getTaskUrl().isEmpty()
                    && !MiaoTaskSDKManager.getInstance().getTaskUrl().equals(before));
            String taskUrl = MiaoTaskSDKManager.getInstance().getTaskUrl();
            assertEquals("https://h5.health-service.example/task/task.html?profileId=" + MiaoTaskSDKManager.getInstance().getProfileId(), taskUrl);
            assertEquals(taskUrl, shadowOf(webView).getLastLoadedUrl());
            assertTrue(CookieManager.getInstance().getCookie(".health-service.example").contains("profileId=" + MiaoTaskSDKManager.getInstance().getProfileId()));
            previous = taskUrl;
        }
        // The login type from AppProxy is stored as an int under the STAND_SDK cache.
        assertEquals(Integer.parseInt(AppProxy.miaoLoginType), CacheManager.getInstance(app, "STAND_SDK").read("cache_loginType", 0));
    }

    @Test
    public void urlPageRegistersOnceThenOpensAtOnce() {
        new AppProxy().onCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String user = "plugin-url-user";
        String page = "https://openapi.vendor.example/pages/index.html";
        // Clearing the token forces a registration, so the first jump has to wait for the network.
        Constants.setUserToken(null, null);
        module(activity).jumpMiaoUrl(options(false, user, page + "?from=host"), null);
        // Nothing starts synchronously; the screen opens only once registration answers.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Wait.until(() -> (started = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(Constants.getOpenId());
        assertEquals(BrisaVanStandardizationActivity.class.getName(), started.getComponent().getClassName());
        String added = "open_appid=" + AppProxy.openAppId + "&user_id=" + user;
        assertEquals(page + "?from=host&" + added, started.getStringExtra("url"));
        assertEquals(AppProxy.openAppSecret, started.getStringExtra("opensecret"));

        // Registered now: a new module opens straight away, without the network.
        module(activity).jumpMiaoUrl(options(false, user, page), null);
        // With a user now registered, the screen starts at once and no Wait is needed.
        assertEquals(page + "?" + added, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // An empty page, or a context that is not an Activity, opens nothing.
        module(activity).jumpMiaoUrl(options(false, user, ""), null);
        module(app).jumpMiaoUrl(options(false, user, page), null);
        module(app).jumpMiaoUrl(options(true, user, page), null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatEntriesAreExportedUnderTheNamesWeChatCalls() throws Exception {
        for (String name : new String[]{"WXEntryActivity", "WXPayEntryActivity"}) {
            // Each entry is looked up under the package's wxapi subpackage, which is where these
            // names are resolved.
            ComponentName component = new ComponentName(app.getPackageName(), app.getPackageName() + ".wxapi." + name);
            assertTrue(app.getPackageManager().getActivityInfo(component, 0).exported);
            assertNotNull(app.getPackageManager().resolveActivity(new Intent().setComponent(component), 0));
        }
    }
}
