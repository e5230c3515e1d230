/*
 * Receives WeChat login callbacks by inheriting AbsWXCallbackActivity unchanged.
 */
package com.garrenix.huikang.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
