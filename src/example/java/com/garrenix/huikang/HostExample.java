/*
 * Drives the host side of a launch under Robolectric and prints what it opened. It starts
 * StandInServer, runs AppProxy.onCreate on the application Robolectric builds from the manifest,
 * and gives a new MiaoHealthModule a WXSDKInstance built on a fresh Activity. It then calls
 * jumpMiaoUrl with the options from the example.options property, or with the built-in JSON when
 * that property is absent. The main looper is polled until that Activity starts another screen,
 * whose class and extras are printed. That screen is then built from the same Intent, the looper
 * is driven a while longer, and the url its first WebView last loaded is printed.
 */
package com.garrenix.huikang;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.garrenix.huikang.plugin.AppProxy;
import com.garrenix.huikang.plugin.MiaoHealthModule;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StandInServer;

/**
 * The start: does the uni-app host's part and no more. The app from the manifest, AppProxy.onCreate,
 * the module on an Activity and jumpMiaoUrl with the JSON options given as -Dexample.options; prints
 * the screen that opened and its url or extras. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        StandInServer.start();
        // Without -Dexample.options the default JSON is used; the text must be a JSON object,
        // since JSONObject.parseObject reads it before jumpMiaoUrl.
        String options = System.getProperty("example.options",
                "{\"isTask\":false,\"userId\":\"u1\",\"page\":\"https://openapi.vendor.example/pages/index.html\",\"title\":\"Home\"}");
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("application: " + application.getClass().getName());
        new AppProxy().onCreate(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiaoHealthModule module = new MiaoHealthModule();
        // The module's instance wraps the Activity built above, and that Activity is the one whose
        // started Intents are polled below.
        module.mWXSDKInstance = new WXSDKInstance(activity);
        module.jumpMiaoUrl(JSONObject.parseObject(options), null);
        Intent started = null;
        // Each round idles the main looper, checks for a started screen and sleeps 50 ms if there
        // is none, so the wait lasts at most about 200 × 50 ms = 10 s. Work that finishes late
        // still gets time to start the screen.
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(50);
            }
        }
        // No screen was started within the wait, so there is nothing to build or inspect.
        if (started == null) {
            System.out.println("opened: nothing");
            return;
        }
        System.out.println("opened: " + started.getComponent().getClassName());
        if (started.getExtras() != null) {
            for (String key : started.getExtras().keySet()) {
                System.out.println("  " + key + " = " + started.getExtras().get(key));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        // The screen is built from the started Intent so it sees the same extras, and find takes
        // the first WebView in its decor view, or null.
        WebView page = find(Robolectric.buildActivity(screen, started).setup().get().getWindow().getDecorView());
        // Answers still on the way (the task login) reach the page through the main thread.
        for (int i = 0; i < 40; i++) {
            // Forty rounds of idling plus a 50 ms sleep give queued main-thread work about 2 s to
            // reach the page.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Prints null when the screen has no WebView or has loaded nothing.
        System.out.println("  page loaded: " + (page == null ? null : shadowOf(page).getLastLoadedUrl()));
    }

    /**
     * Depth-first walk: returns the view if it is a WebView, else the first WebView found among
     * its children in child order, or null. A view that is not a ViewGroup fails the loop
     * condition at once.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
