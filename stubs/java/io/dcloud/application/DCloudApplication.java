// Stand-in for the uni-app host's application class: only the members this project calls.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
