/*
 * Requests Android runtime permissions for an Activity and reports the outcome through an
 * IPermissionsResult callback. A caller gets the lazily created shared instance, calls
 * chekPermissions or chekPermissions2, and must forward the Activity's onRequestPermissionsResult
 * to this object's method of that name. The instance keeps the latest callback, the list of
 * permissions missing before the request and a cached dialog, so a new call replaces the callback
 * of any request still pending. On a denial, the static showSystemSetting flag set by the starting
 * method decides between a dialog that leads to app settings and an immediate forbitPermissons
 * call.
 */
package com.pelvinix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 6.0动态申请 权限
 * <p/>
 * <p/>
 * 使用：
 * PermissionsUtils.getInstance().chekPermissions(this, mPermissionList, new PermissionsUtils.IPermissionsResult() {
 *
 * @Override public void passPermissons() {
 * <p/>
 * <p/>
 * }
 * @Override public void forbitPermissons() {
 * <p/>
 * }
 * });
 */
public class PermissionsUtils {


    private static PermissionsUtils permissionsUtils;

    private PermissionsUtils() {

    }

    /**
     * Creates the instance on first use and returns that same instance afterwards.
     */
    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    private IPermissionsResult mPermissionsResult;

    /**
     * Sets showSystemSetting to true, so a denial leads to the settings dialog. Below Android 6.0
     * (API 23) permissions are granted at install time, so the callback fires at once.
     */
    public void chekPermissions(Activity activity, String[] permissions, @NonNull IPermissionsResult permissionsResult) {

        this.mPermissionsResult = permissionsResult;
        showSystemSetting = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionsResult.passPermissons();
            return;
        }
        // Holds only the permissions not yet granted; the settings dialog reads it later to choose
        // its message.
        mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // The whole permissions array is requested, not only the missing entries; the answer
            // arrives through onRequestPermissionsResult with request code 100.
            ActivityCompat.requestPermissions(activity, permissions, mRequestCode);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            mPermissionsResult.passPermissons();

        }
    }

    /**
     * Identical to chekPermissions except that showSystemSetting is false, so a denial calls
     * forbitPermissons directly without any dialog.
     */
    public void chekPermissions2(Activity activity, String[] permissions, @NonNull IPermissionsResult permissionsResult) {

        this.mPermissionsResult = permissionsResult;
        showSystemSetting = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mPermissionsResult.passPermissons();
            return;
        }
        mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(activity, permissions, mRequestCode);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            mPermissionsResult.passPermissons();

        }
    }

    AlertDialog mPermissionDialog;
    /**
     * Static, so one value is shared across the process and set by whichever starting method ran
     * last.
     */
    public static boolean showSystemSetting = true;

    private void showSystemPermissionsSettingDialog(final Activity context) {
        final String mPackName = context.getPackageName();
        // The dialog is built once and reused until cancelPermissionDialog clears it; a rebuild
        // picks up the current mPermissionList.
        if (mPermissionDialog == null) {

            String permissionCalendar = "";
            if (mPermissionList != null) {
                // Missing calendar permissions get their own message; otherwise a generic message
                // is shown.
                if (mPermissionList.contains(android.Manifest.permission.READ_CALENDAR) || mPermissionList.contains(android.Manifest.permission.WRITE_CALENDAR)) {
                    permissionCalendar = "已禁用日历权限，请手动授予";
                }
            }

            String dialogMessage = "";
            if (TextUtils.isEmpty(permissionCalendar)) {
                dialogMessage = "已禁用权限，请手动授予";
            } else {
                dialogMessage = permissionCalendar;
            }
            // setCancelable(false) keeps the back key from dismissing the dialog, so the user has
            // to choose one of the two buttons.
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage(dialogMessage)
                    .setCancelable(false)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            // Opens this app's system details page and finishes the Activity;
                            // neither callback method is invoked on this path.
                            Uri packageURI = Uri.parse("package:" + mPackName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            context.finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            // Cancelling reports the denial through forbitPermissons.
                            mPermissionsResult.forbitPermissons();
                        }
                    })
                    .create();
        }
        mPermissionDialog.show();
    }

    /**
     * 取消权限弹窗
     */
    private void cancelPermissionDialog() {
        // Clears the field after cancelling so that the next show builds a fresh dialog.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
    }

    List<String> mPermissionList;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();

    }

    private final int mRequestCode = 100;//权限请求码

    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results with other request codes are ignored, so the Activity can forward every
        // permission result here.
        if (mRequestCode == requestCode) {
            // An empty grantResults array (the request was interrupted) counts as not granted.
            boolean hasPermissionDismiss = grantResults.length == 0;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                // A single denial marks the whole request as failed.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {
                if (showSystemSetting) {
                    showSystemPermissionsSettingDialog(activity);
                } else {
                    mPermissionsResult.forbitPermissons();//权限已被手动禁用
                }
            } else {
                mPermissionsResult.passPermissons();
            }
        }

    }

}
