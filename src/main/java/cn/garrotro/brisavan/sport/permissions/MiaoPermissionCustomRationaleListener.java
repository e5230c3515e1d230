/*
 * One-method callback taking the request code that needs a custom rationale.
 */
package cn.garrotro.brisavan.sport.permissions;

/**
 * 权限需要解释接口
 */

public interface MiaoPermissionCustomRationaleListener {
    void permissionCustomRationale(int requestCode);
}
