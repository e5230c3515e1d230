package cn.garrotro.brisavan.sport.net;

/**
 * 数据来源的回调; linkType 0: no device, the data is saved directly
 */
public interface MiaoDataSourceListener {
    void onDataResponse(String deviceSn, String deviceNo, String name, String deviceId, int linkType);
    void onError(int code, String msg);
}
