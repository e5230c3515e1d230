/*
 * Builds and queues the app's HTTP calls. The GET methods build a fresh parameter map, and the
 * POST methods reuse the caller's NetPostParameter. Each adds the user's open id and access token
 * (getUrlLinks adds only a version), wraps the request in a GetUtil or PostUtil task with headers
 * from NetUtils.makeHeader, and hands it to the pool named "NET_THREAD_POOL" through execute.
 * uploadFile passes the file straight to an UploadUtil task with no token or headers. Every method
 * returns void, so results reach the caller only through the listeners handed in. All calls share
 * one lazily created instance and one static sequence counter.
 */
package cn.garrotro.brisavan.sport.net;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.core.lib.model.NetPostParameter;
import cn.jalvovio.core.lib.net.NetUtils;
import cn.jalvovio.core.lib.net.core.GetUtil;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.core.lib.net.core.PostUtil;
import cn.jalvovio.core.lib.threadpool.BasePriorityTask;
import cn.jalvovio.core.lib.threadpool.ThreadPoolManager;

import com.brisavan.util.Standardization;

import java.io.File;
import java.util.HashMap;

/**
 * 网络请求管理类
 */
public class NetRequestManager {

    /**
     * Created on the first getInstance call and returned from then on; the private constructor
     * leaves getInstance as the only way to obtain it.
     */
    private static NetRequestManager netRequestManager;
    /**
     * Shared by every GET and POST method: each header build reads the current value and then
     * increments it, so the first request sends 0, the next 1, and so on; uploadFile never reads
     * it.
     */
    private static long sequence_no = 0;

    /**
     * Integer request codes. The GET methods pass theirs as the first argument of GetUtil, and
     * checkInit and checkUserToken hand a request code back as the first argument of
     * onHttpResponseFail, so callbacks can tell requests apart.
     */
    public static final int API_GET_SPORT_WAY = 10001;  //获取运动方式
    public static final int API_UPLOAD_FILE = 10002; //图片上传
    public static final int API_SAVE_SPORT_DATA = 10003;  //保存运动数据

    public static final int API_GET_DATA_SOURCE = 10004;  //获取数据来源

    public static final int API_GET_URL_LINKS = 10005; //获得URL Links

    public static final int API_GET_CURRENT_SPORT = 100006;  //获取当前运动方式和总的运动次数

    public static final int API_SET_FAVOURITES_SPORT = 100007;  //设置收藏的运动

    public static final int API_STANDARD_GET_ALL_DATA = 100008;  //获取所有标准数据
    public static final int API_STANDARD_SPORT_DATA_UPLOAD = 100009;  //标准运动数据数据上传
    public static final int API_STANDARD_BLOODPRESS_DATA_UPLOAD = 100010;  //标准血压数据上传
    public static final int API_STANDARD_SLEEP_DATA_UPLOAD = 100011;  //标准睡眠数据上传
    public static final int API_STANDARD_BLOODGLUCOSE_DATA_UPLOAD = 100012;  //标准血糖数据上传
    public static final int API_STANDARD_WEIGHT_DATA_UPLOAD = 100013;  //标准体重数据上传
    public static final int API_STANDARD_HEART_DATA_UPLOAD = 100014;  //标准心率数据上传
    public static final int API_STANDARD_TEMPERATURE_DATA_UPLOAD = 100015;  //标准体温数据上传

    private NetRequestManager() {

    }

    /**
     * 使用单例模式获取实例
     *
     * @return NetRequestManager
     */
    public static NetRequestManager getInstance() {
        if (netRequestManager == null) {
            netRequestManager = new NetRequestManager();

        }
        return netRequestManager;
    }

    /**
     * 上传图片
     *
     * @param onHttpListener  接收数据接口
     * @param uploadListener
     * @param file            图片文件
     */
    public void uploadFile(OnHttpResponseListener onHttpListener, MiaoSportUploadListener uploadListener, String fileName, File file) {

        // Unlike the other methods, this adds no token parameters and no headers. The URL is
        // always Urls.UPLOAD_IMG, and fileName and file go to UploadUtil as given.
        UploadUtil uploadUtil = new UploadUtil(Urls.UPLOAD_IMG, onHttpListener, uploadListener, fileName, file);
        execute(uploadUtil);

    }


