package cn.jalvovio.visitor;

/**
 *
 *         描述：游客
 */

public interface MiaoVisitiorAPI {
    /**
     * 获取 g_id
     */
    String getGID();
    /**
     * 获取profile_id
     * @return 若未初始化成功 返回 -1
     */
    long getProfileId();

    /**
     * 设置 pn
     * @param pn
     */
    void setPN(String pn);

    /**
     *获取 pn
     */
    String getPN();

    /**
     * 设置 platform_id
     * @param platform_id
     */
    void setPlatform_id(String platform_id);

    /**
     * 获取 platform_id
     */
    String getPlatform_id();
    /**
     * 初始化 游客
     * @param appid
     * @param secret
     */
    void init(String appid,String secret,OnMiaoInitCallback callback);
}
