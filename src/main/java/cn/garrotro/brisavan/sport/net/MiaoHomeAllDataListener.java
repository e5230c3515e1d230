/*
 * Receives the home page's combined data, or an error code and message.
 */
package cn.garrotro.brisavan.sport.net;

import cn.garrotro.brisavan.sport.bean.HomeAllDataInfo;

/**
 * 首页所有数据的回调
 */
public interface MiaoHomeAllDataListener {
    void onDataResponse(HomeAllDataInfo homeAllDataInfo);
    void onError(int code, String msg);
}
