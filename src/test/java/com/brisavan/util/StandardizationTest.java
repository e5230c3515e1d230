package com.brisavan.util;

import android.app.Application;
import android.content.Intent;

import cn.garrotro.brisavan.sport.bean.BloodGlucoseInputInfo;
import cn.garrotro.brisavan.sport.bean.BloodPressInputInfo;
import cn.garrotro.brisavan.sport.bean.HeartInputInfo;
import cn.garrotro.brisavan.sport.bean.HomeAllDataInfo;
import cn.garrotro.brisavan.sport.bean.SleepInputInfo;
import cn.garrotro.brisavan.sport.bean.SportCurrentBean;
import cn.garrotro.brisavan.sport.bean.SportInputInfo;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.bean.TemperatureInputInfo;
import cn.garrotro.brisavan.sport.bean.WeightInputInfo;
import cn.garrotro.brisavan.sport.net.MiaoCurrentDataListener;
import cn.garrotro.brisavan.sport.net.MiaoHomeAllDataListener;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.garrotro.brisavan.sport.net.MiaoSportWayListener;
import cn.garrotro.brisavan.sport.ui.SportWay;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.model.BloodPressureBean;

import com.brisavan.util.Standardization.URL_LINK_TYPE;
import com.garrenix.huikang.plugin.AppProxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StandInServer;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StandardizationTest {
    static final String PAGES = "https://openapi.vendor.example/pages/";
    static final SimpleDateFormat FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** A fresh singleton (as at process start), initialised like AppProxy does; waits for the links. */
    static Standardization init(Application app) throws Exception {
        reset();
        AtomicReference<String> done = new AtomicReference<>();
        Standardization.getInstance().init(app, AppProxy.openAppId, AppProxy.openAppSecret, new MiaoStandardizationInitListener() {
            public void onSuccess() { done.set("ok"); }
            public void onError(int code, String msg) { done.set(code + msg); }
        });
        Wait.until(() -> done.get() != null);
        assertEquals("ok", done.get());
        return Standardization.getInstance();
    }

    static void reset() throws Exception {
        Field f = Standardization.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Init plus a newly registered user, whose token the open API calls send. */
    static Standardization user(Application app) throws Exception {
        Standardization s = init(app);
        AtomicReference<String> done = new AtomicReference<>();
        MiaoApplication.getMiaoHealthManager().registerUserIdentity("std-" + UUID.randomUUID(), new MiaoRegisterListener() {
            public void onSuccess() { done.set("ok"); }
            public void onError(int code, String msg) { done.set(code + msg); }
        });
        Wait.until(() -> done.get() != null);
        assertEquals("ok", done.get());
        return s;
    }

    /** uploadData's answer: the server's data.status, or "error <code>". */
    static String upload(Application app, Object obj) {
        AtomicReference<String> r = new AtomicReference<>();
        Standardization.getInstance().uploadData(app, obj, new MiaoSportSaveListener() {
            public void onSportSavedResponse(String msg) { r.set(msg); }
            public void onError(int code, String msg) { r.set("error " + code); }
        });
        Wait.until(() -> r.get() != null);
        return r.get();
    }

    static String time(long agoMs) {
        return FMT.format(new Date(System.currentTimeMillis() - agoMs));
    }

    static SportInputInfo sport(int typeNo, int seconds) {
        SportInputInfo s = new SportInputInfo();
        s.setType_no(typeNo);
        s.setDate_time(time(0));
        s.setSport_times(seconds);
        s.setMei_degreasing(7);
        return s;
    }

    static BloodPressInputInfo bp(int high, int low) {
        BloodPressInputInfo b = new BloodPressInputInfo();
        b.setHigh_press(high);
        b.setLow_press(low);
        b.setMeasure_time(time(0));
        return b;
    }

    static WeightInputInfo weight(double kg) {
        WeightInputInfo w = new WeightInputInfo();
        w.setWeight(kg);
        w.setHeight(180);
        w.setMeasure_time(time(0));
        return w;
    }

    @Test
    public void getUrlLinkReturnsLinksCachedByInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        reset();
        assertEquals("", Standardization.getInstance().getUrlLink(app, URL_LINK_TYPE.SPORT_MAIN));
        Standardization s = init(app);
        assertTrue(s.isInit());
        assertEquals(PAGES + "sport_index.html", s.getUrlLink(URL_LINK_TYPE.SPORT_MAIN));
        assertEquals(PAGES + "bp_history.html", s.getUrlLink(URL_LINK_TYPE.BP_HISTORY));
        assertEquals(PAGES + "index.html", s.getUrlLink(URL_LINK_TYPE.HOME_MAIN));
        assertEquals(PAGES + "device_list.html?type=3", s.getUrlLink(URL_LINK_TYPE.DEVICE_LIST_BLOODPRESS));
        assertEquals(PAGES + "device_list.html?type=8", s.getUrlLink(URL_LINK_TYPE.DEVICE_LIST_HEART));
    }

    @Test
    public void jumpActionOpensSportWayForGpsTypes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Standardization s = init(app);
        s.jumpAction(app, URL_LINK_TYPE.GPS_SPORT);
        Intent plain = shadowOf(app).getNextStartedActivity();
        s.jumpAction(app, URL_LINK_TYPE.GPS_SPORT_INPUT);
        Intent input = shadowOf(app).getNextStartedActivity();
        assertEquals(SportWay.class.getName(), plain.getComponent().getClassName());
        assertFalse(plain.getBooleanExtra("input", false));
        assertEquals(SportWay.class.getName(), input.getComponent().getClassName());
        assertTrue(input.getBooleanExtra("input", false));
    }

    @Test
    public void uploadDataSendsEachKindToItsEndpoint() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        user(app);
        SleepInputInfo sleep = new SleepInputInfo();
        sleep.setStart_at(time(8 * 3600000L));
        sleep.setEnd_at(time(0));
        BloodGlucoseInputInfo bg = new BloodGlucoseInputInfo();
        bg.setGlucose_value(5.6);
        bg.setMeasure_time(time(0));
        bg.setPart_of_day(1);
        HeartInputInfo heart = new HeartInputInfo();
        heart.setHeart(72);
        heart.setMeasure_time(time(0));
        TemperatureInputInfo temp = new TemperatureInputInfo();
        temp.setTemperature(36.6);
        temp.setMeasure_time(time(0));
        Object[][] table = {{sport(2, 1800), "1"}, {bp(120, 80), "1"}, {sleep, "1"}, {bg, "1"}, {weight(70), "1"},
                {heart, "1"}, {temp, "1"}, {weight(0), "error 400"}, {"not an input", "error -1"}, {null, "error -1"}};
        for (Object[] row : table) {
            assertEquals(String.valueOf(row[0]), row[1], upload(app, row[0]));
        }
    }

    @Test
    public void getSportWayListsTheServerSportTypes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Object> r = new AtomicReference<>();
        user(app).getSportWay(app, new MiaoSportWayListener() {
            public void onDataResponse(SportWayItem item) { r.set(item); }
            public void onError(int code, String msg) { r.set(code); }
        });
        Wait.until(() -> r.get() != null);
        SportWayItem item = (SportWayItem) r.get();
        assertEquals(8, item.getItems().size());
        assertEquals(2, item.getItems().get(1).getType_no());
        assertEquals("跑步", item.getItems().get(1).getName());
        assertEquals(1, item.getItems().get(1).getIs_gps());
        assertEquals(7.0, item.getItems().get(1).getMei_degreasing(), 0);
        assertTrue(item.getItems().get(1).getIcon().endsWith("/images/icon_2.png"));
    }

    @Test
    public void getAllDataParsesEachKindPresent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Standardization s = user(app);
        SleepInputInfo sleep = new SleepInputInfo();
        long end = System.currentTimeMillis() / 1000 * 1000;
        sleep.setStart_at(String.valueOf(end - 7 * 3600000L));
        sleep.setEnd_at(String.valueOf(end));
        for (Object o : new Object[]{sport(2, 1800), bp(130, 85), sleep, weight(81)}) {
            assertEquals("1", upload(app, o));
        }
        AtomicReference<Object> r = new AtomicReference<>();
        s.getAllData(app, new MiaoHomeAllDataListener() {
            public void onDataResponse(HomeAllDataInfo info) { r.set(info); }
            public void onError(int code, String msg) { r.set(code); }
        });
        Wait.until(() -> r.get() != null);
        HomeAllDataInfo info = (HomeAllDataInfo) r.get();
        assertEquals(30, info.getHomeSportInfo().getSportMinutes());
        assertEquals(6000, info.getHomeSportInfo().getTarget());
        assertEquals(130, info.getHomeBloodPressInfo().getHigh_press());
        assertEquals(85, info.getHomeBloodPressInfo().getLow_press());
        assertEquals(end - 7 * 3600000L, info.getHomeSleepInfo().getPeriods().get(0).getStart());
        assertEquals(end, info.getHomeSleepInfo().getPeriods().get(0).getEnd());
        assertEquals(81, info.getHomeWeightInfo().getWeight(), 0);
        assertEquals(25.0, info.getHomeWeightInfo().getBmi(), 0);
        assertEquals(81, info.getHomeWeightInfo().getPoints().get(0).getWeight(), 0);
        assertNull(info.getHomeHeartInfo());
    }

    @Test
    public void getCurrentDataAnswersSportAndDeviceKinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Standardization s = user(app);
        assertEquals("1", upload(app, sport(5, 600)));
        assertEquals("1", upload(app, bp(118, 76)));
        Object[] got = new Object[3];
        DataTypeEnum[] types = {DataTypeEnum.DATA_SPORT, DataTypeEnum.DATA_BLOOD_PRESSURE, DataTypeEnum.DATA_SLEEP};
        for (int i = 0; i < 3; i++) {
            AtomicReference<Object[]> r = new AtomicReference<>();
            s.getCurrentData(app, types[i], new MiaoCurrentDataListener() {
                public void onDataResponse(Object data) { r.set(new Object[]{data}); }
                public void onError(int code, String msg) { r.set(new Object[]{code}); }
            });
            Wait.until(() -> r.get() != null);
            got[i] = r.get()[0];
        }
        SportCurrentBean current = (SportCurrentBean) got[0];
        assertEquals(5, current.getType_no());
        assertEquals("瑜伽", current.getType_name());
        assertEquals(1, current.getTotal_times());
        assertEquals(118, ((BloodPressureBean) got[1]).getHigh_press());
        assertEquals(76, ((BloodPressureBean) got[1]).getLow_press());
        assertNull(got[2]);
    }
}