    /**
     * 获取运动方式列表
     *
     * @param listener 接收数据接口
     */
    public void getSportWay(Context context, OnHttpResponseListener onHttpListener, MiaoSportWayListener listener) {

        // The map is new on each call, so no earlier request's values carry over; open_id and
        // access_token are whatever Constants holds at this moment.
        HashMap<String, Object> params = new HashMap<>();
        setToken(params);

        // The header takes the current sequence_no before the counter advances by one, so two GETs
        // in a row send consecutive numbers.
        BasePriorityTask getUtil = new GetUtil(API_GET_SPORT_WAY, NetUtils.makeURL(Urls.GET_SPORT_WAY, params), 0, onHttpListener, listener, false)
                .addHeaders(NetUtils.makeHeader(context, sequence_no++));
        execute(getUtil);

    }


    /**
     * 获取数据来源列表
     *
     * @param listener 接收数据接口
     */
    public void getDataSource(Context context, OnHttpResponseListener onHttpListener, MiaoDataSourceListener listener) {

        HashMap<String, Object> params = new HashMap<>();
        setToken(params);
        // functional_type is fixed at 1 on every call and sent alongside the token keys.
        params.put("functional_type", 1);

        BasePriorityTask getUtil = new GetUtil(API_GET_DATA_SOURCE, NetUtils.makeURL(Urls.GET_DATA_SOURCE, params), 0, onHttpListener, listener, false)
                .addHeaders(NetUtils.makeHeader(context, sequence_no++));
        execute(getUtil);

    }

    /**
     * 保存运动数据
     *
     * @param listener 接收数据接口
     */
    public void saveSportData(Context context, NetPostParameter netPostParameter, MiaoSportSaveListener listener) {
        // Writes open_id and access_token into the caller's own map, overwriting any keys of the
        // same name. This has to happen before makePostParameter, or the token would be missing
        // from the serialized body.
        setToken(netPostParameter.getParams());
        String data = NetUtils.makePostParameter(netPostParameter.getParams());
        // Tag, URL and response listener all come from netPostParameter, so the caller, not this
        // method, picks the endpoint and the code reported back.
        BasePriorityTask postUtil = new PostUtil(netPostParameter.getTag(), netPostParameter.getUrl(), data, 0,
                netPostParameter.getOnHttpResponseListener(), listener, true, null).addHeaders(NetUtils.makeHeader(context, sequence_no++));
        execute(postUtil);

    }

    /**
     * 获取 URL Links
     *
     * @param listener 接收数据接口
     */
    public void getUrlLinks(Context context, OnHttpResponseListener onHttpListener, MiaoUrlLinksListener listener) {

        HashMap<String, Object> params = new HashMap<>();
        // No setToken here: this request carries only Standardization.VERSION, so it does not
        // depend on Constants holding a user token.
        params.put("version", Standardization.VERSION);

        BasePriorityTask getUtil = new GetUtil(API_GET_URL_LINKS, NetUtils.makeURL(Urls.GET_URL_LINKS, params), 0, onHttpListener, listener, false)
                .addHeaders(NetUtils.makeHeader(context, sequence_no++));
        execute(getUtil);

    }

    /**
     * 获取当前运动方式
     *
     * @param miaoCurrentDataListener
     * @param onHttpListener
     */

    public void getCurrentSport(Context context, MiaoCurrentDataListener miaoCurrentDataListener, OnHttpResponseListener onHttpListener) {

        HashMap<String, Object> params = new HashMap<>();
        setToken(params);

        BasePriorityTask getUtil = new GetUtil(API_GET_CURRENT_SPORT, NetUtils.makeURL(Urls.GET_CURRENT_SPORY, params), 0, onHttpListener, miaoCurrentDataListener, false)
                .addHeaders(NetUtils.makeHeader(context, sequence_no++));
        execute(getUtil);

    }

