/*
 * Receives the list of page links from the server, or an error code and message.
 */
package cn.garrotro.brisavan.sport.net;

import cn.garrotro.brisavan.sport.bean.UrlLinkBean;

import java.util.ArrayList;

/**
 * 页面链接的回调
 */
public interface MiaoUrlLinksListener {
    void onDataResponse(ArrayList<UrlLinkBean> urlLinkBeans);
    void onError(int code, String msg);
}
