package cn.garrotro.brisavan.sport.net;

/**
 * 保存/上传数据的回调; the reply's data.status arrives as text ("1" means saved)
 */
public interface MiaoSportSaveListener {
    void onSportSavedResponse(String msg);
    void onError(int code, String msg);
}
