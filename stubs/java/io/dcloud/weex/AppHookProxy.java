// Stand-in for the uni-app host's app-start hook: only the members this project calls.
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {
    void onCreate(Application application);
}