    /***
     * 设置收藏的运动类型
     * @param context
     * @param netPostParameter
     * @param miaoSportSaveListener
     */
    public void setFavourites(Context context, NetPostParameter netPostParameter, MiaoSportSaveListener miaoSportSaveListener) {

        // Same order as saveSportData: the token goes into the caller's map first, then the map is
        // serialized, then the PostUtil is built from the caller's tag and URL.
        setToken(netPostParameter.getParams());
        String data = NetUtils.makePostParameter(netPostParameter.getParams());
        BasePriorityTask postUtil = new PostUtil(netPostParameter.getTag(), netPostParameter.getUrl(), data, 0,
                netPostParameter.getOnHttpResponseListener(), miaoSportSaveListener, true, null).addHeaders(NetUtils.makeHeader(context, sequence_no++));
        execute(postUtil);

    }

    /***
     * 获取所有的数据
     */
    public void getAllData(Context context, MiaoHomeAllDataListener miaoHomeAllDataListener, OnHttpResponseListener onHttpResponseListener) {

        HashMap<String, Object> params = new HashMap<>();
        setToken(params);

        BasePriorityTask getUtil = new GetUtil(API_STANDARD_GET_ALL_DATA, NetUtils.makeURL(Urls.STANDARD_GET_ALL_DATA, params), 0, onHttpResponseListener, miaoHomeAllDataListener, false)
                .addHeaders(NetUtils.makeHeader(context, sequence_no++));
        execute(getUtil);

    }

    /***
     * 上传各类数据
     */
    public void uploadDataStandard(Context context, NetPostParameter netPostParameter, MiaoSportSaveListener miaoSportSaveListener) {

        // One method serves every kind of upload; which one is decided only by the tag and URL the
        // caller places in netPostParameter.
        setToken(netPostParameter.getParams());
        String data = NetUtils.makePostParameter(netPostParameter.getParams());
        BasePriorityTask postUtil = new PostUtil(netPostParameter.getTag(), netPostParameter.getUrl(), data, 0,
                netPostParameter.getOnHttpResponseListener(), miaoSportSaveListener, true, null).addHeaders(NetUtils.makeHeader(context, sequence_no++));
        execute(postUtil);

    }

    protected void execute(BasePriorityTask task) {
        // Looks up the pool by name on every call. The task runs there, and its outcome goes only
        // to the listeners the task was built with.
        ThreadPoolManager.getInstance().getThreadPoolEntity("NET_THREAD_POOL").execute(task);
    }

    /**
     * 检测初始化
     *
     * @return
     */
    private boolean checkInit(int requestCode, OnHttpResponseListener listener) {

        boolean isInit = false;

        // Returns true only when both the open app id and the secret in Constants are non-empty.
        // Otherwise it reports code 1001 through the listener, so the listener must be non-null on
        // that path.
        if (!TextUtils.isEmpty(Constants.getOpenAppId()) && !TextUtils.isEmpty(Constants.getOpenSecret())) {
            isInit = true;
        } else {
            //未初始化
            listener.onHttpResponseFail(requestCode, 0, 1001, "请先初始化", null);
            isInit = false;
        }

        return isInit;
    }

    /**
     * 检测用户开放平台的token
     *
     * @return
     */
    private boolean checkUserToken(int requestCode, OnHttpResponseListener listener) {

        boolean hasToken = false;

        // Checks the same two values that setToken sends; if either is empty it reports code 1002
        // through the listener and returns false.
        if (!TextUtils.isEmpty(Constants.getOpenId()) && !TextUtils.isEmpty(Constants.getAccessToken())) {
            hasToken = true;
        } else {
            //未获取用户token
            listener.onHttpResponseFail(requestCode, 0, 1002, "请先获取用户token", null);
            hasToken = false;
        }

        return hasToken;
    }

    /**
     * 设置token
     *
     * @param params
     */
    private void setToken(HashMap<String, Object> params) {
        // put replaces existing entries, so calling this twice on one map leaves one pair of keys.
        // The values are read fresh from Constants each time, so a token changed between requests
        // goes out with the next one.
        params.put("open_id", Constants.getOpenId());
        params.put("access_token", Constants.getAccessToken());
    }

}
