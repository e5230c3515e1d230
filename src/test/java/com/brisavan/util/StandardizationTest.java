/*
 * Exercises Standardization against StandInServer: the links cached by init, jumpAction targets,
 * the upload of each input kind, the sport-type list, the home summary and current data per kind.
 * The static helpers are shared with BrisaVanStandardizationActivityTest. init drops the singleton
 * and waits for the link fetch, and user adds a registered user whose token the data calls need.
 * upload and await turn listener callbacks into values polled with Wait, and bean builds input
 * beans from a field list through Gson.
 */
package com.brisavan.util;

import android.app.Activity;
import android.app.Application;
import testsupport.Users;
import testsupport.Singletons;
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
import cn.jalvovio.core.lib.MiaoCoreApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.BloodPressureBean;

import com.brisavan.util.Standardization.URL_LINK_TYPE;
import com.google.gson.Gson;
import com.garrenix.huikang.plugin.AppProxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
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
    /**
     * The prefix of every page link StandInServer hands out; link assertions here and in the
     * activity test build on it.
     */
    static final String PAGES = "https://openapi.vendor.example/pages/";

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** A fresh singleton (as at process start), initialised like AppProxy does; waits for the links. */
    static Standardization init(Application app) throws Exception {
        // Dropping the singleton first makes each init start from the state of a new process,
        // whatever earlier tests left behind.
        reset();
        AtomicReference<String> done = new AtomicReference<>();
        Standardization.getInstance().init(app, AppProxy.openAppId, AppProxy.openAppSecret, new MiaoStandardizationInitListener() {
            public void onSuccess() { done.set("ok"); }
            // An error is recorded as its code followed by its message, so a failed assertEquals
            // on "ok" shows why init failed.
            public void onError(int code, String msg) { done.set(code + msg); }
        });
        assertEquals("ok", await(done));
        return Standardization.getInstance();
    }

    static void reset() throws Exception {
        Singletons.drop(Standardization.class);
    }

    /** Init plus a newly registered user, whose token the open API calls send. */
    static Standardization user(Application app) throws Exception {
        Standardization s = init(app);
        Users.register(app);
        return s;
    }

    /** uploadData's answer: the server's data.status, or "error <code>". */
    static String upload(Application app, Object obj) {
        // The AtomicReference carries the answer from the network thread to the test thread. await
        // polls it until one callback has set it.
        AtomicReference<String> r = new AtomicReference<>();
        Standardization.getInstance().uploadData(app, obj, new MiaoSportSaveListener() {
            public void onSportSavedResponse(String msg) { r.set(msg); }
            public void onError(int code, String msg) { r.set("error " + code); }
        });
        return await(r);
    }

    /** The answer the network threads put in r. */
    static <T> T await(AtomicReference<T> r) {
        Wait.until(() -> r.get() != null);
        return r.get();
    }

    /** An input bean from its fields; NOW stands for the current time. */
    static <T> T bean(Class<T> c, String fields) {
        // NOW becomes the current time in quotes. For example, "weight:70,measure_time:NOW" turns
        // into {weight:70,measure_time:'<now>'}. Gson's lenient parsing accepts both the unquoted
        // names and the single quotes.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return new Gson().fromJson("{" + fields.replace("NOW", "'" + now + "'") + "}", c);
    }

    @Test
    public void getUrlLinkReturnsLinksCachedByInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        reset();
        // Before init no link is cached, and the overload taking a context answers with an empty
        // string.
        assertEquals("", Standardization.getInstance().getUrlLink(app, URL_LINK_TYPE.SPORT_MAIN));
        Standardization s = init(app);
        assertTrue(s.isInit());
        assertEquals(PAGES + "sport_index.html", s.getUrlLink(URL_LINK_TYPE.SPORT_MAIN));
        assertEquals(PAGES + "index.html", s.getUrlLink(URL_LINK_TYPE.HOME_MAIN));
        assertEquals(PAGES + "device_list.html?type=3", s.getUrlLink(URL_LINK_TYPE.DEVICE_LIST_BLOODPRESS));
    }

    @Test
    public void jumpActionOpensSportWayForGpsTypes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Standardization s = init(app);
        // Both GPS types open SportWay. Only the input variant sets the boolean extra "input" to
        // true.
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
        // Each row pairs an input with its expected answer. The seven valid kinds are stored
        // ("1"), a weight of 0 is refused by the server with 400, and a non-input object or null
        // is answered with -1.
        Object[][] table = {{bean(SportInputInfo.class, "type_no:2,sport_times:1800,date_time:NOW"), "1"},
                {bean(BloodPressInputInfo.class, "high_press:120,low_press:80,measure_time:NOW"), "1"},
                {bean(SleepInputInfo.class, "start_at:'2020-01-01 23:00',end_at:NOW"), "1"},
                {bean(BloodGlucoseInputInfo.class, "glucose_value:5.6,part_of_day:1,measure_time:NOW"), "1"},
                {bean(WeightInputInfo.class, "weight:70,measure_time:NOW"), "1"},
                {bean(HeartInputInfo.class, "heart:72,measure_time:NOW"), "1"},
                {bean(TemperatureInputInfo.class, "temperature:36.6,measure_time:NOW"), "1"},
                {bean(WeightInputInfo.class, "weight:0,measure_time:NOW"), "error 400"},
                {"not an input", "error -1"}, {null, "error -1"}};
        for (Object[] row : table) {
            // String.valueOf(row[0]) names the failing row in the assertion message; a null row
            // prints as "null".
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
        SportWayItem item = (SportWayItem) await(r);
        assertEquals(8, item.getItems().size());
        // The second listed type has type_no 2, and its name is compared with the text the server
        // returns.
        assertEquals(2, item.getItems().get(1).getType_no());
        assertEquals("跑步", item.getItems().get(1).getName());
    }

    @Test
    public void getAllDataParsesEachKindPresent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Standardization s = user(app);
        long end = System.currentTimeMillis() / 1000 * 1000, start = end - 7 * 3600000L;
        for (Object o : new Object[]{bean(SportInputInfo.class, "type_no:2,sport_times:1800,date_time:NOW"),
                bean(BloodPressInputInfo.class, "high_press:130,low_press:85,measure_time:NOW"),
                bean(SleepInputInfo.class, "start_at:" + start + ",end_at:" + end),
                bean(WeightInputInfo.class, "weight:81,height:180,measure_time:NOW")}) {
            assertEquals("1", upload(app, o));
        }
        AtomicReference<Object> r = new AtomicReference<>();
        s.getAllData(app, new MiaoHomeAllDataListener() {
            public void onDataResponse(HomeAllDataInfo info) { r.set(info); }
            public void onError(int code, String msg) { r.set(code); }
        });
        HomeAllDataInfo info = (HomeAllDataInfo) await(r);
        // sport_times of 1800 seconds is reported as 1800 / 60 = 30 sport minutes.
        assertEquals(30, info.getHomeSportInfo().getSportMinutes());
        assertEquals(130, info.getHomeBloodPressInfo().getHigh_press());
        assertEquals(85, info.getHomeBloodPressInfo().getLow_press());
        assertEquals(start, info.getHomeSleepInfo().getPeriods().get(0).getStart());
        assertEquals(end, info.getHomeSleepInfo().getPeriods().get(0).getEnd());
        assertEquals(81, info.getHomeWeightInfo().getWeight(), 0);
        // BMI is weight over height squared: 81 / (1.8 × 1.8) = 81 / 3.24 = 25.0.
        assertEquals(25.0, info.getHomeWeightInfo().getBmi(), 0);
        assertEquals(81, info.getHomeWeightInfo().getPoints().get(0).getWeight(), 0);
        // No heart record was uploaded, so the summary has no heart part.
        assertNull(info.getHomeHeartInfo());
    }

    @Test
    public void getCurrentDataAnswersSportAndDeviceKinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Standardization s = user(app);
        assertEquals("1", upload(app, bean(SportInputInfo.class, "type_no:5,sport_times:600,date_time:NOW")));
        assertEquals("1", upload(app, bean(BloodPressInputInfo.class, "high_press:118,low_press:76,measure_time:NOW")));
        Object[] got = new Object[3];
        DataTypeEnum[] types = {DataTypeEnum.DATA_SPORT, DataTypeEnum.DATA_BLOOD_PRESSURE, DataTypeEnum.DATA_SLEEP};
        MiaoCoreApplication.setMiaoContext(null); // the first call comes from a page before the core library has a context
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            AtomicReference<Object[]> r = new AtomicReference<>();
            // Only the first call passes an Activity; it is the call made while the core library
            // has no context. The other two pass the application.
            s.getCurrentData(i == 0 ? page : app, types[i], new MiaoCurrentDataListener() {
                public void onDataResponse(Object data) { r.set(new Object[]{data}); }
                public void onError(int code, String msg) { r.set(new Object[]{code}); }
            });
            got[i] = await(r)[0];
        }
        SportCurrentBean current = (SportCurrentBean) got[0];
        assertEquals(5, current.getType_no());
        assertEquals("瑜伽", current.getType_name());
        // One upload of type 5 gives a total count of 1, and the type name is whatever the server
        // lists for type 5.
        assertEquals(1, current.getTotal_times());
        assertEquals(118, ((BloodPressureBean) got[1]).getHigh_press());
        // Nothing was uploaded for sleep, so current data answers with null.
        assertNull(got[2]);
    }
}
