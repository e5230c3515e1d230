package testsupport;

import java.lang.reflect.Field;

/** The SDK singletons outlive a test in this JVM; dropping one starts it afresh, as a new start of the app does. */
public final class Singletons {
    private Singletons() {
    }

    public static void drop(Class<?> type) throws Exception {
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
