/*
 * Callback reporting, per request code, a permission granted, denied or needing a rationale.
 */
package cn.garrotro.brisavan.sport.permissions;

/**
 * 权限请求接口
 */

public interface MiaoPermissionRequestListener {
    void permissionGranted(int requestCode);

    void permissionDenied(int requestCode);

    void permissionRationale(int requestCode);
}
