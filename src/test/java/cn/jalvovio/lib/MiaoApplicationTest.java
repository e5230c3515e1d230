package cn.jalvovio.lib;

import android.app.Application;
import testsupport.Singletons;

import com.brisavan.util.MiaoStandardizationInitListener;
import com.brisavan.util.Standardization;
import com.garrenix.huikang.plugin.AppProxy;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import stubserver.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MiaoApplicationTest {

    /** Started from a test, not @BeforeClass, so its TLS is made under Robolectric's security provider. */
    @Before
    public void server() {
        StandInServer.start();
    }

    /** A new Standardization, as at a new start of the app (and none left behind with this test's context). */
    @After
    public void reset() throws Exception {
        Singletons.drop(Standardization.class);
    }

    private static class Init implements MiaoStandardizationInitListener {
        volatile Integer code;
        volatile String message;

        @Override
        public void onSuccess() {
            code = 0;
        }

        @Override
        public void onError(int c, String m) {
            message = m;
            code = c;
        }
    }

    @Test
    public void standardizationInitCachesLinksAndReportsRefusedApps() throws Exception {
        reset();
        Application app = RuntimeEnvironment.getApplication();
        Standardization sdk = Standardization.getInstance();
        Init missing = new Init();
        sdk.init(app, "", null, missing);
        assertEquals(1001, (int) missing.code);

        // A secret the server does not accept: the link fetch is refused and the error reaches the listener.
        Init refused = new Init();
        sdk.init(app, AppProxy.openAppId, "wrong-secret", refused);
        Wait.until(() -> refused.code != null);
        assertEquals(401, (int) refused.code);
        assertEquals("bad sign", refused.message);
        assertFalse(sdk.isInit());

        Init ok = new Init();
        sdk.init(app, AppProxy.openAppId, AppProxy.openAppSecret, ok);
        Wait.until(() -> ok.code != null);
        assertEquals(0, (int) ok.code);
        assertTrue(sdk.isInit());
        assertEquals("https://openapi.vendor.example/pages/sport_index.html",
                sdk.getUrlLink(Standardization.URL_LINK_TYPE.SPORT_MAIN));
    }
}
