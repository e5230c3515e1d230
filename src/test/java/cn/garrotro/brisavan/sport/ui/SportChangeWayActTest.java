package cn.garrotro.brisavan.sport.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.garrotro.brisavan.sport.SportRulesTest;
import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.net.Urls;
import cn.garrotro.brisavan.sport.service.location.LocationService;
import cn.garrotro.brisavan.sport.utils.Util;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.core.lib.net.NetUtils;
import cn.jalvovio.core.lib.net.core.GetUtil;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.core.lib.net.core.PostUtil;

import com.brisavan.util.BrisaVanStandardizationActivity;
import com.brisavan.util.MiaoStandardizationInitListener;
import com.brisavan.util.Standardization;
import com.garrenix.huikang.plugin.AppProxy;
import com.miaopuls1.util.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StandInServer;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SportChangeWayActTest {
    private Application app;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SportRulesTest.user(app);
        UserManager.getInstance(app).setWeight(60);
        // The double-click guard keeps its last click time in a static, and the clock restarts with each test.
        Field last = Util.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
    }

    /** Lets the clock run in 100 ms steps, so that timers posting their next tick keep ticking. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A tap past the 500 ms double-click guard. */
    static void click(View v) {
        idle(600);
        assertTrue(v.performClick());
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Sends an open API request for the current user; returns the reply's data. */
    static Object api(Context c, String url, HashMap<String, Object> p, boolean post) throws Exception {
        p.put("open_id", Constants.getOpenId());
        p.put("access_token", Constants.getAccessToken());
        AtomicReference<Object> got = new AtomicReference<>();
        OnHttpResponseListener l = new OnHttpResponseListener() {
            public void onHttpResponseSuccess(int tag, int what, Object response, Object listener) { got.set(response); }
            public void onHttpResponseFail(int tag, int what, int code, String msg, Object listener) { got.set(msg); }
            public void onHttpResponseReTry(int tag, int what, int timeout, int retry) { }
        };
        (post ? new PostUtil(0, url, NetUtils.makePostParameter(p), 0, l, null, false, null)
                : new GetUtil(0, NetUtils.makeURL(url, p), 0, l, null, false)).addHeaders(NetUtils.makeHeader(c, 0)).run();
        JSONObject reply = new JSONObject(((JSONObject) got.get()).getString("response"));
        assertEquals(200, reply.getInt("status"));
        return reply.get("data");
    }

    /** Sets the user's data source, as the bind-device page does. */
    static void source(Context c, int linkType, String sn, String mac, String name) throws Exception {
        HashMap<String, Object> p = new HashMap<>();
        p.put("link_type", linkType);
        p.put("device_sn", sn);
        p.put("device_no", mac);
        p.put("device_name", name);
        p.put("connect_type", 2);
        api(c, Urls.GET_DATA_SOURCE, p, true);
    }

    /** The user's saved sport records as the server keeps them, newest first. */
    static JSONArray records(Context c) throws Exception {
        HashMap<String, Object> p = new HashMap<>();
        p.put("type", "DATA_SPORT");
        return (JSONArray) api(c, "https://openapi.vendor.example/v1/device/data", p, false);
    }

    /** Opens the manual input dialog from the menu and picks now and the picker's 30 minutes. */
    static Dialog input(SportChangeWayAct act) {
        click(act.findViewById(R.id.more));
        click(act.findViewById(R.id.input_layout));
        Dialog input = dialog();
        click(input.findViewById(R.id.tv_data_time));
        press(dialog(), "确定");
        click(input.findViewById(R.id.tv_data_duration));
        press(dialog(), "确定");
        return input;
    }

    @Test
    public void goCountsDownThreeTwoOneGoIntoTheRecordingAndWithGpsOffShowsTheHint() throws Exception {
        List<DataSource> sounds = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sounds.add(ds);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        SportChangeWayAct run = SportChangeWayActDataTest.open(app, "2");
        click(run.findViewById(R.id.tv_go));
        TextView num = dialog().findViewById(R.id.loading_msg);
        List<String> shown = new ArrayList<>(Arrays.asList(num.getText().toString()));
        for (int i = 0; i < 3; i++) {
            idle(1000);
            shown.add(num.getText().toString());
        }
        assertEquals(Arrays.asList("3", "2", "1", "GO"), shown);
        assertEquals(4, sounds.size());
        assertNull(shadowOf(run).getNextStartedActivity());
        idle(1000);
        assertFalse(dialog().isShowing());
        Intent rec = shadowOf(run).getNextStartedActivity();
        assertEquals(SportRecordAct.class.getName(), rec.getComponent().getClassName());
        assertEquals(2, ((SportWayDetail) rec.getParcelableExtra("SportWayData")).getType_no());
        Intent service = shadowOf(run).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("needGps", false));

        SportChangeWayAct yoga = SportChangeWayActDataTest.open(app, "5");
        click(yoga.findViewById(R.id.tv_go));
        idle(4000);
        assertEquals(SportNoRecordAct.class.getName(), shadowOf(yoga).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowOf(yoga).getNextStartedService().getBooleanExtra("needGps", true));

        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SportChangeWayAct off = SportChangeWayActDataTest.open(app, "2");
        click(off.findViewById(R.id.tv_go));
        idle(4000);
        Dialog hint = dialog();
        assertTrue(hint.isShowing());
        click(hint.findViewById(R.id.bt_go));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());
    }

    @Test
    public void manualInputRefusesAnEmptyTimeAndAZeroDurationThenSavesItAsType1() throws Exception {
        SportChangeWayAct act = SportChangeWayActDataTest.open(app, "6");
        click(act.findViewById(R.id.more));
        click(act.findViewById(R.id.input_layout));
        Dialog input = dialog();
        Button sure = input.findViewById(R.id.bt_sure);
        click(sure);
        assertEquals("请选择运动时间", ShadowToast.getTextOfLatestToast());
        click(input.findViewById(R.id.tv_data_time));
        press(dialog(), "确定");
        assertFalse(sure.isEnabled());
        click(sure);
        assertEquals("请选择运动时长", ShadowToast.getTextOfLatestToast());
        click(input.findViewById(R.id.tv_data_duration));
        List<NumberPicker> hm = wheels(dialog().getWindow().getDecorView(), new ArrayList<>());
        assertEquals(30, hm.get(1).getValue());
        hm.get(1).setValue(0);
        press(dialog(), "确定");
        assertEquals("您选择的时间不合理", ShadowToast.getTextOfLatestToast());
        assertFalse(sure.isEnabled());
        click(input.findViewById(R.id.tv_data_duration));
        press(dialog(), "确定");
        assertEquals("30分钟", ((TextView) input.findViewById(R.id.tv_data_duration)).getText().toString());
        assertTrue(sure.isEnabled());

        click(sure);
        Wait.until(() -> "已成功保存数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isShowing());
        JSONObject saved = records(app).getJSONObject(0);
        assertEquals("1", saved.getString("type"));
        assertEquals(6, saved.getInt("type_no"));
        assertEquals(1800, saved.getInt("sport_times"));
        // 跳绳 10 MET x 60 kg x 30 min
        assertEquals("300.0", saved.getString("calories"));
        String picked = ((TextView) input.findViewById(R.id.tv_data_time)).getText().toString();
        assertEquals(picked.substring(0, 10), saved.getString("date_time"));
    }

    @Test
    public void aDeviceSourceAsksForTheDeviceThenConnectsAndOffersAReconnectAfterTheTimeout() throws Exception {
        source(app, 1, "SN-0001", "00:11:22:33:44:55", "手环");
        SportChangeWayAct act = SportChangeWayActDataTest.open(app, "6");
        Dialog input = input(act);
        click(input.findViewById(R.id.bt_sure));
        Wait.until(() -> dialog().findViewById(R.id.tv_data_source) != null);
        Dialog take = dialog();
        assertEquals("手环", ((TextView) take.findViewById(R.id.tv_data_source)).getText().toString());
        click(take.findViewById(R.id.btn_yes));
        Dialog bluetooth = dialog();
        Button sync = bluetooth.findViewById(R.id.btn_yes);
        assertEquals("同步数据", sync.getText().toString());
        click(sync);
        Dialog connect = dialog();
        assertTrue(connect.isShowing());
        assertEquals("正在连接设备...", ((TextView) connect.findViewById(R.id.connect_tv)).getText().toString());
        // no answer from the device: the attempt gives up on the 16th second and offers a reconnect
        idle(14400);
        assertTrue(connect.isShowing());
        idle(1000);
        assertFalse(connect.isShowing());
        Dialog reconnect = dialog();
        assertTrue(reconnect.isShowing());
        click(reconnect.findViewById(R.id.btn_yes));
        assertTrue(connect.isShowing());
        assertFalse(reconnect.isShowing());
        idle(16000);
        assertTrue(reconnect.isShowing());
        click(reconnect.findViewById(R.id.btn_no));
        assertFalse(reconnect.isShowing());
        assertFalse(input.isShowing());
        assertEquals(0, records(app).length());
    }

    @Test
    public void bindDeviceOpensTheDeviceListPage() throws Exception {
        Field instance = Standardization.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AtomicReference<String> done = new AtomicReference<>();
        Standardization.getInstance().init(app, AppProxy.openAppId, AppProxy.openAppSecret, new MiaoStandardizationInitListener() {
            public void onSuccess() { done.set("ok"); }
            public void onError(int code, String msg) { done.set(code + msg); }
        });
        Wait.until(() -> done.get() != null);
        SportChangeWayAct act = SportChangeWayActDataTest.open(app, "2");
        click(act.findViewById(R.id.more));
        click(act.findViewById(R.id.bind_layout));
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(BrisaVanStandardizationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://openapi.vendor.example/pages/device_list.html", page.getStringExtra("url"));
    }
}
