package cn.garrotro.brisavan.sport.net;

/**
 * 当前数据的回调: a SportCurrentBean for sport, else the newest DataBean of the kind (or null)
 */
public interface MiaoCurrentDataListener {
    void onDataResponse(Object data);
    void onError(int code, String msg);
}
