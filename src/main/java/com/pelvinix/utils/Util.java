/*
 * Static helpers for expiry arithmetic, a network check that shows a toast, dp and sp conversion,
 * screen width, today's date, and saving a view's screenshot as a JPEG. calculateExpirationTime
 * and judgePastDue share one convention: 0 means never expires, so both must keep treating 0 that
 * way. saveScreenPicture uses the private createFile and the view's drawing cache.
 */
package com.pelvinix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    /**
     * 处理过期显示，永久不过期时，过期时间默认为0
     */
    public static long calculateExpirationTime(long expirationTime) {
        // Turns a duration in ms into an absolute deadline: 60000 at time T gives T+60000, while 0
        // stays 0, meaning no expiry.
        return expirationTime == 0 ? 0 : System.currentTimeMillis() + expirationTime;
    }

    /**
     * 判断网络状态
     */
    public static boolean chackNetStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as offline when there is no active network or it is not connected; the toast is
        // shown only in that case.
        boolean isConnet = activeNetInfo != null && activeNetInfo.isConnected();
        if (!isConnet) {
            TaskToast.showToast("网络异常，请稍后再试");
        }
        return isConnet;
    }

    /**
     * 创建本地文件
     */
    private static void createFile(File target) throws IOException {
        File parent = target.getParentFile();
        // mkdirs also creates missing ancestors. Neither return value is checked, so a failure
        // only shows when the file is opened for writing.
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (!target.exists()) {
            target.createNewFile();
        }
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density; //屏幕像素密度
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.625 is
        // 7.875+0.5 = 8.375, giving 8 rather than 7.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 获取当前时间
     */
    private static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取日期
     */
    public static String getTodayDate() {
        long currentTime = getCurrentTime();
        Date date = new Date(currentTime);
        // A new formatter is built on every call, so no SimpleDateFormat is shared between
        // threads; it uses the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    /**
     * 判断是否过期
     */
    public static boolean judgePastDue(long expirationTime) {
        // 0 never expires; otherwise a deadline at or before now counts as expired, including one
        // equal to the current millisecond.
        return expirationTime != 0 && expirationTime <= getCurrentTime();
    }

    /**
     * 截图并将采集的图片保存到应用的图片目录
     */
    public static String saveScreenPicture(View currentView) {
        // Saves to the app's external pictures directory, with the current millis in the file
        // name.
        String saveLocationPath = currentView.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + "task_sdk" + System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        // The drawing cache must be enabled before getDrawingCache is called; it is disabled again
        // at the end.
        currentView.setDrawingCacheEnabled(true);
        currentView.destroyDrawingCache();
        try {
            File targetFile = new File(saveLocationPath);
            createFile(targetFile);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int quality = 75;// 压缩比例

            Bitmap originalBitmap = currentView.getDrawingCache();// 此处是获取view视图

            // 在手机API有限范围内压缩图片以免发生OOM
            Bitmap newBitmap = null;
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                // Estimates the raw bitmap size in KB as bytes per row times height.
                int kb = (originalBitmap.getRowBytes() * originalBitmap.getHeight()) / 1024;
                //图片压缩的kb值
                float limitKb = 2048;
                newBitmap = originalBitmap;
                if (kb > limitKb) {
                    // Scales quality down in proportion to the overshoot: a 4096 KB bitmap gives
                    // 2048/4096*75 = 37.5, truncated to 37.
                    quality = (int) (limitKb / kb * quality);
                } else {
                    // 未超过限制：压缩质量为75
                    quality = 75;
                }
            }

            // newBitmap is null only when the cached bitmap was null or recycled; that branch
            // fetches the cache again and keeps the initial quality of 75.
            if (newBitmap != null && !newBitmap.isRecycled()) {
                newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                // 回收bitmap空间
                newBitmap.recycle();
            } else {
                originalBitmap = currentView.getDrawingCache();// 此处是获取view视图
                originalBitmap.compress(Bitmap.CompressFormat.JPEG,
                        quality, byteArrayOutputStream);
            }

            // The whole compressed buffer is written in one call.
            fos = new FileOutputStream(targetFile);
            fos.write(byteArrayOutputStream.toByteArray());
            fos.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            // This retries once at fixed quality 75, writing straight to the path. A second
            // failure is logged and makes the result null.
            e.printStackTrace();
            try (FileOutputStream fallbackFos = new FileOutputStream(saveLocationPath)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bitmap = currentView.getDrawingCache();// 此处是获取view视图
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                fallbackFos.write(baos.toByteArray());
            } catch (Exception e1) {
                e1.printStackTrace();
                saveLocationPath = null;
            }
        }

        // Closes fos again here for the case where an exception was thrown after it was opened but
        // before its own close ran.
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs whether or not saving worked.
        currentView.setDrawingCacheEnabled(false);

        // null is returned when neither attempt wrote the file.
        return saveLocationPath;
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        // Unlike dp2px this truncates without adding 0.5, and applyDimension with SP units also
        // applies the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
}
