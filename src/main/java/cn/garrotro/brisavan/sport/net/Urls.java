/*
 * Holds the endpoint URLs as string constants, each API path appended to one base made of https, a
 * host and a slash. MiaoCoreApplication.isReal chooses the host, and separately the H5 device
 * page, when this class initializes. Changing that flag afterwards leaves every constant here as
 * it was.
 */
package cn.garrotro.brisavan.sport.net;

import cn.jalvovio.core.lib.MiaoCoreApplication;

public class Urls {

    private static final String HTTPS = "https://";

    private static final String URL_SPLITTER = "/";

    /**
     * Read once during static initialization; it is declared before URL_API_HOST, which uses it.
     */
    private static final String HOST = MiaoCoreApplication.isReal ? "openapi.vendor.example" : "openapitest.vendor.example";
    private static final String URL_API_HOST = HTTPS + HOST + URL_SPLITTER;

    //my device 的H5页面
    public static final String URL_H5_MY_DEVICE = MiaoCoreApplication.isReal ? "https://deviceweb.vendor.example/v2/h5-data-view/#/updateDevice" : "https://devicewebtest.vendor.example/v2/h5-data-view/#/updateDevice";
    /**
     * 图片上传
     */
    public static final String UPLOAD_IMG = URL_API_HOST + "v1/standard/image";

    /***
     * 获取运动类型
     */
    public static final String GET_SPORT_WAY = URL_API_HOST + "v2/standard/sport/types";

    /***
     * 保存运动数据
     */
    public static final String SAVE_SPORT_DATA = URL_API_HOST + "v1/standard/sport";

    /***
     * 获取数据来源
     */
    public static final String GET_DATA_SOURCE = URL_API_HOST + "v1/device/data_source";

    /***
     * 获取URL Links
     */
    public static final String GET_URL_LINKS = URL_API_HOST + "v1/standard/page/links";


    /***
     * 获取当前的运动次数以及运动方式
     */
    public static final String GET_CURRENT_SPORY = URL_API_HOST + "v1/standard/current/sport";

    /***
     * 设置收藏的运动类型
     */
    public static final String SET_FAVOURITES_TYPE = URL_API_HOST + "v2/standard/sport/favourites_type";


    /***
     * 标准获取所有数据
     */
    public static final String STANDARD_GET_ALL_DATA = URL_API_HOST + "v3/standard/index";

    /***
     * 标准上传运动数据
     */
    public static final String STANDARD_SPORT_DATA_UPLOAD = URL_API_HOST + "v1/standard/sport";

    /***
     * 标准上传血压数据数据
     */
    public static final String STANDARD_BLOODPRESS_DATA_UPLOAD = URL_API_HOST + "v1/manual/upload/bloodpress";

    /***
     * 标准上传睡眠数据
     */

    public static final String STANDARD_SLEEP_DATA_UPLOAD = URL_API_HOST + "v3/standard/sleep/manual/upload";

    /***
     * 标准上传血糖数据
     */

    public static final String STANDARD_BLOODGLUCOSE_DATA_UPLOAD = URL_API_HOST + "v1/manual/upload/bloodglucose";

    /***
     * 标准上传体重数据
     */

    public static final String STANDARD_WEIGHT_DATA_UPLOAD = URL_API_HOST + "v3/standard/weight/manual/upload";


    /***
     * 标准上传心率数据
     */

    public static final String STANDARD_HEART_DATA_UPLOAD = URL_API_HOST + "v1/manual/upload/heart";

    /***
     * 标准上传体温数据
     */

    public static final String STANDARD_TEMPERATURE_DATA_UPLOAD = URL_API_HOST + "v1/manual/upload/temperature";

}
