package cn.garrotro.brisavan.sport.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportUploadListener;
import cn.garrotro.brisavan.sport.ui.SportSave;

import com.amap.api.maps.AMap;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

public class SportUtils {
    private static final String KEY_SPORT_WAY = "sport_way";

    /**
     * Calories = MET × weight (kg) × duration (h); minutes is the sport time in minutes.
     */
    public static float getKcal(double met, double weight, double minutes) {
        return (float) (met * weight * minutes / 60);
    }

    /**
     * Rounds half up to one decimal.
     */
    public static double FourToFive(double value) {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Keeps the chosen sport way; GetDataToSp reads it back.
     */
    public static void SaveDataToSp(SharedPreferencesUtil cache, SportWayDetail bean) {
        cache.putString(KEY_SPORT_WAY, new Gson().toJson(bean));
    }

    /**
     * The sport way kept by SaveDataToSp, or null when none is kept.
     */
    public static SportWayDetail GetDataToSp(SharedPreferencesUtil cache) {
        String json = cache.getString(KEY_SPORT_WAY, "");
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SportWayDetail.class);
    }

    /**
     * True when GPS location is switched on.
     */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Opens the system's location settings.
     */
    public static void gotoSetGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Takes a picture of the map, shows it in picLayer, saves it as fileName.png in the cache
     * folder and uploads it. The upload's url (or "unsuccessful") reaches handler as
     * SportSave.MSG_UPLOAD_SOPRT_MAP_IMAGE with the text in msg.obj.
     */
    public static void getMapPic(final Activity activity, AMap map, final String fileName, final ImageView picLayer, final Handler handler) {
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                if (bitmap == null) {
                    handler.obtainMessage(SportSave.MSG_UPLOAD_SOPRT_MAP_IMAGE, "unsuccessful").sendToTarget();
                    return;
                }
                picLayer.setImageBitmap(bitmap);
                picLayer.setVisibility(View.VISIBLE);
                File file = new File(activity.getCacheDir(), fileName + ".png");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Exception e) {
                    handler.obtainMessage(SportSave.MSG_UPLOAD_SOPRT_MAP_IMAGE, "unsuccessful").sendToTarget();
                    return;
                }
                MiaoSportImpl.getInstance().uploadFile(new MiaoSportUploadListener() {
                    @Override
                    public void onUploadResponse(String url) {
                        handler.obtainMessage(SportSave.MSG_UPLOAD_SOPRT_MAP_IMAGE, url).sendToTarget();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        handler.obtainMessage(SportSave.MSG_UPLOAD_SOPRT_MAP_IMAGE, "unsuccessful").sendToTarget();
                    }
                }, file.getName(), file);
            }
        });
    }

    /**
     * The device id the health SDK connects by, from the data source's connect_type.
     */
    public static String getDevcieId(int connectType) {
        return String.valueOf(connectType);
    }
}
