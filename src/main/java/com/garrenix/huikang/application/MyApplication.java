/*
 * Application entry whose onCreate only defers start-up to DCloudApplication.
 */
package com.garrenix.huikang.application;

import io.dcloud.application.DCloudApplication;

public class MyApplication extends DCloudApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
