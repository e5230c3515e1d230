/*
 * Receives WeChat payment callbacks through AbsWXPayCallbackActivity, adding nothing.
 */
package com.garrenix.huikang.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
