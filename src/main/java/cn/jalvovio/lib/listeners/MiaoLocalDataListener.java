package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.model.DataBean;

/**
 * 本地（计步传感器）数据回调
 */
public interface MiaoLocalDataListener {
    <T extends DataBean> void onLocalDataResponse(T t);

    /**
     * code -1：传感器还没有给出步数；-2：没有计步传感器
     */
    void onError(int code, String message);
}
