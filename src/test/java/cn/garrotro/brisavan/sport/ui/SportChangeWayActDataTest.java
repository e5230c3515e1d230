/*
 * Checks how SportChangeWayAct chooses its current sport way once the list comes back from
 * StandInServer: an item_id extra wins, then the way saved in the sport-way preferences, then the
 * first in the list. It also checks that a repeated request is delivered only on the main thread.
 * The open helper is reused by SportScreensTest.
 */
package cn.garrotro.brisavan.sport.ui;

import android.app.Application;
import testsupport.Users;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.mvp.BaseMvpActivity;
import cn.garrotro.brisavan.sport.mvp.base.PresenterImpl;
import cn.garrotro.brisavan.sport.utils.SportUtils;

import com.miaopuls1.util.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.StandInServer;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SportChangeWayActDataTest {
    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /** Opens the screen and waits for the sport ways to reach onDataBack. */
    static SportChangeWayAct open(Application app, String itemId) {
        Intent intent = new Intent(app, SportChangeWayAct.class).putExtra("item_id", itemId);
        SportChangeWayAct act = Robolectric.buildActivity(SportChangeWayAct.class, intent).setup().get();
        // sportWayBean turns non-null only once a way has been chosen from the reply, so it marks
        // the end of loading.
        Wait.until(() -> act.sportWayBean != null);
        return act;
    }

    @Test
    public void theSportWayIsChosenByItemIdThenTheSavedChoiceThenTheFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Users.register(app);
        SportChangeWayAct first = open(app, null);
        assertEquals(1, first.sportWayBean.getType_no());
        // The server's list holds eight ways; with no item_id and nothing saved the first, type 1,
        // is chosen.
        assertEquals(8, first.sportWay.size());
        // Asked again: the reply comes on a network thread and the presenter hands it to the UI thread,
        // so nothing is chosen while the main looper does not run.
        first.sportWayBean = null;
        // mPresenter is private in BaseMvpActivity, so reflection reaches it to ask for the data a
        // second time.
        Field presenter = BaseMvpActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((PresenterImpl<?, ?>) presenter.get(first)).getData(first, null);
        // Ten 50 ms sleeps give the network reply time to arrive while the main looper stays idle,
        // so the field must stay null.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            assertNull(first.sportWayBean);
        }
        // Once Wait.until polls, the queued reply sets the way again.
        Wait.until(() -> first.sportWayBean != null);

        SportChangeWayAct byId = open(app, "5");
        assertEquals(5, byId.sportWayBean.getType_no());
        assertEquals(byId.sportWayBean.getName(), ((TextView) byId.findViewById(R.id.tv_title)).getText().toString());
        // Way 5 hides the map view.
        assertEquals(View.GONE, byId.findViewById(R.id.map).getVisibility());

        // Saves the seventh way, type 7, as the remembered choice; it is used only when no item_id
        // is given, as the next two lines show.
        SportUtils.SaveDataToSp(SharedPreferencesManager.getInstance().getSharedPreferencesUtil(app, Common.SP_SPORT_WAY),
                first.sportWay.get(6));
        assertEquals(7, open(app, null).sportWayBean.getType_no());
        assertEquals(3, open(app, "3").sportWayBean.getType_no());
    }
}
