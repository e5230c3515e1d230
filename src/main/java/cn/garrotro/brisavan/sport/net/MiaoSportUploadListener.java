package cn.garrotro.brisavan.sport.net;

/**
 * 图片上传的回调; the reply's data.url arrives as text
 */
public interface MiaoSportUploadListener {
    void onUploadResponse(String url);
    void onError(int code, String msg);
}
