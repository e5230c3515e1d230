/*
 * Serves as a process-wide singleton front end to a health data SDK: it initializes the SDK,
 * caches page links and opens screens. init stores the app credentials, sets up the image loader
 * and the url_links preferences, then starts the SDK. When the SDK reports success, initUrlLinks
 * fetches the link list and writes each name and link pair into the preferences. initIng blocks
 * re-entry while this runs, and iSinit becomes true only once a non-empty list has been cached.
 * getUrlLink maps each URL_LINK_TYPE to a cached key, and jumpAction either opens the native
 * SportWay screen or passes that URL to the web activity. The remaining methods forward data
 * queries and manual uploads to the SDK and MiaoSportImpl, and some of them replace mContext along
 * the way.
 */
package com.brisavan.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.garrotro.brisavan.sport.bean.BloodGlucoseInputInfo;
import cn.garrotro.brisavan.sport.bean.BloodPressInputInfo;
import cn.garrotro.brisavan.sport.bean.HeartInputInfo;
import cn.garrotro.brisavan.sport.bean.SleepInputInfo;
import cn.garrotro.brisavan.sport.bean.SportInputInfo;
import cn.garrotro.brisavan.sport.bean.TemperatureInputInfo;
import cn.garrotro.brisavan.sport.bean.UrlLinkBean;
import cn.garrotro.brisavan.sport.bean.WeightInputInfo;
import cn.garrotro.brisavan.sport.imageload.ImageLoader;
import cn.garrotro.brisavan.sport.imageload.picasso.PicassoLoader;
import cn.garrotro.brisavan.sport.net.MiaoCurrentDataListener;
import cn.garrotro.brisavan.sport.net.MiaoHomeAllDataListener;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.garrotro.brisavan.sport.net.MiaoSportWayListener;
import cn.garrotro.brisavan.sport.net.MiaoUrlLinksListener;
import cn.garrotro.brisavan.sport.ui.SportWay;
import cn.jalvovio.core.lib.MiaoCoreApplication;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SlimmingBean;

import com.brisavan.util.listener.MiaoJumpListener;
import com.brisavan.util.utils.StandardizationLog;
import com.miaopuls1.util.R;

import java.util.ArrayList;

public class Standardization {
    /**
     * Created lazily by the first getInstance call and shared afterwards.
     */
    private static Standardization instance;
    /**
     * Becomes true only after the link fetch returns a non-empty list; SDK or fetch errors leave
     * it false, so init can be called again.
     */
    private boolean iSinit = false;
    /**
     * Set just before the SDK starts and cleared on each callback path, whether it succeeds or
     * fails.
     */
    private boolean initIng = false;//正在初始化
    /**
     * Replaced by init, by getUrlLink(Context, type) and, when the core library has no context
     * yet, by getCurrentData(Context, ...); getUrlLink and getCurrentData read whichever was set
     * last.
     */
    private Context mContext;
    /**
     * Keeps its previous value when init receives an empty id; the same rule applies to the secret
     * below.
     */
    private String mOpenAppId;
    private String mOpenAppSecret;
    private boolean debug = false;
    public static final String LOG_TAG = "Standardization";
    public static final String MJK = "mjk://";
    private SharedPreferences urlSp;
    /**
     * Preferences file that holds the cached links, keyed by the link names the server returns.
     */
    private final String URL_SP_NAME = "url_links";
    public static int THEME_COLOR = 0xff987de6;//主题色
    public static int VERSION = 2;
    private MiaoJumpListener miaoJumpListener;

    // 私有化构造方法
    private Standardization() {
    }

