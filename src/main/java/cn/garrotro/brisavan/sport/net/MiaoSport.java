/*
 * The sport module's network operations: uploads, saves, favourites, page links, data source,
 * current data and the home page's data. No method returns a value; every one reports through the
 * listener it is given. Saves and typed uploads all share MiaoSportSaveListener, whose reply is
 * the status as text ("1" means saved). The picture upload gets its URL through
 * MiaoSportUploadListener instead.
 */
package cn.garrotro.brisavan.sport.net;

import android.content.Context;

import cn.garrotro.brisavan.sport.bean.BloodGlucoseInputInfo;
import cn.garrotro.brisavan.sport.bean.BloodPressInputInfo;
import cn.garrotro.brisavan.sport.bean.HeartInputInfo;
import cn.garrotro.brisavan.sport.bean.SleepInputInfo;
import cn.garrotro.brisavan.sport.bean.SportInputInfo;
import cn.garrotro.brisavan.sport.bean.TemperatureInputInfo;
import cn.garrotro.brisavan.sport.bean.WeightInputInfo;

import java.io.File;
import java.util.HashMap;

/**
 * 运动模块对外接口
 */
public interface MiaoSport {
    /**
     * The result is the uploaded picture's URL, handed to onUploadResponse.
     */
    void uploadFile(MiaoSportUploadListener listener, String fileName, File file);

    void getSportWay(Context context, MiaoSportWayListener listener);

    void sportDataSave(Context context, String deviceSN, String deviceModel, HashMap<String, Object> params, MiaoSportSaveListener listener);

    void sportInputDataSave(Context context, HashMap<String, Object> params, MiaoSportSaveListener listener);

    /**
     * paramts carries the favourite request's fields; the reply arrives on the save listener, just
     * as a save's does.
     */
    void setFavourites(Context context, HashMap<String, Object> paramts, MiaoSportSaveListener listener);

    void getUrlLinks(Context context, MiaoUrlLinksListener listener);

    void getDataSource(Context context, MiaoDataSourceListener listener);

    void getCurrentSport(Context context, MiaoCurrentDataListener listener);

    void getAllData(Context context, MiaoHomeAllDataListener listener);

    /**
     * Each upload call from here on takes one typed input record of its kind (sport, blood
     * pressure, sleep, blood glucose, weight, heart, temperature) and answers on the shared save
     * listener.
     */
    void uploadSportData(Context context, SportInputInfo info, MiaoSportSaveListener listener);

    void uploadBloodPressData(Context context, BloodPressInputInfo info, MiaoSportSaveListener listener);

    void uploadSleepData(Context context, SleepInputInfo info, MiaoSportSaveListener listener);

    void uploadBloodGlucoseData(Context context, BloodGlucoseInputInfo info, MiaoSportSaveListener listener);

    void uploadWeightData(Context context, WeightInputInfo info, MiaoSportSaveListener listener);

    void uploadHeartData(Context context, HeartInputInfo info, MiaoSportSaveListener listener);

    void uploadTemperatureData(Context context, TemperatureInputInfo info, MiaoSportSaveListener listener);
}
