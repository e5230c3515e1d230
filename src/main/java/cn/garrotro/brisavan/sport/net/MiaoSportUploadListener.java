package cn.garrotro.brisavan.sport.net;

/**
 * Callback for the picture upload; the reply's data.url arrives as text
 */
public interface MiaoSportUploadListener {
    void onUploadResponse(String url);
    void onError(int code, String msg);
}
