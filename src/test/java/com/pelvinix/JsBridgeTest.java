/*
 * Drives the task page's JavaScript bridge from the page's side. Each test opens a
 * TaskShowActivity through open(), takes the JsToJava registered on its WebView, calls bridge
 * methods directly, and reads the page's answer through told(), which drains the main looper first
 * so posted callbacks have run. Permissions, sensors, network state, camera results and recorded
 * files are faked through Robolectric shadows before or between calls. Calendar tests must
 * register the in-memory Calendars provider before open(), and listed() parses the event list the
 * page is sent.
 */
package com.pelvinix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelvinix.audio.AudioRecordManager;
import com.pelvinix.camera.CameraActivity;
import com.pelvinix.camera.TaskCustomCameraActivity;
import com.pelvinix.interfaces.JsToJava;
import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.manager.TaskClientManager;
import com.tasksdk.miaocloud.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task page's JS bridge: the test does the page's part by calling the JsToJava that TaskShowActivity gives its page. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); each test calls open() before touching them, and a test may pause, stop,
     * restart or destroy the page through controller.
     */
    private ActivityController<TaskShowActivity> controller;
    private TaskShowActivity page;
    private WebView web;
    private JsToJava js;

    private void open() {
        // The SDK is initialised before the activity is built, so it is ready when setup()
        // creates, starts and resumes the page.
        TaskClientManager.getInstance().initSDK(app, "task-app");
        controller = Robolectric.buildActivity(TaskShowActivity.class).setup();
        page = controller.get();
        // The WebView is taken as child 0 of root_rl, so the test depends on the page adding it
        // there first.
        web = (WebView) ((ViewGroup) page.findViewById(R.id.root_rl)).getChildAt(0);
        // The shadow keeps interfaces added with addJavascriptInterface by name; the cast assumes
        // a JsToJava was registered under this name.
        js = (JsToJava) shadowOf(web).getJavascriptInterface("JavaScriptInterface");
    }

    /** What the page was last told, after the main thread has run what was posted. */
    private String told() {
        // idle() runs only tasks already due; delayed work, such as the end of playback or the
        // robot hiding, needs idleFor to move the clock.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest load is returned, so when several calls land in one idle only the last
        // can be checked.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String b64(byte[] bytes) {
        // NO_WRAP keeps the encoding on one line, so expected strings can be compared whole with
        // the URL the page is told.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** Android's calendar provider, which Robolectric lacks: the three tables the app uses, in memory. */
    public static class Calendars extends ContentProvider {
        /**
         * One in-memory database per provider instance, created in onCreate and kept for as long
         * as Robolectric keeps the provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // SQLite allows untyped columns, so only the column names the app writes or reads need
            // to exist; an insert that names an unknown column is rejected.
            db.execSQL("CREATE TABLE calendars(_id INTEGER PRIMARY KEY, name, account_name, account_type,"
                    + " calendar_displayName, visible, calendar_color, calendar_access_level, sync_events,"
                    + " calendar_timezone, ownerAccount)");
            db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY, calendar_id, title, description,"
                    + " dtstart INTEGER, dtend INTEGER, hasAlarm, eventTimezone)");
            db.execSQL("CREATE TABLE reminders(_id INTEGER PRIMARY KEY, event_id, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            return db.query(uri.getPathSegments().get(0), columns, where, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 on failure, and that id is appended to the
            // table URI, giving for example events/1.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // Returns the number of rows removed, as a ContentResolver caller expects.
            return db.delete(uri.getPathSegments().get(0), where, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The titles of the calendar events the page is told about after asking for them. */
    private String listed() throws Exception {
        // The page's reply is a javascript: call that carries a JSON array inside single quotes.
        js.getCalendaInfo("{}");
        String url = told();
        // The array is cut out between the first (' and the last '); for example, a call
        // f('[{"title":"d1"}]') yields [{"title":"d1"}].
        JSONArray events = new JSONArray(url.substring(url.indexOf("('") + 2, url.lastIndexOf("')")));
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < events.length(); i++) {
            titles.append(events.getJSONObject(i).getString("title")).append(' ');
        }
        // trim drops the trailing space; an empty list gives "".
        return titles.toString().trim();
    }

    @Test
    public void calendarAddsListsAndDeletesEventsWithPermissionOnly() throws Exception {
        // Registered before open() so the page's calendar reads and writes reach these tables.
        Robolectric.setupContentProvider(Calendars.class, CalendarContract.AUTHORITY);
        open();
        long now = System.currentTimeMillis();
        // With currentDay 1 and period 3, the events expected later are warnTitle[1] to
        // warnTitle[3], that is d1 d2 d3; d0 is never listed.
        String plan = "{\"currentDay\":1,\"period\":3,\"time\":" + now + ",\"warnTitle\":[\"d0\",\"d1\",\"d2\",\"d3\"]}";
        js.addCalendar(plan);
        // Without calendar permission the bridge asks for it instead of writing. Once the request
        // is seen, the provider must still be empty and no listenRemind call may have reached the
        // page.
        Wait.until(() -> shadowOf(page).getLastRequestedPermission() != null);
        try (Cursor c = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertFalse(told().contains("listenRemind"));
        js.getCalendarPower();
        page.onRequestPermissionsResult(100, new String[0], new int[0]); // an interrupted request grants nothing
        // noticeH5Power(0) is the page's answer to the empty permission result.
        assertEquals("javascript:noticeH5Power(0)", told());

        // With both permissions granted, addCalendar writes the events and then tells the page
        // listenRemind with the plan's time, which the wait compares exactly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        js.addCalendar(plan);
        Wait.until(() -> ("javascript:NATIVE_Handler_listenRemind('" + now + "')").equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("d1 d2 d3", listed());
        // deleteType true leaves only d1 of the three events; false then removes what remains.
        js.delCalenda("{\"deleteType\":true}");
        assertEquals("d1", listed());
        js.delCalenda("{\"deleteType\":false}");
        assertEquals("", listed());
    }

    @Test
    public void recordingsReachThePageAsBase64AndPlayBack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        byte[] voice = {1, 2, 3, 4, 5, 6};
        // Robolectric's MediaRecorder writes nothing: the test puts the recorded bytes in the recorder's file
        js.js4tape("{\"time\":0}");
        // The path is read right after the start call, because the next stop handles the
        // recorder's current file.
        File shortTape = new File(MiaoTaskSDKManager.getInstance().getmAudioManger().getCurrentFilePath());
        Files.write(shortTape.toPath(), voice);
        // A tape stopped at time 1 has its file deleted, while the one stopped at time 5 below is
        // kept and reaches the page as getTapUrl with the file's base64.
        js.js4tape("{\"time\":1,\"taskId\":\"t1\"}");
        assertFalse(shortTape.exists());
        js.js4tape("{\"time\":0}");
        Files.write(new File(MiaoTaskSDKManager.getInstance().getmAudioManger().getCurrentFilePath()).toPath(), voice);
        js.js4tape("{\"time\":5,\"taskId\":\"t1\"}");
        assertEquals("javascript:getTapUrl('" + b64(voice) + "')", told());

        byte[] diet = {9, 8, 7};
        // js4recordstart goes through AudioRecordManager rather than the SDK's tape recorder;
        // stopping it sends aiGetTapUrl instead.
        js.js4recordstart();
        Files.write(new File(AudioRecordManager.getInstance().getCurrentFilePath()).toPath(), diet);
        js.js4recordstop();
        assertEquals("javascript:aiGetTapUrl('" + b64(diet) + "')", told());

        // Every source now reports a 1000 ms duration with no preparation delay, so idling 2 s
        // lets playback finish and fire the ended callback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        js.audioStart("{\"taskId\":\"t1\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("javascript:xAudioEnded()", told());
        // getTap replays the kept t1 tape to the page as the same base64.
        js.getTap("{\"taskId\":\"t1\"}");
        assertEquals("javascript:getTapUrl('" + b64(voice) + "')", told());
        js.audioStart("{\"taskId\":\"t1\"}");
        // Stopping before the 1 s of playback is over means no xAudioEnded is sent, so the last
        // call stays getTapUrl.
        js.audioStop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("javascript:getTapUrl('" + b64(voice) + "')", told());
    }

    /** Runs the camera page the bridge started and shoots; puts a real JPEG where it saved the photo. */
    private Intent shoot(Intent start, Class<? extends Activity> camera) throws Exception {
        // Checks that the bridge started the expected camera page before that page is run with the
        // same intent and its extras.
        assertEquals(camera.getName(), start.getComponent().getClassName());
        Activity cam = Robolectric.buildActivity(camera, start).setup().get();
        // Taking a picture sets a result intent whose pathSavePhoto names the file the bridge will
        // read.
        cam.findViewById(R.id.camera_take).performClick();
        Intent result = shadowOf(cam).getResultIntent();
        // An 8x8 JPEG is written to that path so the page has real image bytes to encode.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", new File(result.getStringExtra("pathSavePhoto")));
        return result;
    }

    @Test
    public void photosGoThroughTheCameraPagesBackToThePageAsBase64() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        js.js4photo("{\"taskId\":\"p1\"}");
        // js4photo starts the custom camera for a result; the same intent is run through shoot and
        // the result is handed back with receiveResult.
        Intent start = shadowOf(page).getNextStartedActivityForResult().intent;
        Intent result = shoot(start, TaskCustomCameraActivity.class);
        shadowOf(page).receiveResult(start, Activity.RESULT_OK, result);
        // Any base64 of 20 or more characters passes here; the exact bytes are then checked
        // through getPhoto against the saved file.
        assertTrue(told().matches("javascript:getPhotoUrl\\('[A-Za-z0-9+/=]{20,}'\\)"));
        js.getPhoto("{\"taskId\":\"p1\"}");
        byte[] photo = Files.readAllBytes(new File(result.getStringExtra("pathSavePhoto")).toPath());
        assertEquals("javascript:getPhotoUrl('" + b64(photo) + "')", told());

        js.uploadImage("{}");
        start = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(start, Activity.RESULT_OK, shoot(start, TaskCustomCameraActivity.class));
        assertTrue(told().matches("javascript:uploadImageAddress\\('[A-Za-z0-9+/=]{20,}'\\)"));

        js.uploadAImage("before");
        // uploadAImage starts CameraActivity with a plain start rather than for a result, and its
        // answer carries both the base64 and the saved path.
        String path = shoot(shadowOf(page).getNextStartedActivity(), CameraActivity.class).getStringExtra("pathSavePhoto");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(told().matches("javascript:uploadAImageAddress\\('[A-Za-z0-9+/=]{20,}','" + path + "'\\)"));
    }

    @Test
    public void stepsCountedByTheAccelerometerReachThePage() throws Exception {
        // no step counter sensor here, so the SDK must fall back to the accelerometer
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        open();
        for (int i = 0; i <= 1000; i++) { // 1001 steps: the first is the day's starting count
            // Each step is a z reading of 13 followed by 9. Both events of a pair share a
            // timestamp, and pairs are 300 ms apart in nanoseconds.
            for (float g : new float[]{13f, 9f}) {
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setValues(new float[]{0f, 0f, g}).setTimestamp(i * 300_000_000L).build());
            }
        }
        // getSprtInfo answers synchronously as JSON. For 1000 steps, distance and calorie come
        // back as the strings "0.60" and "31".
        JSONObject info = new JSONObject(js.getSprtInfo());
        assertEquals(1000, info.getInt("step"));
        assertEquals("0.60", info.getString("distance"));
        assertEquals("31", info.getString("calorie"));

        // With a host step listener set, getStep reports the listener's 777 at once, before any
        // idle. The sensor's own 1000 is posted and arrives once told() runs the looper.
        TaskClientManager.getInstance().setStepDataListener(callback -> callback.setData(777));
        js.getStep();
        assertEquals("javascript:setStepNum(777)", shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:setStepNum(1000)", told());
    }

    @Test
    public void stepCounterStepsCountAgainFromARestartedCount() throws Exception {
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        open();
        int[] steps = new int[3];
        // 5000 is the day's baseline and gives 0 steps; 5600 gives 600. 40 is below the baseline,
        // so it is taken as a fresh count and gives 40.
        int[] totals = {5000, 5600, 40}; // the day's first count, then the count since a reboot
        for (int i = 0; i < 3; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                    .setValues(new float[]{totals[i]}).setTimestamp(i).build());
            steps[i] = new JSONObject(js.getSprtInfo()).getInt("step");
        }
        assertEquals("[0, 600, 40]", java.util.Arrays.toString(steps));
    }

    @Test
    public void networkChangesAndBackgroundForegroundCallThePage() {
        open();
        // Resuming the page in setup() tells it swithToShow; stop sends swithToBack, and restart
        // sends swithToShow again.
        assertEquals("javascript:swithToShow()", told());
        controller.pause().stop();
        assertEquals("javascript:swithToBack()", told());
        controller.restart();
        assertEquals("javascript:swithToShow()", told());

        // Arguments are detailed state, network type, subtype, availability and state.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        // The broadcast's wifi info produces isWifi('wifi'), and js4isWifi reads the active
        // network set just above.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        assertEquals("javascript:isWifi('wifi')", told());
        assertTrue(js.js4isWifi());
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost));
        // After the disconnect broadcast, the last call the page received is still isWifi('wifi').
        assertEquals("javascript:isWifi('wifi')", told());
    }

    @Test
    public void moduleJumpsHandTheActionCodeToThePage() {
        open();
        js.modelJump("{\"pageName\":\"diet\",\"actionCode\":\"A1\"}");
        // The action code lives in the page's private modelJump field, read here by reflection.
        assertEquals("A1", ReflectionHelpers.getField(page, "modelJump"));
        TaskClientManager.getInstance().jumpMoudle(page, "{\"pageName\":\"sport\"}");
        // A jumpMoudle with only a pageName leaves the stored code as it was; modelJumpRefresh
        // replaces it.
        assertEquals("A1", ReflectionHelpers.getField(page, "modelJump"));
        js.modelJumpRefresh("{\"actionCode\":\"B2\"}");
        assertEquals("B2", ReflectionHelpers.getField(page, "modelJump"));
    }

    @Test
    public void afterAModulePageClosesTheTaskPageAnswersAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open();
        // openInModel starts a second TaskShowActivity. It is built from the started intent and
        // destroyed before the first page is brought back.
        js.openInModel("{\"modelName\":\"sport\"}");
        controller.pause().stop();
        ActivityController<TaskShowActivity> module = Robolectric.buildActivity(TaskShowActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        module.pause().stop().destroy();
        controller.restart().resume();
        js.getScopeList("{\"name\":\"camera\"}");
        // CAMERA was granted at the start, so the page hears '1' for camera.
        assertEquals("javascript:scopeListHandler('camera','1')", told());
        js.js4back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void robotLoadingShowsTheRobotThenCallsRobotOver() {
        open();
        // The robot view shows with a drawable at once, then after 3 s it hides and robotOver is
        // called.
        js.js4robotloading();
        told();
        View robot = page.findViewById(R.id.rl_gif);
        assertEquals(View.VISIBLE, robot.getVisibility());
        assertNotNull(((ImageView) page.findViewById(R.id.gif_image)).getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, robot.getVisibility());
        assertEquals("javascript:robotOver()", told());

        js.js4robotloading();
        told();
        controller.pause().stop().destroy(); // closed before the robot is done
        // Time runs past the robot's delay after the page is gone; the test passes if nothing
        // thrown by that delayed work escapes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
