package cn.jalvovio.visitor;

/**
 *
 在初始化成功后，您可以通过 MiaoVisitiorAPI 获取 g_id和profile_id
         描述：游客回调
 */

public interface OnMiaoInitCallback {
    /**
     * 成功
     * @param stateCode   状态码
     * @param profile_id
     */
    public void onSuccess(int stateCode,long profile_id);

    /**
     * 失败
     * @param stateCode  状态码
     * @param message
     */
    public void onError(int stateCode,String message);
}
