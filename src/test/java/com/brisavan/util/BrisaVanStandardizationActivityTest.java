/*
 * Checks the web screen that Standardization.jumpAction opens. open initialises the SDK through
 * StandardizationTest.init, asks for SLEEP_HISTORY, and builds BrisaVanStandardizationActivity
 * from the Intent that call started. view reaches the MiaoCommonWebView as the first child of the
 * content frame. The tests then drive its title bar, back button and error view through
 * Robolectric shadows of WebView and ConnectivityManager.
 */
package com.brisavan.util;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.brisavan.basewebview.view.MiaoCommonWebView;
import com.brisavan.util.Standardization.URL_LINK_TYPE;
import com.garrenix.huikang.plugin.AppProxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrisaVanStandardizationActivityTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** jumpAction for a web type, then the screen it starts. */
    private BrisaVanStandardizationActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandardizationTest.init(app).jumpAction(app, URL_LINK_TYPE.SLEEP_HISTORY);
        // jumpAction starts the screen from the application context, so the Intent is taken from
        // the application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrisaVanStandardizationActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the create, start and resume steps, so the page has been asked to load by the
        // time the activity is returned.
        return Robolectric.buildActivity(BrisaVanStandardizationActivity.class, intent).setup().get();
    }

    private static MiaoCommonWebView view(BrisaVanStandardizationActivity a) {
        // This depends on the MiaoCommonWebView being the first child of the content frame.
        return (MiaoCommonWebView) a.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    @Test
    public void jumpActionShowsThePageUnderItsTitleBar() throws Exception {
        MiaoCommonWebView v = view(open());
        WebView web = v.contentWebView;
        // The loaded URL is the SLEEP_HISTORY link that init cached from the server.
        assertEquals(StandardizationTest.PAGES + "sleep_history.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, v.title_layout.getVisibility());
        assertEquals(0xff9880e6, v.progressBar.getProgressTintList().getDefaultColor());
        // A title sent through the chrome client is expected to appear in the title bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "sleep_history");
        assertEquals("sleep_history", v.title.getText().toString());
        // The bridge registered as MiaoJsBridge gives the page the open secret that AppProxy
        // supplies.
        Object bridge = shadowOf(web).getJavascriptInterface("MiaoJsBridge");
        assertEquals(AppProxy.openAppSecret, ((BrisaVanStandardizationActivity.JsBridge) bridge).getOpenSecret());
    }

    @Test
    public void backGoesBackInThePageThenClosesTheScreen() throws Exception {
        BrisaVanStandardizationActivity a = open();
        MiaoCommonWebView v = view(a);
        // While the page has history, back steps back in the WebView. Without history, the same
        // click finishes the activity.
        shadowOf(v.contentWebView).setCanGoBack(true);
        v.back.performClick();
        assertEquals(1, shadowOf(v.contentWebView).getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadowOf(v.contentWebView).setCanGoBack(false);
        v.back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void retryReloadsOnlyWithANetwork() throws Exception {
        BrisaVanStandardizationActivity a = open();
        MiaoCommonWebView v = view(a);
        WebView web = v.contentWebView;
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // With no connected network, a click on the error view must not reload. Once connected,
        // the click reloads exactly once.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        v.mErrorView.performClick();
        assertEquals(0, shadowOf(web).getReloadInvocations());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        v.mErrorView.performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
