/*
 * Drives BaseActivity's permission requests under Robolectric through a Probe subclass that
 * records each callback as "kind code" text, then compares the recorded lists. One test covers a
 * mixed batch: an already granted camera answered at once, the missing ones asked in one system
 * request, and the refused one shown in a settings dialog. The other covers where a refusal goes,
 * depending on the two flags passed to requesetPermissions and on whether the system wants a
 * rationale. The codes belong to each MiaoPermissionBean, as the expected strings show.
 */
package cn.garrotro.brisavan.sport.permissions;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import cn.garrotro.brisavan.sport.ui.BaseActivity;

import com.miaopuls1.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    /** A screen on BaseActivity that writes down each answer it gets. */
    public static class Probe extends BaseActivity {
        /**
         * Filled in call order, so list equality checks both which callbacks ran and their order.
         */
        final List<String> calls = new ArrayList<>();
        public void permissionGranted(int code) { calls.add("granted " + code); }
        public void permissionDenied(int code) { calls.add("denied " + code); }
        public void permissionRationale(int code) { calls.add("rationale " + code); }
        public void permissionCustomRationale(int code) { calls.add("custom " + code); }
        public void pageIntent(int code, Intent intent) { calls.add("page " + code + " " + intent.getAction()); }
    }

    /**
     * Answers the latest system request as refused, reusing its request code so BaseActivity can
     * match the answer to its pending request.
     */
    static void refuse(Probe p, String permission) {
        p.onRequestPermissionsResult(shadowOf(p).getLastRequestedPermission().requestCode,
                new String[]{permission}, new int[]{PERMISSION_DENIED});
    }

    @Test
    public void grantedAtOnceTheRestAskedAndAnsweredByEachCode() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA beforehand makes it the one permission answered without a system
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Probe p = Robolectric.buildActivity(Probe.class).setup().get();
        // Puts the shared CAMERA bean at false, so the checks below can tell its flag apart from
        // the clone's.
        MiaoPermissionBean.CAMERA().setHas(false);
        MiaoPermissionBean camera = MiaoPermissionBean.CAMERA_CLONE();
        MiaoPermissionBean audio = MiaoPermissionBean.RECORD_AUDIO_CLONE();
        MiaoPermissionBean phone = MiaoPermissionBean.CALL_PHONE_CLONE();
        // With both flags false, a refusal goes neither to the custom rationale nor to pageIntent;
        // the second test sets each flag.
        p.requesetPermissions(Arrays.asList(camera, audio, phone), false, false);
        // Only the camera is reported before any answer, under its code 11; audio and phone wait
        // for the system request.
        assertEquals(Arrays.asList("granted 11"), p.calls);
        // the clone's flag is its own
        assertTrue(camera.isHas());
        assertFalse(MiaoPermissionBean.CAMERA().isHas());
        // Setting the shared bean to true does not reach a clone made afterwards, which still
        // starts at false.
        MiaoPermissionBean.CAMERA().setHas(true);
        assertFalse(MiaoPermissionBean.CAMERA_CLONE().isHas());
        MiaoPermissionBean.CAMERA().setHas(false);

        PermissionsRequest asked = shadowOf(p).getLastRequestedPermission();
        // Both missing permissions go in one request, in the order given, under 16, the code the
        // audio grant is later reported with.
        assertEquals(16, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // Grant audio and refuse phone: each result is reported under its own bean's code, 16 and
        // 12, and sets that clone's flag.
        p.onRequestPermissionsResult(16, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(Arrays.asList("granted 11", "granted 16", "denied 12"), p.calls);
        assertTrue(audio.isHas());
        assertFalse(phone.isHas());

        // the refused one: a dialog with its text, not cancelable, whose button opens the app's settings
        MiaoPermissionDialog dialog = (MiaoPermissionDialog) ShadowDialog.getLatestDialog();
        // The dialog holds the refused bean itself, not a copy.
        assertSame(phone, dialog.getMiaoPermissionBean());
        assertEquals("请在[应用信息-权限]选项中，允许示例应用访问你的电话",
                ((TextView) dialog.findViewById(R.id.tv_msg_dialog_content1)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // Clears earlier started intents so getNextStartedActivity returns what the button starts.
        shadowOf(p).clearNextStartedActivities();
        dialog.findViewById(R.id.btn_msg_dialog_positiveButton).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(p).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // setCanCancel reaches the dialog
        assertTrue(shadowOf(new MiaoPermissionDialog.Builder(p, phone).setCanCancel(true).create()).isCancelable());
    }

    @Test
    public void aRefusalGoesToTheChosenExplanation() {
        Application app = RuntimeEnvironment.getApplication();
        Probe p = Robolectric.buildActivity(Probe.class).setup().get();
        // true, false: the refused audio request is reported as denied and then to
        // permissionCustomRationale.
        p.requesetPermissions(Arrays.asList(MiaoPermissionBean.RECORD_AUDIO_CLONE()), true, false);
        refuse(p, Manifest.permission.RECORD_AUDIO);
        // With the system asking for a rationale for CAMERA, a refusal under false, false goes to
        // permissionRationale instead of a dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        p.requesetPermissions(Arrays.asList(MiaoPermissionBean.CAMERA_CLONE()), false, false);
        refuse(p, Manifest.permission.CAMERA);
        // Neither refusal so far opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // false, true: the refusal opens the dialog, and its button hands the settings intent to
        // pageIntent.
        p.requesetPermissions(Arrays.asList(MiaoPermissionBean.ACCESS_FINE_LOCATION_CLONE()), false, true);
        refuse(p, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(p).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_msg_dialog_positiveButton).performClick();
        assertEquals(Arrays.asList("denied 16", "custom 16", "denied 11", "rationale 11", "denied 15",
                "page 15 " + Settings.ACTION_APPLICATION_DETAILS_SETTINGS), p.calls);
        // Null because pageIntent received the intent and the activity started nothing itself.
        assertNull(shadowOf(p).getNextStartedActivity());
    }
}
