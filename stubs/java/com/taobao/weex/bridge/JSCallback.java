// Stand-in for the uni-app host's Weex JS callback: this project only receives it and calls no member.
package com.taobao.weex.bridge;

public interface JSCallback {
}
