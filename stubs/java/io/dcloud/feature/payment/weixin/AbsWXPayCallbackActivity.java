// Stand-in for the uni-app host's WeChat pay callback activity: it hands the intent over to the
// host (here a static record) and finishes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {
    /** The last intent handed over to the host. */
    public static Intent handedOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handedOver = getIntent();
        finish();
    }
}
