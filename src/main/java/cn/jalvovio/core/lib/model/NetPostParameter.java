/*
 * Bundles the pieces of one POST request (parameter map, int tag, URL and the
 * OnHttpResponseListener to answer) as plain mutable fields. Nothing is checked, so each getter
 * returns what its setter last stored, or null or 0 before that.
 */
package cn.jalvovio.core.lib.model;

import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;

import java.util.HashMap;

/**
 * 一次 POST 请求的参数、tag、地址和回调
 */
public class NetPostParameter {

    private HashMap<String, Object> params;
    private int tag;
    private String url;
    private OnHttpResponseListener onHttpResponseListener;

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public OnHttpResponseListener getOnHttpResponseListener() {
        return onHttpResponseListener;
    }

    public void setOnHttpResponseListener(OnHttpResponseListener onHttpResponseListener) {
        this.onHttpResponseListener = onHttpResponseListener;
    }
}
