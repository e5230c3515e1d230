/*
 * Checks the calorie figures of two paths in one test: a sport record uploaded through
 * Standardization and read back through the health manager, and the value SportSave shows on
 * screen. Each path sets the user's weight first, since both results scale with it. The
 * asynchronous calls are turned into values through AtomicReferences that Wait.until polls.
 */
package cn.garrotro.brisavan.sport;

import android.app.Application;
import testsupport.Users;
import android.content.Intent;
import android.widget.TextView;

import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.bean.SportInputInfo;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.garrotro.brisavan.sport.ui.SportSave;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.DataBean;

import com.brisavan.util.Standardization;
import com.miaopuls1.util.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StandInServer;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SportRulesTest {
    @BeforeClass
    public static void server() {
        // Started once for the class, so the upload and fetch below have StandInServer to answer
        // them.
        StandInServer.start();
    }

    @Test
    public void caloriesAreMetTimesWeightTimesWholeMinutesRoundedHalfUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the user whose weight is set next and under whose account the record is
        // uploaded.
        Users.register(app);
        // Upload (MiaoSportImpl): 4.5 MET x 27.5 kg x 2 whole minutes of 179 s = 4.125 -> 4.13 (two decimals, half up)
        UserManager.getInstance(app).setWeight(27.5);
        SportInputInfo in = new SportInputInfo();
        in.setType_no(2);
        in.setDate_time("2024-05-01 08:00");
        // 179 s is one second short of three minutes, so the expected figures tell truncation of
        // the minutes apart from rounding.
        in.setSport_times(179);
        in.setMei_degreasing(4.5);
        // On failure the reference holds "error <code>", so a failed upload ends the wait and
        // shows up in the assertion instead of hanging.
        AtomicReference<String> saved = new AtomicReference<>();
        Standardization.getInstance().uploadData(app, in, new MiaoSportSaveListener() {
            public void onSportSavedResponse(String msg) { saved.set(msg); }
            public void onError(int code, String msg) { saved.set("error " + code); }
        });
        Wait.until(() -> saved.get() != null);
        // "1" is the message the upload is expected to pass back on success.
        assertEquals("1", saved.get());
        AtomicReference<ArrayList<? extends DataBean>> got = new AtomicReference<>();
        // Fetches DATA_SPORT with empty and zero arguments; index 0 of the reply is read as the
        // record just uploaded.
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", 0, 0, DataTypeEnum.DATA_SPORT, new MiaoQueryApiDataListener() {
            public <T extends DataBean> void onApiDataResponse(DataTypeEnum type, ArrayList<T> beans) { got.set(beans); }
            public void onError(int code, String message) { got.set(null); }
        });
        Wait.until(() -> got.get() != null);
        // A delta of 0 demands the exact two-decimal value.
        assertEquals(4.13, got.get().get(0).getCalories(), 0);

        // SportSave (FourToFive): 4.5 MET x 30 kg x 1 whole minute of 119 s = 2.25 -> 2.3 (one decimal, half up)
        UserManager.getInstance(app).setWeight(30);
        SportWayDetail way = new SportWayDetail();
        way.setMei_degreasing(4.5);
        SportData data = new SportData();
        data.setSportTime(119);
        // The extras use the keys SportSave reads: the way supplies the MET and the SportData the
        // 119 s duration.
        Intent intent = new Intent(app, SportSave.class).putExtra("SportWayData", way).putExtra(Common.DATA_RECORD, data);
        // setup() takes the activity through create, start and resume, so the calorie text is
        // filled in before it is read.
        SportSave save = Robolectric.buildActivity(SportSave.class, intent).setup().get();
        assertEquals("2.3", ((TextView) save.findViewById(R.id.tv_no_kcal)).getText().toString());
    }
}
