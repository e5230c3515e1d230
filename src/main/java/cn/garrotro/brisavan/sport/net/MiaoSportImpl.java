/*
 * Singleton facade that sends sport and health requests through NetRequestManager and parses every
 * reply itself. Each request carries an integer tag, the caller's listener and this object as the
 * HTTP response listener. onHttpResponseSuccess unwraps the JSON envelope and checks for status
 * 200, then switches on the tag to build beans and cast the listener to the type that tag implies.
 * A non-200 status or any exception is sent to onHttpResponseFail, which switches on the same tags
 * to call the listener's onError. Every tag therefore has to stay paired with the right listener
 * type in both switches.
 */
package cn.garrotro.brisavan.sport.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.BloodGlucoseInputInfo;
import cn.garrotro.brisavan.sport.bean.BloodPressInputInfo;
import cn.garrotro.brisavan.sport.bean.HeartInputInfo;
import cn.garrotro.brisavan.sport.bean.HomeAllDataInfo;
import cn.garrotro.brisavan.sport.bean.HomeBloodGlucose;
import cn.garrotro.brisavan.sport.bean.HomeBloodOxygenInfo;
import cn.garrotro.brisavan.sport.bean.HomeBloodPressInfo;
import cn.garrotro.brisavan.sport.bean.HomeHeartInfo;
import cn.garrotro.brisavan.sport.bean.HomePointInfo;
import cn.garrotro.brisavan.sport.bean.HomeSleepInfo;
import cn.garrotro.brisavan.sport.bean.HomeSportInfo;
import cn.garrotro.brisavan.sport.bean.HomeTemperatureInfo;
import cn.garrotro.brisavan.sport.bean.HomeWeightInfo;
import cn.garrotro.brisavan.sport.bean.SleepInputInfo;
import cn.garrotro.brisavan.sport.bean.SleepTimeInfo;
import cn.garrotro.brisavan.sport.bean.SportCurrentBean;
import cn.garrotro.brisavan.sport.bean.SportInputInfo;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.bean.TemperatureInputInfo;
import cn.garrotro.brisavan.sport.bean.UrlLinkBean;
import cn.garrotro.brisavan.sport.bean.WeightInputInfo;
import cn.garrotro.brisavan.sport.utils.SportUtils;
import cn.jalvovio.core.lib.model.NetPostParameter;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brisavan.util.utils.StandardizationLog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对外实现接口类
 */

public class MiaoSportImpl implements MiaoSport,OnHttpResponseListener {
    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    protected final String TAG = getClass().getName();
    private static MiaoSportImpl instance;

