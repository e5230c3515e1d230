package testsupport;

import android.app.Application;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;

import com.garrenix.huikang.plugin.AppProxy;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** A newly registered user of the app's open API, as the plug-in makes one. */
public final class Users {
    private Users() {
    }

    /** The SDK init that Standardization.init does, then a new user whose token the open API calls send. */
    public static void register(Application app) {
        MiaoApplication.init(app, AppProxy.openAppId, AppProxy.openAppSecret, null);
        AtomicReference<String> done = new AtomicReference<>();
        MiaoApplication.getMiaoHealthManager().registerUserIdentity("user-" + UUID.randomUUID(), new MiaoRegisterListener() {
            public void onSuccess() { done.set("ok"); }
            public void onError(int code, String msg) { done.set(code + msg); }
        });
        Wait.until(() -> done.get() != null);
        assertEquals("ok", done.get());
    }
}
