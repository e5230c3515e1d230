/*
 * Checks the health-data calls against StandInServer under Robolectric. Each test starts the
 * server and initialises MiaoApplication with the AppProxy open id and secret. It then registers a
 * user through Users so that later calls carry a token, uploads weights, and reads them back
 * through Standardization and MiaoApplication's health manager. The Got listener records whichever
 * single answer a call gives and blocks in waitDone until it arrives, so every assertion runs
 * after the network thread has answered.
 */
package cn.jalvovio.lib;

import android.app.Application;
import testsupport.Users;

import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.bean.WeightInputInfo;
import cn.garrotro.brisavan.sport.net.MiaoCurrentDataListener;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.garrotro.brisavan.sport.net.MiaoSportWayListener;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.SlimmingBean;

import com.brisavan.util.Standardization;
import com.garrenix.huikang.plugin.AppProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import stubserver.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class MiaoHealthManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Started from a test, not @BeforeClass, so its TLS is made under Robolectric's security provider. */
    @Before
    public void init() {
        StandInServer.start();
        // The init answer is not awaited here; the tests only start after Users.register or a call
        // whose own answer they wait for.
        MiaoApplication.init(app, AppProxy.openAppId, AppProxy.openAppSecret, null);
    }

    /** Records the one answer of any of the SDK listeners: data with code 0, or the error code. */
    private static class Got implements MiaoSportWayListener, MiaoSportSaveListener,
            MiaoCurrentDataListener, MiaoQueryApiDataListener {
        /**
         * These fields are written on the SDK's callback thread and polled by the test thread, so
         * they are volatile. done is set last in answer, so data and code are already in place
         * when Wait sees it.
         */
        volatile boolean done;
        volatile Object data;
        volatile int code;

        private void answer(Object d, int c) {
            data = d;
            code = c;
            done = true;
        }

        /**
         * Returns this so a test can read .code or .data straight from the call that waits.
         */
        Got waitDone() {
            Wait.until(() -> done);
            return this;
        }

        /**
         * Two onDataResponse overloads exist: this one serves MiaoSportWayListener, and the Object
         * one below serves MiaoCurrentDataListener.
         */
        @Override
        public void onDataResponse(SportWayItem item) {
            answer(item, 0);
        }

        @Override
        public void onSportSavedResponse(String msg) {
            answer(msg, 0);
        }

        @Override
        public void onDataResponse(Object d) {
            answer(d, 0);
        }

        @Override
        public <T extends DataBean> void onApiDataResponse(DataTypeEnum type, ArrayList<T> beans) {
            answer(beans, 0);
        }

        /**
         * The message goes into data and the error code into code. Success and failure are told
         * apart only by code, where 0 is success.
         */
        @Override
        public void onError(int c, String m) {
            answer(m, c);
        }
    }

    @Test
    public void registrationGivesTheTokenLaterCallsNeed() {
        // With the token cleared, both the sport-way call and the device-data fetch are expected
        // to be refused with 403 before any user is registered.
        Constants.setUserToken("", "");
        Got sportWay = new Got();
        Standardization.getInstance().getSportWay(app, sportWay);
        assertEquals(403, sportWay.waitDone().code);
        Got deviceData = new Got();
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", 0, 0, DataTypeEnum.DATA_SPORT, deviceData);
        assertEquals(403, deviceData.waitDone().code);

        // Registering sets the token, so the same sport-way call now succeeds with the server's
        // eight sport types.
        Users.register(app);
        sportWay = new Got();
        Standardization.getInstance().getSportWay(app, sportWay);
        assertEquals(0, sportWay.waitDone().code);
        assertEquals(8, ((SportWayItem) sportWay.data).getItems().size());
    }

    /**
     * Uploads one weight record and asserts the save answer "1", the status the server returns for
     * a stored record.
     */
    private void uploadWeight(double kg, String time) {
        WeightInputInfo weight = new WeightInputInfo();
        weight.setWeight(kg);
        weight.setMeasure_time(time);
        Got saved = new Got();
        Standardization.getInstance().uploadData(app, weight, saved);
        assertEquals("1", saved.waitDone().data);
    }

    @Test
    public void deviceDataByTypeReachesCurrentDataAndFetch() {
        Users.register(app);
        // Two uploads a day apart; the later one, 61.0, is the one current data must report.
        uploadWeight(60.5, "2024-05-01 08:00");
        uploadWeight(61.0, "2024-05-02 08:00");

        Got current = new Got();
        Standardization.getInstance().getCurrentData(app, DataTypeEnum.DATA_SLIMMING, current);
        assertEquals(61.0, ((SlimmingBean) current.waitDone().data).getWeight(), 0);
        Got none = new Got();
        // A kind with no uploads answers with code 0 and null data rather than with an error.
        Standardization.getInstance().getCurrentData(app, DataTypeEnum.DATA_BLOOD_PRESSURE, none);
        assertEquals(0, none.waitDone().code);
        assertNull(none.data);

        Got all = new Got();
        // The fetch returns both records newest first: index 0 holds 61.0, and index 1 holds the
        // earlier measure time.
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", 0, 0, DataTypeEnum.DATA_SLIMMING, all);
        List<?> beans = (List<?>) all.waitDone().data;
        assertEquals(2, beans.size());
        assertEquals(61.0, ((SlimmingBean) beans.get(0)).getWeight(), 0);
        assertEquals("2024-05-01 08:00", ((SlimmingBean) beans.get(1)).getMeasure_time());

        // Only records uploaded within the given time range.
        Got later = new Got();
        // A bound one minute past now lies after both uploads, so the answer is an empty list and
        // not an error.
        Standardization.getInstance().fetchApiDeviceData(System.currentTimeMillis() + 60000, 0, DataTypeEnum.DATA_SLIMMING, later);
        assertTrue(((List<?>) later.waitDone().data).isEmpty());
    }
}
