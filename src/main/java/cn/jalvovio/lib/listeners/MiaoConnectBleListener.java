/*
 * Callbacks for one Bluetooth device connection: status changes, raw device messages, one typed
 * record per call with its DataTypeEnum, and errors with a code and message.
 */
package cn.jalvovio.lib.listeners;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.DataBean;

/**
 * 蓝牙设备连接回调（蓝牙线程）
 */
public interface MiaoConnectBleListener {
    /**
     * status 1 连接中，2 已连接（同步数据中），3 连接断开
     */
    void onBleStatusChange(int status, String message);

    /**
     * what 0：设备没有可读的数据；1：设备读出的原始数据（byte[]）
     */
    void onBleDeviceMsg(int what, Object msg);

    <T extends DataBean> void onBleDataResponse(DataTypeEnum type, T t);

    void onError(int code, String message);
}
