package cn.garrotro.brisavan.sport.net;

/**
 * Callback for the current data: a SportCurrentBean for sport, else the newest DataBean of the kind (or null)
 */
public interface MiaoCurrentDataListener {
    void onDataResponse(Object data);
    void onError(int code, String msg);
}