    public static Standardization getInstance() {
        // Checks once without the lock for speed, then again inside it so two threads racing here
        // cannot both construct an instance.
        if (instance == null) {
            synchronized (Standardization.class) {
                if (instance == null) {
                    instance = new Standardization();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Application context, String
            appId, String appSecret, MiaoStandardizationInitListener miaoStandardizationInitListener) {
        // Context and credentials are stored before the re-entry check, so a repeat call still
        // updates them. For example, a second call with a new id but an empty secret replaces the
        // id and keeps the old secret.
        mContext = context;
        if (!TextUtils.isEmpty(appId)) {
            mOpenAppId = appId;
        }
        if (!TextUtils.isEmpty(appSecret)) {
            mOpenAppSecret = appSecret;
        }
        // A call made during or after initialization returns here before its listener is stored,
        // so that second caller's listener is never called.
        if (initIng) {
            StandardizationLog.i("正在进行初始化，请不要重复调用=====");
            return;
        } else if (iSinit) {
            StandardizationLog.i("初始化已完成，不须重复调用=====");
            return;
        }
        this.miaoStandardizationInitListener = miaoStandardizationInitListener;

        // Set up before the SDK starts; the numeric argument is passed through as given.
        ImageLoader.init(context, 40, new PicassoLoader());
        StandardizationLog.i("开始初始化=====");
        initIng = true;
        // The preferences must be open before the SDK callback runs, because initUrlLinks writes
        // into urlSp.
        initSp(context);
        initBrisaVanSdk(context);
    }

    /**
     * 初始化preference
     * @param context
     */
    private void initSp(Context context) {
        // Opens the preferences once; later calls reuse the same instance even when given a
        // different context.
        if (urlSp == null) {
            urlSp = context.getSharedPreferences(URL_SP_NAME, Context.MODE_PRIVATE);
        }
    }

    private void initBrisaVanSdk(Application context) {
        // Success leads to the link fetch, and only that fetch ends initialization; an error ends
        // it here and reports to the init listener.
        MiaoApplication.init(context, mOpenAppId, mOpenAppSecret, new MiaoInitListener() {
            @Override
            public void onSuccess() {
                // initIng stays true until the link fetch below answers.
                initUrlLinks();
            }

            @Override
            public void onError(int code, String message) {
                // Clearing initIng without setting iSinit lets a later init call start again from
                // the beginning.
                initIng = false;
                if (miaoStandardizationInitListener != null) {
                    miaoStandardizationInitListener.onError(code, message);
                }
            }
        });
        // 初始化计步功能
        MiaoApplication.getMiaoHealthManager().initStepManager(context);
    }

    /**
     * 拉取url链接
     */
    private void initUrlLinks() {
        MiaoSportImpl.getInstance().getUrlLinks(mContext, new MiaoUrlLinksListener() {
            @Override
            public void onDataResponse(
                    ArrayList<UrlLinkBean> resultListuUrlLinkBeans) {
                // onSuccess fires even for a null or empty list, but iSinit stays false in that
                // case, so isInit reports false and the next init call repeats the whole sequence.
                initIng = false;
                if (resultListuUrlLinkBeans != null && resultListuUrlLinkBeans.size() > 0) {
                    StandardizationLog.i("initUrlLinks onSuccess ===== ");
                    //缓存url数据
                    for (UrlLinkBean urlLinkBean : resultListuUrlLinkBeans) {
                        // Each entry is committed on its own; when two entries share a name, the
                        // later one wins.
                        urlSp.edit().putString(urlLinkBean.getName(), urlLinkBean.getLink()).commit();
                    }
                    iSinit = true;
                }
                if (miaoStandardizationInitListener != null) {
                    miaoStandardizationInitListener.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                StandardizationLog.e("initUrlLinks onError ===== " + message);
                initIng = false;
                if (miaoStandardizationInitListener != null) {
                    miaoStandardizationInitListener.onError(code, message);
                }
            }
        });
    }

    /**
     * 是否已初始化完成
     *
     * @return
     */
    public boolean isInit() {
        return iSinit;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置是否是调试模式
     *
     * @param debug
     *         默认不是调试模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * url跳转枚举
     */
    public static enum URL_LINK_TYPE {
        /**
         * 首页
         */
        HOME_MAIN,
        /**
         * 运动主页
         */
        SPORT_MAIN,
        /**
         * 运动历史记录界面
         */
        SPORT_HISTORY,
        /**
         * 睡眠主页
         */
        SLEEP_MAIN,
        /**
         * 睡眠历史记录界面
         */
        SLEEP_HISTORY,
        /**
         * 心率主页
         */
        HEART_MAIN,
        /**
         * 心率历史记录界面
         */
        HEART_HISTORY,
        /**
         * 血压主页
         */
        BP_MAIN,
        /**
         * 血压历史记录界面
         */
        BP_HISTORY,
        /**
         * 血糖主页
         */
        BG_MAIN,
        /**
         * 血糖历史记录界面
         */
        BG_HISTORY,
        /**
         * 体重主页
         */
        WEIGHT_MAIN,
        /**
         * 体重历史记录界面
         */
        WEIGHT_HISTORY,
        /**
         * 体温主页
         */
        TEMPERATURE_MAIN,
        /**
         * 体温历史记录界面
         */
        TEMPERATURE_HISTORY,
        /**
         * 妙药商城主页
         */
        MIAO_YAO_MAIN,
        /**
         * 妙药商城订单界面
         */
        MIAO_YAO_ORDER,
        /**
         * 我的设备
         */
        MY_DEVICE,
        /**
         * 设备列表界面
         */
        DEVICE_LIST,
        /**
         * 手工录入运动
         */
        MANUAL_SPORT,
        /**
         * 步数
         */
        STEPS,
        /**
         * 活动次数
         */
        SPORT_TIMES,
        /**
         * 卡路里
         */
        CALORIES,
        /**
         * 距离
         */
        DISTANCE,
        /**
         * 睡眠
         */
        SLEEP,
        /**
         * 心率
         */
        HEARTRATE,
        /**
         * 体重
         */
        WEIGHT,
        /**
         * BMI
         */
        BMI,
        /**
         * 体脂率
         */
        FAT_RATIO,
        /**
         * 肌肉
         */
        MUSCLE,
        /**
         * 水分
         */
        MOISTURE,
        /**
         * 骨量
         */
        BONE_MASS,
        /**
         * 代谢
         */
        METABOLISM,
        /**
         * 血压
         */
        BLOOD_PRESS,
        /**
         * 原生运动
         */
        GPS_SPORT,
        /**
         * 原生运动录入界面跳转
         */
        GPS_SPORT_INPUT,
        /**
         * 添加运动设备
         */
        DEVICE_LIST_SPORT,
        /**
         * 添加睡眠设备
         */
        DEVICE_LIST_SLEEP,
        /**
         * 添加血压设备
         */
        DEVICE_LIST_BLOODPRESS,
        /**
         * 添加血糖设备
         */
        DEVICE_LIST_BLOODOGLUCOSE,
        /**
         * 添加体温设备
         */
        DEVICE_LIST_TEMPERATURE,
        /**
         * 添加体重设备
         */
        DEVICE_LIST_WEIGHT,
        /**
         * 添加心率设备
         */
        DEVICE_LIST_HEART
    }

    /**
     * 跳转到对应的界面
     *
     * @param context
     * @param type
     */
    public void jumpAction(Context context, URL_LINK_TYPE type) {
        // The two GPS types open SportWay directly, and only the input variant adds the input
        // extra. FLAG_ACTIVITY_NEW_TASK is set on every path because starting an activity from a
        // context that is not an Activity, such as the Application, requires it.
        if (type == URL_LINK_TYPE.GPS_SPORT_INPUT) {
            Intent intent = new Intent(context, SportWay.class);
            intent.putExtra("input", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (type == URL_LINK_TYPE.GPS_SPORT) {
            Intent intent = new Intent(context, SportWay.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, BrisaVanStandardizationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty string is passed when the link was never cached.
            intent.putExtra("url", getUrlLink(type));
            intent.putExtra("opensecret", Constants.getOpenSecret());
            intent.putExtra("progress_color", context.getResources().getColor(R.color.mps_c9880e6));
            context.startActivity(intent);
        }
    }

    public String getUrlLink(Context context, URL_LINK_TYPE type) {
        // Replaces the shared mContext, which later getUrlLink and getCurrentData calls also use.
        mContext = context;
        return getUrlLink(type);
    }

    /**
     * 获取对应类型的url链接
     *
     * @param type
     */
    public String getUrlLink(URL_LINK_TYPE type) {
        // If init has not opened the preferences yet, mContext must already be set, because initSp
        // reads from it.
        initSp(mContext);
        String url = "";
        // Used only by the DEVICE_LIST_* cases, which build their URL from two parts.
        StringBuffer stringBuffer = new StringBuffer();
        // Each case reads one cached key, and a missing key yields an empty string.
        switch (type) {
            case SPORT_MAIN:
                url = urlSp.getString("sport_index", "");
                break;
            case SPORT_HISTORY:
                url = urlSp.getString("sport_history", "");
                break;
            case SLEEP_MAIN:
                url = urlSp.getString("sleep_index", "");
                break;
            case SLEEP_HISTORY:
                url = urlSp.getString("sleep_history", "");
                break;
            case HEART_MAIN:
                url = urlSp.getString("heartrate_index", "");
                break;
            case HEART_HISTORY:
                url = urlSp.getString("heartrate_history", "");
                break;
            case BP_MAIN:
                url = urlSp.getString("bp_index", "");
                break;
            case BP_HISTORY:
                url = urlSp.getString("bp_history", "");
                break;
            case BG_MAIN:
                url = urlSp.getString("bg_index", "");
                break;
            case BG_HISTORY:
                url = urlSp.getString("bg_history", "");
                break;
            case WEIGHT_MAIN:
                url = urlSp.getString("weight_index", "");
                break;
            case WEIGHT_HISTORY:
                url = urlSp.getString("weight_history", "");
                break;
            case TEMPERATURE_MAIN:
                url = urlSp.getString("temperature_index", "");
                break;
            case TEMPERATURE_HISTORY:
                url = urlSp.getString("temperature_history", "");
                break;
            case MIAO_YAO_MAIN:
                url = urlSp.getString("miaoyao_index", "");
                break;
            case MIAO_YAO_ORDER:
                url = urlSp.getString("miaoyao_order", "");
                break;
            case MY_DEVICE:
                url = urlSp.getString("my_device", "");
                break;
            case DEVICE_LIST:
                url = urlSp.getString("device_list", "");
                break;
            case MANUAL_SPORT:
                url = urlSp.getString("manual_sport", "");
                break;
            case STEPS:
                url = urlSp.getString("steps", "");
                break;
            case SPORT_TIMES:
                url = urlSp.getString("sport_times", "");
                break;
            case CALORIES:
                url = urlSp.getString("calories", "");
                break;
            case DISTANCE:
                url = urlSp.getString("distance", "");
                break;
            case SLEEP:
                url = urlSp.getString("sleep", "");
                break;
            case HEARTRATE:
                url = urlSp.getString("heartrate", "");
                break;
            case WEIGHT:
                url = urlSp.getString("weight", "");
                break;
            case BMI:
                url = urlSp.getString("bmi", "");
                break;
            case FAT_RATIO:
                url = urlSp.getString("fat_ratio", "");
                break;
            case MUSCLE:
                url = urlSp.getString("muscle", "");
                break;
            case MOISTURE:
                url = urlSp.getString("moisture", "");
                break;
            case BONE_MASS:
                url = urlSp.getString("bone_mass", "");
                break;
            case METABOLISM:
                url = urlSp.getString("metabolism", "");
                break;
            case BLOOD_PRESS:
                url = urlSp.getString("blood_press", "");
                break;
            case DEVICE_LIST_SPORT:
                // Appends a type query to the device_list link. For example, a cached link "L"
                // gives "L?type=1" here, and "?type=1" alone when nothing is cached.
                url = stringBuffer.append(urlSp.getString("device_list", "")).append("?type=1").toString();
                break;
            case DEVICE_LIST_SLEEP:
                url = stringBuffer.append(urlSp.getString("device_list", "")).append("?type=2").toString();
                break;
            case DEVICE_LIST_BLOODPRESS:
                url = stringBuffer.append(urlSp.getString("device_list", "")).append("?type=3").toString();
                break;
            case DEVICE_LIST_BLOODOGLUCOSE:
                url = stringBuffer.append(urlSp.getString("device_list", "")).append("?type=4").toString();
                break;
            case DEVICE_LIST_TEMPERATURE:
                url = stringBuffer.append(urlSp.getString("device_list", "")).append("?type=5").toString();
                break;
            case DEVICE_LIST_WEIGHT:
                // The weight and heart variants use types 7 and 8.
                url = stringBuffer.append(urlSp.getString("device_list", "")).append("?type=7").toString();
                break;
            case DEVICE_LIST_HEART:
                url = stringBuffer.append(urlSp.getString("device_list", "")).append("?type=8").toString();
                break;
            // Reached by HOME_MAIN, GPS_SPORT and GPS_SPORT_INPUT, which all read the "index" key.
            default:
                url = urlSp.getString("index", "");
                break;
        }
        StandardizationLog.i("jumpAction ===== url : " + url);
        return url;
    }

    public void fetchApiDeviceData(DataTypeEnum dataType, MiaoQueryApiDataListener miaoQueryApiDataListener) {
        // Same call as the ranged overload below, with both timestamps 0 and empty strings for the
        // first two arguments.
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", 0L, 0L, dataType, miaoQueryApiDataListener);
    }

    public void fetchApiDeviceData(long timestampStart, long timestampEnd, DataTypeEnum
            dataType, MiaoQueryApiDataListener miaoQueryApiDataListener) {
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", timestampStart, timestampEnd, dataType, miaoQueryApiDataListener);
    }

    /**
     * @param context
     * @param dataTypeEnum
     * @param miaoCurrentDataListener
     */
    public void getCurrentData(Context context, final DataTypeEnum dataTypeEnum, MiaoCurrentDataListener miaoCurrentDataListener) {
        // Only when the core library has no context yet does the given context become both the
        // core context and mContext; both keep its application context.
        if (MiaoCoreApplication.getMiaoContext() == null) {

            MiaoCoreApplication.setMiaoContext(context);
            mContext = context.getApplicationContext();
        }
        // If the core library already had a context, mContext keeps whatever init or an earlier
        // call left there.
        getCurrentData(dataTypeEnum, miaoCurrentDataListener);

    }

    /**
     * @param dataTypeEnum
     * @param miaoCurrentDataListener
     */
    public void getCurrentData(final DataTypeEnum dataTypeEnum, final MiaoCurrentDataListener miaoCurrentDataListener) {
        // A null listener returns before any query is made.
        if (miaoCurrentDataListener == null) {
            return;
        }
        switch (dataTypeEnum) {

            case DATA_SPORT:
                // Sport data comes from MiaoSportImpl; every other type goes through the health
                // manager query below with zero timestamps.
                MiaoSportImpl.getInstance().getCurrentSport(mContext, miaoCurrentDataListener);
                break;

            default:
                MiaoApplication.getMiaoHealthManager().
                        fetchApiDeviceData("",
                                "",
                                0L, 0L, dataTypeEnum,
                                new MiaoQueryApiDataListener() {
                                    @Override
                                    public <T extends DataBean> void onApiDataResponse(DataTypeEnum
                                                                                               type, ArrayList<T> beans) {
                                        // Only the first element of the list is delivered, and a
                                        // null or empty list delivers null. Response types other
                                        // than the four checked here never reach the listener.
                                        if (type == DataTypeEnum.DATA_SLEEP) {
                                            if (beans != null && beans.size() > 0) {
                                                // The cast depends on the response type matching the
                                                // bean class, as in DATA_SLEEP with SleepBean.
                                                SleepBean sleepBean = (SleepBean) beans.get(0);
                                                miaoCurrentDataListener.onDataResponse(sleepBean);
                                            } else {
                                                miaoCurrentDataListener.onDataResponse(null);
                                            }

                                        } else if (type == DataTypeEnum.DATA_BLOOD_PRESSURE) {
                                            if (beans != null && beans.size() > 0) {
                                                BloodPressureBean bloodPressureBean = (BloodPressureBean) beans.get(0);
                                                miaoCurrentDataListener.onDataResponse(bloodPressureBean);
                                            } else {
                                                miaoCurrentDataListener.onDataResponse(null);
                                            }

                                        } else if (type == DataTypeEnum.DATA_BLOOD_GLUCOSE) {
                                            if (beans != null && beans.size() > 0) {
                                                BloodGlucoseBean glucoseBean = (BloodGlucoseBean) beans.get(0);
                                                miaoCurrentDataListener.onDataResponse(glucoseBean);
                                            } else {
                                                miaoCurrentDataListener.onDataResponse(null);
                                            }
                                        } else if (type == DataTypeEnum.DATA_SLIMMING) {
                                            if (beans != null && beans.size() > 0) {
                                                SlimmingBean slimmingBean = (SlimmingBean) beans.get(0);
                                                miaoCurrentDataListener.onDataResponse(slimmingBean);
                                            } else {
                                                miaoCurrentDataListener.onDataResponse(null);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        // The error code and message are passed on unchanged.
                                        miaoCurrentDataListener.onError(code, message);
                                    }
                                });
                break;
        }
    }

    public void setMiaoJumpListener(MiaoJumpListener miaoJumpListener) {
        this.miaoJumpListener = miaoJumpListener;
    }

    public MiaoJumpListener getMiaoJumpListener() {
        return miaoJumpListener;
    }

    /**
     * Stored only by an init call that passes the re-entry checks, and read by the SDK and
     * link-fetch callbacks.
     */
    private MiaoStandardizationInitListener miaoStandardizationInitListener;// 初始化回调接口

    /**
     * 手动录入上传数据接口
     *
     * @param context
     * @param miaoSportSaveListener 上传结果消息回调
     * @param obj 各种对应的扩展类
     *
     */
    public void uploadData(Context context, Object obj, MiaoSportSaveListener miaoSportSaveListener) {
        // Chooses the upload call from the runtime class of obj. A null or unrecognised object
        // reports error -1 to the listener right away, so the listener must be non-null in those
        // cases.
        if (obj != null) {
            if (obj instanceof SportInputInfo) {
                SportInputInfo sportInfo = (SportInputInfo) obj;
                MiaoSportImpl.getInstance().uploadSportData(context, sportInfo, miaoSportSaveListener);
            } else if (obj instanceof BloodPressInputInfo) {
                BloodPressInputInfo bloodPressInfo = (BloodPressInputInfo) obj;
                MiaoSportImpl.getInstance().uploadBloodPressData(context, bloodPressInfo, miaoSportSaveListener);
            } else if (obj instanceof SleepInputInfo) {
                SleepInputInfo sleepInfo = (SleepInputInfo) obj;
                MiaoSportImpl.getInstance().uploadSleepData(context, sleepInfo, miaoSportSaveListener);
            } else if (obj instanceof BloodGlucoseInputInfo) {
                BloodGlucoseInputInfo bloodGlucoseInfo = (BloodGlucoseInputInfo) obj;
                MiaoSportImpl.getInstance().uploadBloodGlucoseData(context, bloodGlucoseInfo, miaoSportSaveListener);
            } else if (obj instanceof WeightInputInfo) {
                WeightInputInfo weightInfo = (WeightInputInfo) obj;
                MiaoSportImpl.getInstance().uploadWeightData(context, weightInfo, miaoSportSaveListener);
            } else if (obj instanceof HeartInputInfo) {
                HeartInputInfo heartInfo = (HeartInputInfo) obj;
                MiaoSportImpl.getInstance().uploadHeartData(context, heartInfo, miaoSportSaveListener);
            } else if (obj instanceof TemperatureInputInfo) {
                TemperatureInputInfo temperatureInfo = (TemperatureInputInfo) obj;
                MiaoSportImpl.getInstance().uploadTemperatureData(context, temperatureInfo, miaoSportSaveListener);
            } else {
                miaoSportSaveListener.onError(-1, "对象参数有误");
            }
        } else {
            miaoSportSaveListener.onError(-1, "对象参数有误");
        }
    }

    /**
     * 获取运动方式
     *
     * @param context
     * @param miaoSportWayListener
     */
    public void getSportWay(Context context, MiaoSportWayListener miaoSportWayListener) {
        // Forwards to MiaoSportImpl with the context given here, not mContext.
        MiaoSportImpl.getInstance().getSportWay(context, miaoSportWayListener);
    }

    /**
     * 首页数据拉取
     *
     * @param context
     * @param miaoHomeAllDataListener
     */
    public void getAllData(Context context, MiaoHomeAllDataListener miaoHomeAllDataListener) {
        // Forwards to MiaoSportImpl with the context given here, not mContext.
        MiaoSportImpl.getInstance().getAllData(context, miaoHomeAllDataListener);
    }
}
