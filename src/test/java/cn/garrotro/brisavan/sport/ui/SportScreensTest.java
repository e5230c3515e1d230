/*
 * Drives the sport screens end to end under Robolectric against StandInServer: choosing a sport,
 * the countdown into recording, manual input, device sources over Bluetooth, binding a device, and
 * saving a recorded run with a photo. setUp grants location, registers a user at 60 kg and resets
 * the double-click guard, and click idles the main looper past that guard before each tap, so taps
 * made in a row each register. Results are checked on screen, through Robolectric shadows, and by
 * reading the user's records back from the server with api, which sends requests with the app's
 * own headers and user tokens.
 */
package cn.garrotro.brisavan.sport.ui;

import android.Manifest;
import testsupport.Users;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.service.location.LocationService;
import cn.garrotro.brisavan.sport.utils.Util;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.core.lib.net.NetUtils;

import com.brisavan.util.BrisaVanStandardizationActivity;
import com.brisavan.util.Standardization;
import com.garrenix.huikang.plugin.AppProxy;
import com.miaopuls1.util.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubserver.StandInServer;
import testsupport.Singletons;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {
    /**
     * Set afresh in setUp for each test; api and the helpers read it.
     */
    private Application app;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Users.register(app);
        // 60 kg is the weight behind each calorie figure asserted below, such as 300.0 for 10 MET
        // over 30 minutes.
        UserManager.getInstance(app).setWeight(60);
        // The double-click guard keeps its last click time in a static, and the clock restarts with each test.
        Field last = Util.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A large negative value makes the first tap of a test count as well past the 500 ms
        // guard.
        last.setLong(null, -1000000L);
    }

    /** Lets the clock run in 100 ms steps, so that timers posting their next tick keep ticking. */
    private static void idle(long ms) {
        // Each step lets a tick schedule the next within the window; idle(600) runs six steps, and
        // a remainder under 100 ms still costs a full step, so idle(50) idles 100 ms.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A tap past the 500 ms double-click guard. */
    private static void click(View v) {
        idle(600);
        // performClick returns false when the view has no click listener, so a tap on an inert
        // view fails the test instead of passing silently.
        assertTrue(v.performClick());
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Object in, int id) {
        // Dialog and Activity each have findViewById; the view must be a TextView or the cast
        // fails.
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Presses a picker's 确定. */
    private static void ok() {
        ArrayList<View> found = new ArrayList<>();
        // Searches the latest dialog's whole view tree and taps the first match, so it assumes one
        // 确定 on screen.
        dialog().getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    /** An open API request (v1/device/...) for the current user with these fields; returns the reply's data. */
    private Object api(String path, boolean post, Object... fields) throws Exception {
        HashMap<String, Object> p = new HashMap<>();
        // fields alternate name and value, so an odd count throws on the last index.
        for (int i = 0; i < fields.length; i += 2) {
            p.put((String) fields[i], fields[i + 1]);
        }
        // open_id and access_token tie the request to the current user, so records come back for
        // that user only.
        p.put("open_id", Constants.getOpenId());
        p.put("access_token", Constants.getAccessToken());
        String url = "https://openapi.vendor.example/v1/device/" + path;
        // GET puts the parameters in the URL through NetUtils.makeURL; POST sends them as a JSON
        // body instead.
        HttpURLConnection con = (HttpURLConnection) new URL(post ? url : NetUtils.makeURL(url, p)).openConnection();
        NetUtils.makeHeader(app, 0).forEach(con::setRequestProperty);
        if (post) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json");
            con.getOutputStream().write(NetUtils.makePostParameter(p).getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // Any reply status other than 200 fails the test before data is read.
        assertEquals(200, reply.getInt("status"));
        return reply.get("data");
    }

    /** Sets the user's data source to a Bluetooth device (link type 1 with a serial), as the bind-device page does. */
    private void setDeviceSource() throws Exception {
        // The address given as device_no is the one whose GATT the last test later looks up.
        api("data_source", true, "link_type", 1, "device_sn", "SN-0001", "device_no", "00:11:22:33:44:55",
                "device_name", "手环", "connect_type", 2);
    }

    /** The user's saved sport records as the server keeps them, newest first. */
    private JSONArray records() throws Exception {
        // DATA_SPORT limits the reply to sport records; callers read index 0 as the latest.
        return (JSONArray) api("data", false, "type", "DATA_SPORT");
    }

    private static Location fix(double latitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        // Longitude stays at 120, so two fixes differ only in latitude and the distance is a plain
        // north-south one.
        l.setLongitude(120);
        // Stamped with the current elapsed realtime, so each fix carries the moment it is
        // simulated.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private SportChangeWayAct open(String itemId) throws Exception {
        return SportChangeWayActDataTest.open(app, itemId);
    }

    @Test
    public void sportWayListsTheTypesAndThePickOpensTheSportOrGoesBackAsTheResult() throws Exception {
        // input true must be passed on to SportChangeWayAct, as asserted after the tap.
        Intent entry = new Intent(app, SportWay.class).putExtra("input", true);
        SportWay way = Robolectric.buildActivity(SportWay.class, entry).setup().get();
        ListView list = way.findViewById(R.id.lv_sport_way);
        // The list fills from the server reply, so the test waits for all eight ways before
        // tapping.
        Wait.until(() -> list.getAdapter().getCount() == 8);
        assertEquals("瑜伽", list.getAdapter().getItem(4));
        // Position 4 carries type_no 5 and position 1 type_no 2, as the two assertions below show.
        list.performItemClick(null, 4, 4);
        Intent next = shadowOf(way).getNextStartedActivity();
        assertEquals(SportChangeWayAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("input", false));
        assertEquals(5, ((SportWayDetail) next.getParcelableExtra("SportWayData")).getType_no());
        // started for a result (切换运动): the pick goes back and the list closes
        shadowOf(way).setCallingActivity(new ComponentName(app, SportChangeWayAct.class));
        // With a calling activity set, the same kind of click returns the pick and finishes
        // instead of starting a screen.
        list.performItemClick(null, 1, 1);
        assertTrue(way.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(way).getResultCode());
        assertEquals(2, ((SportWayDetail) shadowOf(way).getResultIntent().getParcelableExtra("SportWayData")).getType_no());
        // 切换运动 on SportChangeWayAct: the sport picked there takes the place of the running one (no map for yoga)
        SportChangeWayAct act = open("2");
        click(act.findViewById(R.id.ll_change_sport_way));
        IntentForResult change = shadowOf(act).getNextStartedActivityForResult();
        // The test builds the SportWay that the change button asked for, from the same intent, and
        // feeds its result back by hand.
        SportWay pick = Robolectric.buildActivity(SportWay.class, change.intent).setup().get();
        shadowOf(pick).setCallingActivity(new ComponentName(app, SportChangeWayAct.class));
        ListView picks = pick.findViewById(R.id.lv_sport_way);
        Wait.until(() -> picks.getAdapter().getCount() == 8);
        picks.performItemClick(null, 4, 4);
        // Delivers the pick as onActivityResult would, with the request code taken from the
        // recorded intent.
        shadowOf(act).receiveResult(change.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("瑜伽", text(act, R.id.tv_title));
        assertEquals(View.GONE, act.findViewById(R.id.map).getVisibility());
    }

    @Test
    public void goCountsDownThreeTwoOneGoIntoTheRecordingAndWithGpsOffShowsTheHint() throws Exception {
        List<Object> sounds = new ArrayList<>();
        // Each sound played creates a MediaPlayer whose data source lands in sounds; a 300 ms
        // length and no preparation delay let each play end within its second.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.add(ds);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        SportChangeWayAct run = open("2");
        click(run.findViewById(R.id.tv_go));
        List<String> shown = new ArrayList<>();
        // Reads the countdown text once per second: 3, 2, 1 and GO each stay up for one second.
        for (int i = 0; i < 4; i++) {
            shown.add(text(dialog(), R.id.loading_msg));
            idle(1000);
        }
        assertEquals(Arrays.asList("3", "2", "1", "GO"), shown);
        // One sound per step, four in all.
        assertEquals(4, sounds.size());
        assertFalse(dialog().isShowing());
        Intent rec = shadowOf(run).getNextStartedActivity();
        assertEquals(SportRecordAct.class.getName(), rec.getComponent().getClassName());
        assertEquals(2, ((SportWayDetail) rec.getParcelableExtra("SportWayData")).getType_no());
        // Running starts LocationService with needGps true; the yoga case below expects false.
        Intent service = shadowOf(run).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("needGps", false));

        SportChangeWayAct yoga = open("5");
        click(yoga.findViewById(R.id.tv_go));
        // 4000 ms covers the whole countdown of four one-second steps.
        idle(4000);
        // A sport without GPS goes to SportNoRecordAct instead of SportRecordAct.
        assertEquals(SportNoRecordAct.class.getName(), shadowOf(yoga).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowOf(yoga).getNextStartedService().getBooleanExtra("needGps", true));

        // With the GPS provider off, 开始 shows a hint dialog whose bt_go opens the location
        // settings instead of counting down.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SportChangeWayAct off = open("2");
        click(off.findViewById(R.id.tv_go));
        click(dialog().findViewById(R.id.bt_go));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
    }

    @Test
    public void manualInputRefusesAnEmptyTimeAndAZeroDurationThenSavesItAsType1() throws Exception {
        SportChangeWayAct act = open("6");
        click(act.findViewById(R.id.more));
        click(act.findViewById(R.id.input_layout));
        Dialog input = dialog();
        Button sure = input.findViewById(R.id.bt_sure);
        // With nothing chosen, the time is checked first.
        click(sure);
        assertEquals("请选择运动时间", ShadowToast.getTextOfLatestToast());
        click(input.findViewById(R.id.tv_data_time));
        // Accepts the picker's default time.
        ok();
        click(sure);
        assertEquals("请选择运动时长", ShadowToast.getTextOfLatestToast());
        click(input.findViewById(R.id.tv_data_duration));
        ArrayList<View> wheels = new ArrayList<>();
        // The wheel is found by its default "30" label, and the NumberPicker is that label's
        // parent.
        dialog().getWindow().getDecorView().findViewsWithText(wheels, "30", View.FIND_VIEWS_WITH_TEXT);
        ((NumberPicker) wheels.get(0).getParent()).setValue(0); // 0 hours 0 minutes
        ok();
        // A zero duration is refused at the picker: the toast shows and bt_sure stays disabled
        // until a valid duration is chosen.
        assertEquals("您选择的时间不合理", ShadowToast.getTextOfLatestToast());
        assertFalse(sure.isEnabled());
        click(input.findViewById(R.id.tv_data_duration));
        ok(); // the picker's 30 minutes
        assertEquals("30分钟", text(input, R.id.tv_data_duration));
        assertTrue(sure.isEnabled());

        click(sure);
        // The save goes through the server, so the test waits for the success toast before reading
        // records.
        Wait.until(() -> "已成功保存数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isShowing());
        JSONObject saved = records().getJSONObject(0);
        // Type "1" marks a hand-entered record, against "2" for the recorded run in the GPS test.
        assertEquals("1", saved.getString("type"));
        assertEquals(6, saved.getInt("type_no"));
        // The 30 minutes are stored in seconds: 30 × 60 = 1800.
        assertEquals(1800, saved.getInt("sport_times"));
        assertEquals("300.0", saved.getString("calories")); // 10 MET x 60 kg x 30 min
        // Only the first ten characters of the shown time, the date part, are compared with the
        // stored date_time.
        assertEquals(text(input, R.id.tv_data_time).substring(0, 10), saved.getString("date_time"));
    }

    @Test
    public void aDeviceSourceAsksForTheDeviceThenConnectsAndOffersAReconnectAfterTheTimeout() throws Exception {
        // With a Bluetooth source, bt_sure asks for the device instead of saving.
        setDeviceSource();
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        SportChangeWayAct act = open("6");
        click(act.findViewById(R.id.more));
        click(act.findViewById(R.id.input_layout));
        Dialog input = dialog();
        click(input.findViewById(R.id.tv_data_time));
        ok();
        click(input.findViewById(R.id.tv_data_duration));
        ok();
        click(input.findViewById(R.id.bt_sure));
        // The device dialog appears after the server reply, so the test waits for its source view.
        Wait.until(() -> dialog().findViewById(R.id.tv_data_source) != null);
        assertEquals("手环", text(dialog(), R.id.tv_data_source));
        // The first yes confirms the device; the same button then reads 同步数据 and starts the
        // connection.
        click(dialog().findViewById(R.id.btn_yes));
        assertEquals("同步数据", text(dialog(), R.id.btn_yes));
        click(dialog().findViewById(R.id.btn_yes));
        Dialog connect = dialog();
        assertEquals("正在连接设备...", text(connect, R.id.connect_tv));
        // no answer from the device: the attempt gives up after 16 s and offers a reconnect
        idle(12000);
        assertTrue(connect.isShowing());
        idle(5000);
        assertFalse(connect.isShowing());
        Dialog reconnect = dialog();
        assertEquals("重新连接", text(reconnect, R.id.btn_yes));
        click(reconnect.findViewById(R.id.btn_yes));
        // The reconnect shows the same connect dialog object again and hides the reconnect dialog.
        assertTrue(connect.isShowing());
        assertFalse(reconnect.isShowing());
        // Another 17 s passes the 16 s limit once more and brings back the same reconnect dialog.
        idle(17000);
        assertTrue(reconnect.isShowing());
        // btn_no leaves the flow: the input dialog closes and nothing is saved, as the empty
        // record list confirms.
        click(reconnect.findViewById(R.id.btn_no));
        assertFalse(input.isShowing());
        assertEquals(0, records().length());
    }

    @Test
    public void bindDeviceOpensTheDeviceListPage() throws Exception {
        // Drops the Standardization singleton so init runs again with the AppProxy id and secret,
        // then waits until it reports itself initialised.
        Singletons.drop(Standardization.class);
        Standardization.getInstance().init(app, AppProxy.openAppId, AppProxy.openAppSecret, null);
        Wait.until(() -> Standardization.getInstance().isInit());
        SportChangeWayAct act = open("2");
        click(act.findViewById(R.id.more));
        click(act.findViewById(R.id.bind_layout));
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(BrisaVanStandardizationActivity.class.getName(), page.getComponent().getClassName());
        // The bind entry opens BrisaVanStandardizationActivity with the device list page as its
        // url extra.
        assertEquals("https://openapi.vendor.example/pages/device_list.html", page.getStringExtra("url"));
    }

    @Test
    public void aRecordedRunReachesSportSaveWhichShowsItUploadsThePhotoAndSavesTheRecord() throws Exception {
        SportWayDetail run = new SportWayDetail();
        run.setType_no(2);
        run.setName("跑步");
        run.setIs_gps(1);
        // 7 MET over 10 minutes at 60 kg gives the 70.0 asserted on SportSave.
        run.setMei_degreasing(7.0);
        // what SportSelectWayPresent.jumpTo starts for a GPS sport
        Robolectric.buildService(LocationService.class, new Intent().putExtra("needGps", true)).create().startCommand(0, 1);
        SportRecordAct rec = Robolectric.buildActivity(SportRecordAct.class,
                new Intent(app, SportRecordAct.class).putExtra("SportWayData", run)).setup().get();
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        // The first fix sets the start point; ten minutes of idling then move the timer to
        // 00:10:00.
        gps.simulateLocation(fix(30.0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        gps.simulateLocation(fix(30.00902)); // about 1 km north
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:10:00", text(rec, R.id.tv_time));
        // 0.00902 degrees of latitude is about 1.003 km, shown as 1.00.
        assertEquals("1.00", text(rec, R.id.tv_distance));
        // 1.00 km in 10 minutes is 6.0 km/h.
        assertEquals("6.0", text(rec, R.id.tv_speed));
        rec.findViewById(R.id.btn_finish).performClick();
        Intent done = shadowOf(rec).getNextStartedActivity();
        assertEquals(SportSave.class.getName(), done.getComponent().getClassName());

        SportSave save = Robolectric.buildActivity(SportSave.class, done).setup().get();
        assertEquals("跑步", text(save, R.id.tv_sport_way));
        // SportSave shows the distance with one decimal and the duration in whole minutes: 600 s
        // gives 10.
        assertEquals("1.0", text(save, R.id.tv_distance));
        assertEquals("10", text(save, R.id.tv_duration));
        assertEquals("6.0", text(save, R.id.tv_avgSpeed));
        assertEquals("70.0", text(save, R.id.tv_kcal)); // 7 MET x 60 kg x 10 min

        save.findViewById(R.id.ll_select_photo).performClick();
        IntentForResult camera = shadowOf(save).getNextStartedActivityForResult();
        assertEquals(CustomCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // A 40 by 30 PNG in the cache is passed back as the camera's result under pathSavePhoto.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(save).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("pathSavePhoto", photo.getPath()));
        assertEquals(View.VISIBLE, save.findViewById(R.id.delete).getVisibility());
        // The screen writes the photo sent to the server under this name in external storage; the
        // stored image must match its bytes.
        File sent = new File(Environment.getExternalStorageDirectory(), "mps_sport_photo.png.jpg");
        // uploadImageUrl is private, so ReflectionHelpers reads it; a non-empty value means the
        // photo upload finished.
        Wait.until(() -> !TextUtils.isEmpty(ReflectionHelpers.getField(save, "uploadImageUrl")));

        save.findViewById(R.id.btn_upload).performClick();
        Wait.until(save::isFinishing);
        assertEquals("已成功保存数据", ShadowToast.getTextOfLatestToast());
        JSONObject saved = records().getJSONObject(0);
        assertEquals("2", saved.getString("type"));
        assertEquals(2, saved.getInt("type_no"));
        assertEquals(600, saved.getInt("sport_times"));
        // Distance is stored in metres and compared to 1000 within 2 m.
        assertEquals(1000, saved.getInt("distance"), 2);
        assertEquals(6.0, saved.getDouble("speed"), 0.01);
        assertEquals("70.0", saved.getString("calories"));
        // Downloads the stored image and compares it byte for byte with the file the screen wrote.
        try (java.io.InputStream image = new URL(saved.getString("image_url")).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(sent.toPath()), image.readAllBytes()));
        }
    }

    @Test
    public void withADeviceSourceSavingAsksForTheDeviceAndAFailedSyncOffersAReconnectOrLeaves() throws Exception {
        setDeviceSource();
        SportWayDetail yoga = new SportWayDetail();
        yoga.setType_no(5);
        yoga.setName("瑜伽");
        SportData data = new SportData();
        // 300 s of yoga, with no distance.
        data.setSportTime(300);
        ActivityController<SportSave> screen = Robolectric.buildActivity(SportSave.class, new Intent(app, SportSave.class)
                .putExtra("SportWayData", yoga).putExtra(Common.DATA_RECORD, data)).setup();
        SportSave save = screen.get();
        // Saving with a device source asks for the device first, once the server has replied.
        save.findViewById(R.id.btn_upload).performClick();
        Wait.until(() -> dialog() != null && dialog().findViewById(R.id.tv_data_source) != null);
        assertEquals("手环", text(dialog(), R.id.tv_data_source));
        click(dialog().findViewById(R.id.btn_yes));
        click(dialog().findViewById(R.id.btn_yes)); // 同步数据: Bluetooth is off, so the attempt fails at once
        assertTrue(dialog().isShowing());
        assertEquals("重新连接", text(dialog(), R.id.btn_yes));
        // with Bluetooth on, the reconnect reaches the device, which has no data to read
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        Dialog reconnect = dialog();
        click(reconnect.findViewById(R.id.btn_yes));
        assertFalse(reconnect.isShowing());
        // Robolectric keeps each GATT made for this address; the last one belongs to the
        // reconnect.
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice("00:11:22:33:44:55")).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        // Reports the connection as made; with nothing read from the device, the attempt still
        // ends at the 16 s limit, so 17 s brings the reconnect dialog back.
        shadowOf(gatt).notifyConnection("00:11:22:33:44:55");
        idle(17000);
        assertTrue(reconnect.isShowing());
        // Here btn_no closes SportSave itself.
        click(reconnect.findViewById(R.id.btn_no));
        assertTrue(save.isFinishing());
        // Pause, stop and destroy run the rest of the lifecycle, which must close the GATT.
        screen.pause().stop().destroy(); // leaving the screen closes the connection
        assertTrue(shadowOf(gatt).isClosed());
        // No record was saved at any point.
        assertEquals(0, records().length());
    }
}
