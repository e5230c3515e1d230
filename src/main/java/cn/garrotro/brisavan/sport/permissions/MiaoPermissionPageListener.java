/*
 * One-method callback receiving a request code and an Intent for a page.
 */
package cn.garrotro.brisavan.sport.permissions;

import android.content.Intent;

/**
 * 权限需要去特定的页面查看权限
 */

public interface MiaoPermissionPageListener {
    void pageIntent(int requestCode, Intent intent);
}
