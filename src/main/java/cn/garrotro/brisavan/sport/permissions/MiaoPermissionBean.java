/*
 * Describes one runtime permission: its platform permission string, a numeric code, a short
 * display label and a granted flag. Six lazily created shared instances, one per permission, come
 * with matching _CLONE factories. A shared getter returns the same object on every call, so a flag
 * set on it is seen by every caller. A clone factory copies that object and resets the flag,
 * giving the caller a private copy to update.
 */
package cn.garrotro.brisavan.sport.permissions;

import android.Manifest;

/**
 * Cloneable lets Object.clone in getPermissionBean make a copy instead of throwing
 * CloneNotSupportedException.
 */
public class MiaoPermissionBean implements Cloneable {

    /***
     * 权限名字
     */
    public String permissionName;
    /***
     * 权限编码
     */
    public int permissionCode;
    /***
     * 权限描述
     */
    public String permissionContent;
    /***
     * 用户是否同意权限
     */
    public boolean has = false;
    //相机权限
    private static MiaoPermissionBean CAMERA;
    //电话权限
    private static MiaoPermissionBean CALL_PHONE;

    /**
     * Each static slot stays null until its factory method first runs.
     */
    private static MiaoPermissionBean READ_PHONE_STATE;

    private static MiaoPermissionBean READ_EXTERNAL_STORAGE;

    private static MiaoPermissionBean ACCESS_FINE_LOCATION;

    private static MiaoPermissionBean RECORD_AUDIO;

    /**
     * Leaves name and content null and the code 0; has starts false.
     */
    public MiaoPermissionBean() {

    }

    public MiaoPermissionBean(String permissionName, int permissionCode) {
        this.permissionName = permissionName;
        this.permissionCode = permissionCode;
    }

    public MiaoPermissionBean(String permissionName, int permissionCode, String permissionContent) {
        this.permissionName = permissionName;
        this.permissionCode = permissionCode;
        this.permissionContent = permissionContent;
    }

    public String getPermissionName() {
        return permissionName;
    }

    /**
     * Returns this so the name and code setters can be chained; the content and has setters return
     * void and cannot be.
     */
    public MiaoPermissionBean setPermissionName(String permissionName) {
        this.permissionName = permissionName;
        return this;
    }

    public int getPermissionCode() {
        return permissionCode;
    }

    public MiaoPermissionBean setPermissionCode(int permissionCode) {
        this.permissionCode = permissionCode;
        return this;
    }

    public String getPermissionContent() {
        return permissionContent;
    }

    public void setPermissionContent(String permissionContent) {
        this.permissionContent = permissionContent;
    }

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards; the six
     * factories use the distinct codes 11 to 16.
     */
    public static MiaoPermissionBean CAMERA() {
        if (CAMERA == null) {
            CAMERA = new MiaoPermissionBean(Manifest.permission.CAMERA, 11, "相机");
        }
        return CAMERA;
    }

    /**
     * Gives a new copy on each call, with has false even if the shared instance was marked
     * granted.
     */
    public static MiaoPermissionBean CAMERA_CLONE() {
        return getPermissionBean(CAMERA());
    }

    public static MiaoPermissionBean CALL_PHONE() {
        if (CALL_PHONE == null) {
            CALL_PHONE = new MiaoPermissionBean(Manifest.permission.CALL_PHONE, 12, "电话");
        }
        return CALL_PHONE;
    }

    public static MiaoPermissionBean CALL_PHONE_CLONE() {
        return getPermissionBean(CALL_PHONE());
    }

    public static MiaoPermissionBean READ_PHONE_STATE() {
        if (READ_PHONE_STATE == null) {
            // Uses the same label as CALL_PHONE, so a permission dialog built from either shows
            // identical wording.
            READ_PHONE_STATE = new MiaoPermissionBean(Manifest.permission.READ_PHONE_STATE, 13, "电话");
        }
        return READ_PHONE_STATE;
    }

    public static MiaoPermissionBean READ_PHONE_STATE_CLONE() {
        return getPermissionBean(READ_PHONE_STATE());
    }

    public static MiaoPermissionBean READ_EXTERNAL_STORAGE() {
        if (READ_EXTERNAL_STORAGE == null) {
            // The label set here is what the permission dialog's Builder appends to its prompt for
            // this permission.
            READ_EXTERNAL_STORAGE = new MiaoPermissionBean(Manifest.permission.READ_EXTERNAL_STORAGE, 14, "存储空间");
        }
        return READ_EXTERNAL_STORAGE;
    }

    public static MiaoPermissionBean READ_EXTERNAL_STORAGE_CLONE() {
        return getPermissionBean(READ_EXTERNAL_STORAGE());
    }

    public static MiaoPermissionBean ACCESS_FINE_LOCATION() {
        if (ACCESS_FINE_LOCATION == null) {
            ACCESS_FINE_LOCATION = new MiaoPermissionBean(Manifest.permission.ACCESS_FINE_LOCATION, 15, "位置信息");
        }
        return ACCESS_FINE_LOCATION;
    }

    public static MiaoPermissionBean ACCESS_FINE_LOCATION_CLONE() {
        return getPermissionBean(ACCESS_FINE_LOCATION());
    }

    public static MiaoPermissionBean RECORD_AUDIO() {
        if (RECORD_AUDIO == null) {
            RECORD_AUDIO = new MiaoPermissionBean(Manifest.permission.RECORD_AUDIO, 16, "麦克风");
        }
        return RECORD_AUDIO;
    }

    public static MiaoPermissionBean RECORD_AUDIO_CLONE() {
        return getPermissionBean(RECORD_AUDIO());
    }

    /**
     * Object.clone copies the fields shallowly; the String fields are shared but immutable, so
     * changes to the copy never reach the shared instance. If clone threw, the parameter would
     * still point at the shared instance, which is then returned with has unchanged.
     */
    private static MiaoPermissionBean getPermissionBean(MiaoPermissionBean miaoPermissionBean) {
        try {
            miaoPermissionBean = (MiaoPermissionBean) miaoPermissionBean.clone();
            miaoPermissionBean.setHas(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return miaoPermissionBean;
    }


}
