package cn.garrotro.brisavan.sport.net;

/**
 * Callback for the data source; linkType 0: no device, the data is saved directly
 */
public interface MiaoDataSourceListener {
    void onDataResponse(String deviceSn, String deviceNo, String name, String deviceId, int linkType);
    void onError(int code, String msg);
}
