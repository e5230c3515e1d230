package com.pelvinix;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelvinix.interfaces.StandDataCallback;
import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.manager.TaskClientManager;
import com.pelvinix.utils.CacheManager;
import com.tasksdk.miaocloud.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import stubserver.StandInServer;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskClientManagerTest {
    /**
     * Every cached page URL is this prefix, a page name and ?profileId= followed by the logged-in
     * id.
     */
    private static final String PAGES = "https://h5.health-service.example/task/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final TaskClientManager sdk = TaskClientManager.getInstance();

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so all tests share one server.
        StandInServer.start();
    }

    /** Logs a new user in (login type 2) and returns the profile id the server gave. */
    private String login() {
        sdk.initSDK(app, "task-app");
        // nanoTime makes each call a new user; login type "2" is later cached as the int 2.
        sdk.setProfileId("task-user-" + System.nanoTime(), "2");
        // The profile id stays empty until the server's answer is handled on the main thread.
        Wait.until(() -> !MiaoTaskSDKManager.getInstance().getProfileId().isEmpty());
        return MiaoTaskSDKManager.getInstance().getProfileId();
    }

    @Test
    public void setProfileIdLogsInAndCachesTheUrls_offlineDoesNothing() {
        sdk.initSDK(app, "task-app");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, setProfileId only posts a toast, and the profile id stays "".
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.setProfileId("task-user-offline", "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("", MiaoTaskSDKManager.getInstance().getProfileId());

        shadowOf(cm).setActiveNetworkInfo(online);
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // a network that carries no cleartext http
            @Override
            public List<Proxy> select(URI uri) {
                // http URIs go to port 1 on localhost, where nothing listens, while others go
                // direct; login still succeeds, so it works over https alone.
                return List.of("http".equals(uri.getScheme()) ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        String pid;
        try {
            pid = login();
        } finally {
            // Restored in finally so later tests do not inherit the blocking selector.
            ProxySelector.setDefault(direct);
        }
        MiaoTaskSDKManager.getInstance().onResponse("{\"data\":{\"profileId\":\"1\"}}"); // a login answer without urls
        // The profile id is unchanged, so an answer without URLs does not replace the stored
        // login.
        assertEquals(pid, MiaoTaskSDKManager.getInstance().getProfileId());
        // The SDK's STAND_SDK cache stores the login type as an int and one URL per page.
        CacheManager cache = CacheManager.getInstance(app, "STAND_SDK");
        assertEquals(2, cache.read("cache_loginType", 0));
        assertEquals(PAGES + "task.html?profileId=" + pid, cache.read("cache_taskUrl", ""));
        assertEquals(PAGES + "diet.html?profileId=" + pid, cache.read("cache_dieturl", ""));
        assertEquals(PAGES + "sport.html?profileId=" + pid, cache.read("cache_sportUrl", ""));
    }

    /** The page the last jump opened, and the url it loaded. */
    private String opened(Activity host) {
        // Builds the page from the intent the last jump started on the host.
        TaskShowActivity page = Robolectric.buildActivity(TaskShowActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.root_rl)).getChildAt(0);
        // Every opened page refuses mixed http content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void jumpsOpenThePageOnTheRightUrlWithTheCookies() {
        String pid = login();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.jumpToTask(host);
        assertEquals(PAGES + "task.html?profileId=" + pid, opened(host));
        sdk.jumpToNutrition(host);
        assertEquals(PAGES + "diet.html?profileId=" + pid, opened(host));
        sdk.jumpToSport(host);
        assertEquals(PAGES + "sport.html?profileId=" + pid, opened(host));
        sdk.jumpToCustom(host, PAGES + "sport.html?day=2");
        assertEquals(PAGES + "sport.html?day=2", opened(host));
        // An unrecognised custom target falls back to the task page URL.
        sdk.jumpToCustom(host, "unknown");
        assertEquals(PAGES + "task.html?profileId=" + pid, opened(host));
        // The cookies are read for the pages' domain and must carry the app id, the profile id and
        // the login type.
        String cookies = CookieManager.getInstance().getCookie(".health-service.example");
        assertTrue(cookies, cookies.contains("appid=task-app") && cookies.contains("profileId=" + pid)
                && cookies.contains("loginType=2"));
    }

    /**
     * Records whichever callback fired; a failure is kept as the code and message joined by a
     * space.
     */
    private static class Answer implements StandDataCallback {
        String data;
        String failure;

        @Override
        public void onSuccess(String jsonData) {
            data = jsonData;
        }

        @Override
        public void onFailure(int code, String exceptionMessage) {
            failure = code + " " + exceptionMessage;
        }
    }

    @Test
    public void orderAndTaskInfoAnswerThroughTheCallback_unreachableServerFails() throws Exception {
        String pid = login();
        Answer order = new Answer();
        Answer task = new Answer();
        sdk.getOrderInfo(order);
        sdk.getTaskInfo(task);
        // Both requests run at once; the wait ends only when both have answered.
        Wait.until(() -> order.data != null && task.data != null);
        JSONObject orderData = new JSONObject(order.data).getJSONObject("data");
        assertEquals(pid, orderData.getString("profileId"));
        assertEquals("task-app", orderData.getString("appId"));
        assertEquals(1, new JSONObject(task.data).getJSONObject("data").getInt("receipts"));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Answer offlineOrder = new Answer();
        Answer offlineTask = new Answer();
        // Offline, both calls fail synchronously with code -1, which is why no wait comes before
        // the checks.
        sdk.getOrderInfo(offlineOrder);
        sdk.getTaskInfo(offlineTask);
        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals("-1 网络异常，请稍后再试", offlineOrder.failure);
        assertEquals("-1 网络异常，请稍后再试", offlineTask.failure);

        ProxySelector direct = ProxySelector.getDefault();
        // Every connection now goes through a proxy that cannot be reached, so the task request
        // fails with code -1 and gives no data.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
        try {
            Answer down = new Answer();
            sdk.getTaskInfo(down);
            Wait.until(() -> down.failure != null);
            assertTrue(down.failure, down.failure.startsWith("-1 "));
            assertNull(down.data);
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    public void loadFileDownloadsToTheMoviesFolder() {
        sdk.initSDK(app, "task-app");
        // The download lands at miaosdk/haha.mp4 under the app's Movies folder, whatever the name
        // in the URL.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "miaosdk/haha.mp4");
        sdk.loadFile("http://api.taskservice.example/files/lesson.mp4");
        Wait.until(() -> file.length() == 16384);
    }
}
