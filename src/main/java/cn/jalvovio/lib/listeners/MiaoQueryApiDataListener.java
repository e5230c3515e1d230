/*
 * Receives the open platform's device records for one DataTypeEnum as a list of beans of that
 * type, or an error code and message.
 */
package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.DataBean;

import java.util.ArrayList;

/**
 * 开放平台设备数据回调（主线程）；beans 为该类型的 bean，最新的在前
 */
public interface MiaoQueryApiDataListener {
    <T extends DataBean> void onApiDataResponse(DataTypeEnum type, ArrayList<T> beans);

    void onError(int code, String message);
}
