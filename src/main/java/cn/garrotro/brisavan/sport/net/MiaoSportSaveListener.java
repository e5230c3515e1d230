package cn.garrotro.brisavan.sport.net;

/**
 * Callback for saving/uploading data; the reply's data.status arrives as text ("1" means saved)
 */
public interface MiaoSportSaveListener {
    void onSportSavedResponse(String msg);
    void onError(int code, String msg);
}