    private MiaoSportImpl() {

    }
    /**
     * Lazily creates the one instance, locking the class only while the field is still null.
     */
    public static MiaoSportImpl getInstance() {
         if (instance == null) {
            synchronized (MiaoSportImpl.class) {
                if (instance == null) {
                    instance = new MiaoSportImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void uploadFile(final MiaoSportUploadListener listener,String fileName, File file) {
        // This object goes in as the response listener, so the reply comes back to
        // onHttpResponseSuccess. There the API_UPLOAD_FILE branch casts the passed-through
        // listener to MiaoSportUploadListener.
        NetRequestManager.getInstance().uploadFile(this,listener,fileName,file);
    }

    @Override
    public void getSportWay(final Context context, final MiaoSportWayListener listener) {
        NetRequestManager.getInstance().getSportWay(context,this,listener);
    }

    @Override
    public void sportDataSave(final Context context,String deviceSN,String deviceModel,HashMap<String, Object> params, final MiaoSportSaveListener listener) {
        // Writes into the caller's map, so the caller sees the device fields added afterwards.
        // params must not be null. A null or empty serial or model is left out rather than sent
        // blank.
        if(!TextUtils.isEmpty(deviceSN)) {
            params.put("device_sn", deviceSN);
        }
        if(!TextUtils.isEmpty(deviceModel)) {
            params.put("device_no", deviceModel);
        }

        NetPostParameter parameter = new NetPostParameter();
        parameter.setParams(params);
        // Under this tag a success reply's data.status string is passed to onSportSavedResponse,
        // and an empty string is passed if status is missing.
        parameter.setTag(NetRequestManager.API_SAVE_SPORT_DATA);
        parameter.setOnHttpResponseListener(this);
        parameter.setUrl(Urls.SAVE_SPORT_DATA);
        NetRequestManager.getInstance().saveSportData(context,parameter,listener);
    }

    @Override
    public void sportInputDataSave(Context context, HashMap<String, Object> params, MiaoSportSaveListener listener) {
        // Same endpoint and tag as sportDataSave but without device fields, so the map is posted
        // exactly as given.
        NetPostParameter parameter = new NetPostParameter();
        parameter.setParams(params);
        parameter.setTag(NetRequestManager.API_SAVE_SPORT_DATA);
        parameter.setOnHttpResponseListener(this);
        parameter.setUrl(Urls.SAVE_SPORT_DATA);
        NetRequestManager.getInstance().saveSportData(context,parameter,listener);
    }

    /**
     * 设置收藏项目
     * @param context
     * @param paramts 参数
     * @param listener 回调
     */
    @Override
    public void setFavourites(Context context,HashMap<String, Object> paramts, MiaoSportSaveListener listener) {
        NetPostParameter parameter = new NetPostParameter();
        parameter.setParams(paramts);
        parameter.setTag(NetRequestManager.API_SET_FAVOURITES_SPORT);
        parameter.setOnHttpResponseListener(this);
        parameter.setUrl(Urls.SET_FAVOURITES_TYPE);
        // On success this tag does not pass server data to the listener; it always receives the
        // string "{}".
        NetRequestManager.getInstance().setFavourites(context,parameter,listener);
    }

    @Override
    public void getUrlLinks(Context context,final MiaoUrlLinksListener listener) {
        NetRequestManager.getInstance().getUrlLinks(context,this,listener);
    }

    @Override
    public void getDataSource(Context context, MiaoDataSourceListener miaoDataSourceListener) {
        NetRequestManager.getInstance().getDataSource(context,this,miaoDataSourceListener);
    }

    @Override
    public void getCurrentSport(Context context,MiaoCurrentDataListener miaoCurrentDataDataListener){
        NetRequestManager.getInstance().getCurrentSport(context,miaoCurrentDataDataListener,this);
    }

    @Override
    public void getAllData(Context context, MiaoHomeAllDataListener miaoHomeAllDataListener) {
        NetRequestManager.getInstance().getAllData(context,miaoHomeAllDataListener,this);
    }

    @Override
    public void uploadSportData(Context context, SportInputInfo sportInputInfo, MiaoSportSaveListener miaoSportSaveListener) {
        // If sportInputInfo is null the map stays empty and the request is still posted with no
        // fields. The same holds for every upload method below.
        HashMap<String, Object> params = new HashMap<>();
        if (sportInputInfo != null) {
            params.put("type_no", sportInputInfo.getType_no());
            params.put("date_time", sportInputInfo.getDate_time());
            params.put("sport_times", sportInputInfo.getSport_times());
            UserManager userManager = UserManager.getInstance(context);
            double mei = sportInputInfo.getMei_degreasing();
            // Calories come from the MEI value, the weight stored in UserManager and sport_times
            // divided by 60, all passed to SportUtils.getKcal.
            double per=SportUtils.getKcal(mei, userManager.getWeight(), sportInputInfo.getSport_times() / 60);
            // BigDecimal(double) keeps the exact binary value, and HALF_UP at two places rounds
            // it. For example, 0.125 becomes 0.13 and 12.3449 becomes 12.34.
            BigDecimal b = new BigDecimal(per);
            double kcal = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            params.put("calories", kcal);
        }
        NetPostParameter parameter = getUploadDataParamter(params,NetRequestManager.API_STANDARD_SPORT_DATA_UPLOAD,Urls.STANDARD_SPORT_DATA_UPLOAD);
        NetRequestManager.getInstance().uploadDataStandard(context,parameter,miaoSportSaveListener);
    }

    @Override
    public void uploadBloodPressData(Context context, BloodPressInputInfo bloodPressInputInfo, MiaoSportSaveListener miaoSportSaveListener) {
        HashMap<String,Object> params = new HashMap<>();
        if (bloodPressInputInfo != null) {
            params.put("high_press",bloodPressInputInfo.getHigh_press());
            params.put("low_press",bloodPressInputInfo.getLow_press());
            params.put("measure_time",bloodPressInputInfo.getMeasure_time());
        }
        NetPostParameter parameter = getUploadDataParamter(params,NetRequestManager.API_STANDARD_BLOODPRESS_DATA_UPLOAD,Urls.STANDARD_BLOODPRESS_DATA_UPLOAD);
        NetRequestManager.getInstance().uploadDataStandard(context,parameter,miaoSportSaveListener);
    }

    @Override
    public void uploadSleepData(Context context, SleepInputInfo sleepInputInfo, MiaoSportSaveListener miaoSportSaveListener) {
        HashMap<String,Object> params = new HashMap<>();
        if (sleepInputInfo != null) {
            params.put("start_at",sleepInputInfo.getStart_at());
            params.put("end_at",sleepInputInfo.getEnd_at());
        }
        NetPostParameter parameter = getUploadDataParamter(params,NetRequestManager.API_STANDARD_SLEEP_DATA_UPLOAD,Urls.STANDARD_SLEEP_DATA_UPLOAD);
        NetRequestManager.getInstance().uploadDataStandard(context,parameter,miaoSportSaveListener);
    }

    @Override
    public void uploadBloodGlucoseData(Context context, BloodGlucoseInputInfo bloodGlucoseInputInfo, MiaoSportSaveListener miaoSportSaveListener) {
        HashMap<String,Object> params = new HashMap<>();
        if (bloodGlucoseInputInfo != null) {
            params.put("glucose_value",bloodGlucoseInputInfo.getGlucose_value());
            params.put("measure_time",bloodGlucoseInputInfo.getMeasure_time());
            params.put("part_of_day",bloodGlucoseInputInfo.getPart_of_day());
            params.put("medicine",bloodGlucoseInputInfo.getMedicine());
        }
        NetPostParameter parameter = getUploadDataParamter(params,NetRequestManager.API_STANDARD_BLOODGLUCOSE_DATA_UPLOAD,Urls.STANDARD_BLOODGLUCOSE_DATA_UPLOAD);
        NetRequestManager.getInstance().uploadDataStandard(context,parameter,miaoSportSaveListener);
    }

    @Override
    public void uploadWeightData(Context context, WeightInputInfo weightInputInfo, MiaoSportSaveListener miaoSportSaveListener) {
        HashMap<String,Object> params = new HashMap<>();
        if (weightInputInfo != null) {
            params.put("weight",weightInputInfo.getWeight());
            // Height and fat ratio are sent only when positive, so zero or negative values are
            // left out instead of overwriting stored ones with zero.
            if (weightInputInfo.getHeight() > 0) {
                params.put("height",weightInputInfo.getHeight());
            }
            if(weightInputInfo.getFat_ratio() > 0) {
                params.put("fat_ratio",weightInputInfo.getFat_ratio());
            }
            params.put("measure_time",weightInputInfo.getMeasure_time());
        }
        NetPostParameter parameter = getUploadDataParamter(params,NetRequestManager.API_STANDARD_WEIGHT_DATA_UPLOAD,Urls.STANDARD_WEIGHT_DATA_UPLOAD);
        NetRequestManager.getInstance().uploadDataStandard(context,parameter,miaoSportSaveListener);
    }

    @Override
    public void uploadHeartData(Context context, HeartInputInfo heartInputInfo, MiaoSportSaveListener miaoSportSaveListener) {
        HashMap<String,Object> params = new HashMap<>();
        if (heartInputInfo != null) {
            params.put("heart",heartInputInfo.getHeart());
            params.put("measure_time",heartInputInfo.getMeasure_time());
        }
        NetPostParameter parameter = getUploadDataParamter(params,NetRequestManager.API_STANDARD_HEART_DATA_UPLOAD,Urls.STANDARD_HEART_DATA_UPLOAD);
        NetRequestManager.getInstance().uploadDataStandard(context,parameter,miaoSportSaveListener);
    }

    @Override
    public void uploadTemperatureData(Context context, TemperatureInputInfo temperatureInputInfo, MiaoSportSaveListener miaoSportSaveListener) {
        HashMap<String,Object> params = new HashMap<>();
        if (temperatureInputInfo != null) {
            params.put("temperature",temperatureInputInfo.getTemperature());
            params.put("measure_time",temperatureInputInfo.getMeasure_time());
        }
        NetPostParameter parameter = getUploadDataParamter(params,NetRequestManager.API_STANDARD_TEMPERATURE_DATA_UPLOAD,Urls.STANDARD_TEMPERATURE_DATA_UPLOAD);
        NetRequestManager.getInstance().uploadDataStandard(context,parameter,miaoSportSaveListener);
    }

    /**
     * Shared builder for the standard uploads. The tag chosen here later picks the success and
     * failure branch that reads the reply, and so the listener type that is cast.
     */
    private NetPostParameter getUploadDataParamter(HashMap<String,Object> params,int tag,String url) {
        NetPostParameter parameter = new NetPostParameter();
        parameter.setParams(params);
        parameter.setTag(tag);
        parameter.setOnHttpResponseListener(this);
        parameter.setUrl(url);
        return parameter ;
    }
    /**
     * The transport passes a JSONObject whose "response" field holds the body as a string, so the
     * body is parsed a second time. For example, {"response":"{\"status\":200,\"data\":{...}}"}
     * yields rootJson with status 200.
     */
    @Override
    public void onHttpResponseSuccess(int tag, int what, Object response,final Object listener) {
        try {
            // A null response throws right here, and the catch below turns that into an error
            // callback.
            StandardizationLog.d("onHttpResponseSuccess ===== "+response.toString());
            String rsp=((JSONObject)response).getString("response");
            JSONObject rootJson = new JSONObject(rsp);
            Gson gson = new Gson();
            // A missing or non-numeric status throws, so the reply is treated as a local failure
            // with code 2.
            int status = rootJson.getInt("status");
            if (status==200) {
                switch (tag) {
                    case NetRequestManager.API_SAVE_SPORT_DATA:
                        // getJSONObject throws when data is absent or not an object, which sends
                        // the call to the error path instead of a success with an empty status.
                        JSONObject serviceData = rootJson.getJSONObject("data");
                        StandardizationLog.d("onHttpResponseSuccess serviceData===== "+serviceData);
                        String saveResult=serviceData.optString("status");
                        MiaoSportSaveListener sportSaveListener=(MiaoSportSaveListener)listener;
                        if (sportSaveListener != null) {
                            sportSaveListener.onSportSavedResponse(saveResult);
                        }
                        break;
                    case NetRequestManager.API_GET_SPORT_WAY:
                        // If data is absent, jArr is null and the loop's length call throws, which
                        // becomes an error callback. Missing item fields take the opt defaults: 0
                        // for ints, "" for strings, NaN for doubles and false for booleans.
                        JSONArray jArr=rootJson.optJSONArray("data");
                        SportWayItem sportWayItem=new SportWayItem();
                        ArrayList<SportWayDetail> details=new ArrayList<>();
                        for (int i=0;i<jArr.length();i++){
                            JSONObject data=jArr.optJSONObject(i);
                            SportWayDetail bean=new SportWayDetail();
                            bean.setType_no(data.optInt("type_no"));
                            bean.setName(data.optString("type_name"));
                            bean.setIs_gps(data.optInt("gps"));
                            bean.setMei_degreasing(data.optDouble("mei_degreasing"));
                            bean.setIcon(data.optString("icon_url"));
                            bean.setFavourites(data.optBoolean("favourites"));
                            details.add(bean);
                        }
                        sportWayItem.setItems(details);
                        // The list keeps the server's order, and an empty array still produces a
                        // success with an empty item list.
                        MiaoSportWayListener miaoSportWayListener =(MiaoSportWayListener) listener ;
                        if (miaoSportWayListener !=null){
                            miaoSportWayListener.onDataResponse(sportWayItem);
                        }
                        break;
                    case NetRequestManager.API_UPLOAD_FILE:
                        JSONObject serviceUrlData = rootJson.getJSONObject("data");
                        // An absent url field gives the listener an empty string rather than an
                        // error.
                        String url=serviceUrlData.optString("url");
                        MiaoSportUploadListener sportUpdataListener=(MiaoSportUploadListener)listener;
                        if (sportUpdataListener != null) {
                            sportUpdataListener.onUploadResponse(url);
                        }
                        break;
                    case NetRequestManager.API_GET_DATA_SOURCE:
                        JSONObject jsonData = rootJson.optJSONObject("data");
                        MiaoDataSourceListener miaoDataSourceListener = (MiaoDataSourceListener) listener ;
                        if (miaoDataSourceListener != null) {
                            // A reply without a data object is replaced by an empty one. The
                            // listener then gets empty strings for the device fields and 0 for
                            // connect_type before mapping and for link_type.
                            if (jsonData == null) {
                                jsonData = new JSONObject();
                            }
                            // connect_type is not passed on raw; SportUtils.getDevcieId maps it to
                            // the device id the listener receives.
                            miaoDataSourceListener.onDataResponse(jsonData.optString("device_sn"), jsonData.optString("device_no"),jsonData.optString("device_name"), SportUtils.getDevcieId(jsonData.optInt("connect_type")),jsonData.optInt("link_type"));
                        }
                        break;
                    case NetRequestManager.API_GET_URL_LINKS:
                        if (listener != null) {
                            MiaoUrlLinksListener miaoUrlLinksListener = (MiaoUrlLinksListener) listener;
                            // Gson maps each element of data onto UrlLinkBean by field name. If
                            // data is absent, optJSONArray returns null and toString throws, which
                            // leads to the error path. The cast to ArrayList relies on Gson
                            // building an ArrayList for a List target type.
                            List<UrlLinkBean> urlLinkBeans = gson.fromJson(rootJson.optJSONArray("data").toString(), new TypeToken<List<UrlLinkBean>>() {
                            }.getType());
                            if (miaoUrlLinksListener != null) {
                                miaoUrlLinksListener.onDataResponse((ArrayList<UrlLinkBean>) urlLinkBeans);
                            }
                        }
                        break;
                    case NetRequestManager.API_GET_CURRENT_SPORT:

                        if (listener != null) {
                            MiaoCurrentDataListener miaoCurrentDataListener =(MiaoCurrentDataListener) listener ;
                            // Gson fills SportCurrentBean from data by field name, and
                            // getJSONObject throws when data is absent, sending the call to
                            // onError.
                            SportCurrentBean bean=gson.fromJson(rootJson.getJSONObject("data").toString(),SportCurrentBean.class);
                            if (miaoCurrentDataListener !=null) {
                                miaoCurrentDataListener.onDataResponse(bean);
                            }
                        }
                        break;

                    case NetRequestManager.API_STANDARD_GET_ALL_DATA:
                        if (listener != null) {
                            MiaoHomeAllDataListener miaoHomeAllDataListener =(MiaoHomeAllDataListener) listener;
                            // A missing datas array makes array null, and the length check throws
                            // into the error path. An empty array instead gives a success with an
                            // empty HomeAllDataInfo.
                            JSONArray array = rootJson.getJSONObject("data").optJSONArray("datas");
                            HomeAllDataInfo homeAllDataInfo = new HomeAllDataInfo();
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.optJSONObject(i);
                                    if (object != null) {
                                        // functionType picks which part of the aggregate each
                                        // entry fills. Entries with no functionType read 0 and,
                                        // like any type not handled here such as 6, are skipped. A
                                        // later entry of the same type replaces the earlier one.
                                        int functionType = object.optInt("functionType");
                                        if (functionType == 1) {//运动
                                            HomeSportInfo homeSportInfo = new HomeSportInfo();
                                            homeSportInfo.setCalories(object.optDouble("calories"));
                                            homeSportInfo.setDistance(object.optDouble("distance"));
                                            homeSportInfo.setSportMinutes(object.optInt("sportMinutes"));
                                            homeSportInfo.setSteps(object.optInt("steps"));
                                            homeSportInfo.setTarget(object.optInt("target"));
                                            homeAllDataInfo.setHomeSportInfo(homeSportInfo);
                                        } else if (functionType == 2) {//睡眠
                                            HomeSleepInfo homeSleepInfo = new HomeSleepInfo();
                                            JSONArray array1 = object.optJSONArray("periods");
                                            // The sleep part is set only when periods has at least
                                            // one element, so an entry without periods leaves the
                                            // aggregate's sleep info unset.
                                            if (array1 != null && array1.length() > 0) {
                                                ArrayList<SleepTimeInfo> sleepTimeInfos = new ArrayList<>();
                                                for (int j = 0; j < array1.length(); j++) {
                                                    JSONObject object1 = array1.optJSONObject(j);
                                                    if (object1 != null) {
                                                        SleepTimeInfo sleepTimeInfo = new SleepTimeInfo();
                                                        sleepTimeInfo.setStart(object1.optLong("start"));
                                                        sleepTimeInfo.setEnd(object1.optLong("end"));
                                                        sleepTimeInfos.add(sleepTimeInfo);
                                                    }
                                                }
                                                homeSleepInfo.setPeriods(sleepTimeInfos);
                                                homeAllDataInfo.setHomeSleepInfo(homeSleepInfo);
                                            }
                                        } else if (functionType == 3) {//血压
                                            HomeBloodPressInfo homeBloodPressInfo = new HomeBloodPressInfo();
                                            String value = object.optString("value");
                                            if (!TextUtils.isEmpty(value)) {
                                                // value is read as high/low, so "120/80" gives 120
                                                // and 80. With "120" the high press is set and then
                                                // s[1] throws. The local catch keeps the parse from
                                                // failing the whole reply, and the bean is still
                                                // stored with no low press or timestamp.
                                                String[] s = value.split("/");
                                                try {
                                                    homeBloodPressInfo.setHigh_press(Integer.valueOf(s[0]));
                                                    homeBloodPressInfo.setLow_press(Integer.valueOf(s[1]));
                                                    homeBloodPressInfo.setTimestamp(object.optLong("timestamp"));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                homeAllDataInfo.setHomeBloodPressInfo(homeBloodPressInfo);
                                            }
                                        } else if (functionType == 4) {//血糖
                                            HomeBloodGlucose homeBloodGlucose = new HomeBloodGlucose();
                                            // A missing value reads as NaN here and for
                                            // temperature, while heart rate and blood oxygen read
                                            // 0 because they use optInt.
                                            homeBloodGlucose.setGlucoseValue(object.optDouble("value"));
                                            homeBloodGlucose.setTimestamp(object.optLong("timestamp"));
                                            homeAllDataInfo.setHomeBloodGlucose(homeBloodGlucose);
                                        } else if (functionType == 5) {//体温
                                            HomeTemperatureInfo homeTemperatureInfo = new HomeTemperatureInfo();
                                            homeTemperatureInfo.setTemperatureValue(object.optDouble("value"));
                                            homeTemperatureInfo.setTimestamp(object.optLong("timestamp"));
                                            homeAllDataInfo.setHomeTemperatureInfo(homeTemperatureInfo);
                                        } else if (functionType == 7) {//体重
                                            HomeWeightInfo homeWeightInfo = new HomeWeightInfo();
                                            homeWeightInfo.setWeight(object.optDouble("weight"));
                                            homeWeightInfo.setBmi(object.optDouble("bmi"));
                                            homeWeightInfo.setFatRatio(object.optDouble("fatRatio"));
                                            homeWeightInfo.setMuscle(object.optDouble("muscle"));
                                            homeWeightInfo.setBoneMass(object.optDouble("boneMass"));
                                            homeWeightInfo.setMoisture(object.optDouble("moisture"));
                                            homeWeightInfo.setMetabolism(object.optDouble("metabolism"));
                                            homeWeightInfo.setTimestamp(object.optLong("timestamp"));
                                            JSONArray pointJa = object.optJSONArray("points");
                                            if (pointJa  != null && pointJa.length() > 0) {
                                                ArrayList<HomePointInfo> homePointInfos = new ArrayList<>();
                                                for (int j = 0; j < pointJa.length(); j++) {
                                                    // Unlike other loops, getJSONObject throws when an
                                                    // element is not an object, and that exception
                                                    // leaves the whole reply on the error path.
                                                    JSONObject obj = pointJa.getJSONObject(j);
                                                    if (obj != null) {
                                                        HomePointInfo homePointInfo = new HomePointInfo();
                                                        // The point's "key" string is used as its date and
                                                        // "value" as its weight.
                                                        homePointInfo.setDate(obj.optString("key"));
                                                        homePointInfo.setWeight(obj.optDouble("value"));
                                                        homePointInfos.add(homePointInfo);
                                                    }
                                                }
                                                homeWeightInfo.setPoints(homePointInfos);
                                            }
                                            homeAllDataInfo.setHomeWeightInfo(homeWeightInfo);
                                        } else if (functionType == 8) {//心率
                                            HomeHeartInfo homeHeartInfo = new HomeHeartInfo();
                                            homeHeartInfo.setHeartValue(object.optInt("value"));
                                            homeHeartInfo.setTimestamp(object.optLong("timestamp"));
                                            homeAllDataInfo.setHomeHeartInfo(homeHeartInfo);
                                        } else if (functionType == 9) {//血氧
                                            HomeBloodOxygenInfo homeBloodOxygenInfo = new HomeBloodOxygenInfo();
                                            homeBloodOxygenInfo.setBloodOxygenValue(object.optInt("value"));
                                            homeBloodOxygenInfo.setTimestamp(object.optLong("timestamp"));
                                            homeAllDataInfo.setHomeBloodOxygenInfo(homeBloodOxygenInfo);
                                        }
                                    }
                                }
                            }
                            if (miaoHomeAllDataListener != null) {
                                miaoHomeAllDataListener.onDataResponse(homeAllDataInfo);
                            }
                        }
                        break;
                    // All standard uploads share one success shape: data.status is handed to
                    // onSportSavedResponse, and a missing data object ends in onError.
                    case NetRequestManager.API_STANDARD_SPORT_DATA_UPLOAD:
                    case NetRequestManager.API_STANDARD_BLOODPRESS_DATA_UPLOAD:
                    case NetRequestManager.API_STANDARD_SLEEP_DATA_UPLOAD:
                    case NetRequestManager.API_STANDARD_BLOODGLUCOSE_DATA_UPLOAD:
                    case NetRequestManager.API_STANDARD_WEIGHT_DATA_UPLOAD:
                    case NetRequestManager.API_STANDARD_HEART_DATA_UPLOAD:
                    case NetRequestManager.API_STANDARD_TEMPERATURE_DATA_UPLOAD:
                        if (listener != null) {
                            MiaoSportSaveListener sportUploadSportDataListener = (MiaoSportSaveListener) listener;
                            JSONObject uploadSportData = rootJson.getJSONObject("data");
                            String uploadSportDataStatus = uploadSportData.optString("status");
                            if (sportUploadSportDataListener != null) {
                                sportUploadSportDataListener.onSportSavedResponse(uploadSportDataStatus);
                            }
                        }
                        break;
                    case NetRequestManager.API_SET_FAVOURITES_SPORT:
                        if (listener != null) {
                            MiaoSportSaveListener setFavouritesListener = (MiaoSportSaveListener) listener;
                            if (setFavouritesListener != null) {
                                // Concatenating an empty JSONObject yields the string "{}", which
                                // is what the favourites listener receives on success.
                                setFavouritesListener.onSportSavedResponse(""+new JSONObject());
                            }
                        }
                }
            }
            else{
                // A non-200 status goes to the listener as responseCode with the server's msg. If
                // msg is missing, getString throws and the catch reports code 2 instead.
                onHttpResponseFail(tag, what, status, rootJson.getString("msg"),listener);
            }

        } catch (Exception e) {
            // Exceptions thrown by a listener callback inside the try also land here, so that
            // listener can get onError after a success call.
            Log.e(TAG,e.getMessage());
            // Code 2 marks failures found while parsing or casting on this side. The message joins
            // "http:", the source position where the Throwable is created in this method, and the
            // exception text.
            onHttpResponseFail(tag, what, 2, "http:" + new Throwable().getStackTrace()[0].getLineNumber() + ":"+e.toString(),listener);
        }
    }

    @Override
    public void onHttpResponseFail(int tag, int what, int responseCode, String msg,final Object listener) {
        // Each tag casts listener to the type its request used. A tag with no case here does
        // nothing, and a listener of the wrong type throws ClassCastException.
        switch (tag) {
            case NetRequestManager.API_UPLOAD_FILE:
                MiaoSportUploadListener sportUpdataListener=(MiaoSportUploadListener)listener;
                if (sportUpdataListener != null) {
                    sportUpdataListener.onError(responseCode,msg);
                }
                break;
            case NetRequestManager.API_SAVE_SPORT_DATA:
                MiaoSportSaveListener sportSaveListener=(MiaoSportSaveListener)listener;
                if (sportSaveListener != null) {
                    sportSaveListener.onError(responseCode,msg);
                }
                break;
            case NetRequestManager.API_GET_SPORT_WAY:
                MiaoSportWayListener sportWayListener=(MiaoSportWayListener)listener;
                if (sportWayListener != null) {
                    sportWayListener.onError(responseCode,msg);
                }
                break;
            case NetRequestManager.API_GET_DATA_SOURCE:
                MiaoDataSourceListener miaoDataSourceListener=(MiaoDataSourceListener)listener;
                if (miaoDataSourceListener != null) {
                    miaoDataSourceListener.onError(responseCode,msg);
                }
                break;
            case NetRequestManager.API_GET_URL_LINKS:
                MiaoUrlLinksListener miaoUrlLinksListener = (MiaoUrlLinksListener) listener;
                if (miaoUrlLinksListener != null) {
                    miaoUrlLinksListener.onError(responseCode,msg);
                }
                break;
            case NetRequestManager.API_GET_CURRENT_SPORT:
                MiaoCurrentDataListener miaoCurrentDataListener =(MiaoCurrentDataListener) listener ;
                if (miaoCurrentDataListener !=null){
                    miaoCurrentDataListener.onError(responseCode,msg);
                }
                break;
            case NetRequestManager.API_STANDARD_GET_ALL_DATA:
                MiaoHomeAllDataListener miaoHomeAllDataListener =(MiaoHomeAllDataListener) listener ;
                if (miaoHomeAllDataListener !=null){
                    miaoHomeAllDataListener.onError(responseCode,msg);
                }
                break;
            case NetRequestManager.API_STANDARD_SPORT_DATA_UPLOAD:
            case NetRequestManager.API_STANDARD_BLOODPRESS_DATA_UPLOAD:
            case NetRequestManager.API_STANDARD_SLEEP_DATA_UPLOAD:
            case NetRequestManager.API_STANDARD_BLOODGLUCOSE_DATA_UPLOAD:
            case NetRequestManager.API_STANDARD_WEIGHT_DATA_UPLOAD:
            case NetRequestManager.API_STANDARD_HEART_DATA_UPLOAD:
            case NetRequestManager.API_STANDARD_TEMPERATURE_DATA_UPLOAD:
                MiaoSportSaveListener sportUploadSportDataListener = (MiaoSportSaveListener) listener;
                if (sportUploadSportDataListener != null) {
                    sportUploadSportDataListener.onError(responseCode, msg);
                }
                break;
            case NetRequestManager.API_SET_FAVOURITES_SPORT:
                MiaoSportSaveListener setFavouritesListener = (MiaoSportSaveListener) listener;
                if (setFavouritesListener != null) {
                    setFavouritesListener.onError(responseCode, msg);
                }
                break;
        }
    }

    /**
     * Retry progress is not passed on to any listener.
     */
    @Override
    public void onHttpResponseReTry(int tag, int what, int count, int maxCount) {

    }
}
