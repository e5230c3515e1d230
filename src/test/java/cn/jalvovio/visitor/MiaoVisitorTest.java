/*
 * Tests the visitor SDK. MiaoVisitorImpl is a singleton that keeps the context of its first
 * getInstance, so fresh drops it before building a new one, as a restart would. init registers an
 * app id with StandInServer, reports the profile id through OnMiaoInitCallback, and caches it per
 * app id so that a later init answers before it returns. Refusals come through onError with the
 * reply status. The last test drives HttpTask directly against a local JDK HttpServer to check
 * that a 503 reply is sent again.
 */
package cn.jalvovio.visitor;

import android.app.Application;
import testsupport.Singletons;
import android.content.Context;

import cn.jalvovio.visitor.function.MiaoVisitorImpl;
import cn.jalvovio.visitor.function.config.net.HttpCallback;
import cn.jalvovio.visitor.function.config.net.HttpTask;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import stubserver.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MiaoVisitorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Started from a test, not @BeforeClass, so its TLS is made under Robolectric's security provider. */
    @Before
    public void server() {
        StandInServer.start();
    }

    /** Drops the singleton, as a new start of the app does; the next getInstance keeps the given context. */
    @After
    public void reset() throws Exception {
        Singletons.drop(MiaoVisitorImpl.class);
    }

    /**
     * Resets first, so the instance returned is built with exactly the given context, null
     * included.
     */
    private MiaoVisitiorAPI fresh(Context context) throws Exception {
        reset();
        return MiaoVisitorImpl.getInstance(context);
    }

    private static class Result implements OnMiaoInitCallback {
        /**
         * code stays null until a callback fires, and that is what the Wait conditions poll. Each
         * callback writes code last, so the other fields are set by the time it is seen.
         */
        volatile Integer code;
        /**
         * Starts at -1, the same value getProfileId gives when no registration succeeded.
         */
        volatile long profileId = -1;
        volatile String message;

        @Override
        public void onSuccess(int stateCode, long profile_id) {
            profileId = profile_id;
            code = stateCode;
        }

        @Override
        public void onError(int stateCode, String msg) {
            message = msg;
            code = stateCode;
        }
    }

    @Test
    public void initRegistersOnceAndCachesTheProfileIdPerApp() throws Exception {
        // The nanoTime suffix gives an app id that cannot already be cached, so the first init has
        // to register over the network.
        String appid = "visitor-" + System.nanoTime();
        MiaoVisitiorAPI api = fresh(app);
        // Read before init and compared after the restart, to show the GID survives a new
        // instance.
        String gid = api.getGID();
        Result first = new Result();
        MiaoVisitorManager.init(app, appid, "secret", first);
        Wait.until(() -> first.code != null);
        assertEquals(200, (int) first.code);
        // The id handed to onSuccess is the one the API then reports.
        assertEquals(first.profileId, api.getProfileId());

        // After a restart the cached id answers at once, before init returns: no request is made.
        api = fresh(app);
        Result cached = new Result();
        api.init(appid, "secret", cached);
        assertEquals(200, (int) cached.code);
        assertEquals(first.profileId, cached.profileId);
        // The manager's static getGID gives the same value the API gave before the restart.
        assertEquals(gid, MiaoVisitorManager.getGID(app));
        assertFalse(gid.isEmpty());

        // The cache is per app id: another app registers and gets its own id.
        Result other = new Result();
        api.init(appid + "-b", "secret", other);
        Wait.until(() -> other.code != null);
        assertEquals(200, (int) other.code);
        assertNotEquals(first.profileId, other.profileId);
    }

    @Test
    public void initErrors() throws Exception {
        Result noContext = new Result();
        // With a null context the error comes back before init returns, so no Wait is needed.
        fresh(null).init("visitor-app", "secret", noContext);
        assertEquals(20025, (int) noContext.code);

        // A reply whose status is not 200 (the register refuses an empty app id) reaches onError.
        MiaoVisitiorAPI api = fresh(app);
        Result refused = new Result();
        api.init("", "secret", refused);
        Wait.until(() -> refused.code != null);
        assertEquals(400, (int) refused.code);
        assertEquals("missing field: appid", refused.message);
        // A refused registration leaves the profile id unset.
        assertEquals(-1, api.getProfileId());
    }

    @Test
    public void aRequestRefusedForAWhileIsSentAgain() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> { // busy (503) at first, then answers
            byte[] body = "{\"status\":200}".getBytes();
            // The counter makes only the first request busy. A length of -1 in sendResponseHeaders
            // sends no body.
            boolean busy = requests.incrementAndGet() == 1;
            ex.sendResponseHeaders(busy ? 503 : 200, busy ? -1 : body.length);
            if (!busy) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        String[] answer = new String[1];
        try {
            // run is called on this thread instead of starting a thread, so the callbacks have
            // fired by the time it returns.
            new HttpTask(0, "http://127.0.0.1:" + server.getAddress().getPort() + "/statistics/register", 0, 5000,
                    "UTF-8", 0, new HttpCallback() {
                @Override
                public void onRetry(int request_id, int info_id, int count, int max_count) {
                }

                @Override
                public void onFailure(int request_id, int info_id, int code, String msg, Object extra) {
                    answer[0] = "failed " + code;
                }

                @Override
                public void onSuccess(int request_id, int info_id, Object result, Object extra) {
                    // On success the raw reply body is read from the response key of the result
                    // object.
                    answer[0] = ((JSONObject) result).optString("response");
                }
            }, null, "{}", false) {
            }.run();
        } finally {
            server.stop(0);
        }
        assertEquals("{\"status\":200}", answer[0]);
        // Two requests: the refused one and the one sent again.
        assertEquals(2, requests.get());
    }
}
