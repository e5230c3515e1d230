/*
 * Base of the sport screens. onCreate sets up the context, the user manager and the toast helper;
 * requesetPermissions runs one round of runtime permission requests. Beans that are still missing
 * are kept in requesting and matched by permission name in onRequestPermissionsResult. Each
 * outcome is reported through the empty, overridable callbacks at the end, always under the bean's
 * own permissionCode, so a subclass overrides only the ones it needs. The customRationale and
 * toPage flags of the latest round decide what happens to a refusal.
 */
package cn.garrotro.brisavan.sport.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionBean;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionCustomRationaleListener;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionDialog;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionPageListener;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionRequestListener;
import cn.garrotro.brisavan.sport.utils.MToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the sport screens: the user, the chosen sport way, and permission requests answered by request
 * code (each bean's permissionCode).
 */
public abstract class BaseActivity extends Activity implements MiaoPermissionRequestListener,
        MiaoPermissionCustomRationaleListener, MiaoPermissionPageListener {
    protected Activity mContext;
    protected UserManager um;
    protected SportWayDetail sportWayBean;
    protected ArrayList<SportWayDetail> sportWay;
    /**
     * Beans of the latest round that had to be asked for. It is cleared on every call, so results
     * are matched only against the newest round.
     */
    private final List<MiaoPermissionBean> requesting = new ArrayList<>();
    /**
     * Flags of the latest round, read when its results come back.
     */
    private boolean customRationale, toPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        um = UserManager.getInstance(this);
        MToast.init(this);
    }

    /**
     * Answers a granted permission at once and asks Android for the others. A refused one goes to
     * permissionDenied, then to permissionCustomRationale when customRationale is set, else to
     * permissionRationale when Android would explain it, else to a MiaoPermissionDialog whose
     * button opens the app's settings (handed to pageIntent instead when toPage is set).
     */
    public void requesetPermissions(List<MiaoPermissionBean> beans, boolean customRationale, boolean toPage) {
        this.customRationale = customRationale;
        this.toPage = toPage;
        requesting.clear();
        for (MiaoPermissionBean bean : beans) {
            // A permission that is already granted is answered synchronously, before this method
            // returns, and never reaches Android's dialog.
            if (ContextCompat.checkSelfPermission(this, bean.getPermissionName()) == PackageManager.PERMISSION_GRANTED) {
                bean.setHas(true);
                permissionGranted(bean.getPermissionCode());
            } else {
                requesting.add(bean);
            }
        }
        // When everything is already granted, no request is made, so this round gets no
        // onRequestPermissionsResult.
        if (!requesting.isEmpty()) {
            String[] names = new String[requesting.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = requesting.get(i).getPermissionName();
            }
            // All missing permissions go into one request under the first bean's code. Android's
            // request code is never read later, because results are matched by name. E.g. if
            // CAMERA (10) and a location permission (20) are both missing, the request carries 10,
            // yet a refused location is still reported as 20.
            ActivityCompat.requestPermissions(this, names, requesting.get(0).getPermissionCode());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both lengths bound the loop, because Android delivers empty arrays when the request is
        // interrupted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Every bean with this name is handled, so duplicate beans each get their own
            // callback.
            for (MiaoPermissionBean bean : requesting) {
                if (!bean.getPermissionName().equals(permissions[i])) {
                    continue;
                }
                int code = bean.getPermissionCode();
                // The bean's has flag keeps the outcome, so code holding the beans can read it
                // afterwards.
                bean.setHas(grantResults[i] == PackageManager.PERMISSION_GRANTED);
                if (bean.isHas()) {
                    permissionGranted(code);
                } else {
                    permissionDenied(code);
                    // After permissionDenied, exactly one follow-up runs for each refusal, chosen
                    // in this order.
                    if (customRationale) {
                        permissionCustomRationale(code);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permissionRationale(code);
                    } else {
                        showPermissionDialog(bean);
                    }
                }
            }
        }
    }

    private void showPermissionDialog(final MiaoPermissionBean bean) {
        // The flag is copied now, so a later requesetPermissions call cannot change what this
        // dialog's button does.
        final boolean page = toPage;
        MiaoPermissionDialog dialog = new MiaoPermissionDialog.Builder(this, bean)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        // Opens this app's details page in the system settings, where the user can
                        // grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        // With toPage set, the subclass receives the intent and decides how to
                        // start it; otherwise it is started here.
                        if (page) {
                            pageIntent(bean.getPermissionCode(), intent);
                        } else {
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        dialog.setMiaoPermissionBean(bean);
        dialog.show();
    }

    /**
     * Empty defaults of the permission callbacks. Each receives the bean's permissionCode, never
     * Android's request code.
     */
    @Override
    public void permissionGranted(int requestCode) {
    }

    @Override
    public void permissionDenied(int requestCode) {
    }

    @Override
    public void permissionRationale(int requestCode) {
    }

    @Override
    public void permissionCustomRationale(int requestCode) {
    }

    @Override
    public void pageIntent(int requestCode, Intent intent) {
    }
}
