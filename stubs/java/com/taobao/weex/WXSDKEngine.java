// Stand-in for the uni-app host's Weex engine: only the members this project calls.
package com.taobao.weex;

public class WXSDKEngine {
    /** A Weex module; the host sets mWXSDKInstance before calling its methods. */
    public static abstract class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public abstract void destroy();
    }
}
