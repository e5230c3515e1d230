/*
 * Presenter for choosing a sport type. It asks the SportWayModel for data and passes the results
 * to the SportChangeWayAct view on the UI thread. It can open the GPS or non-GPS recording screen
 * together with the location service, or open the sport-type list for a result. The inherited
 * context must be an Activity, because runOnUiThread and startActivityForResult are called on it.
 */
package cn.garrotro.brisavan.sport.mvp.sportselectway;

import android.content.Context;
import android.content.Intent;

import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.base.PresenterImpl;
import cn.garrotro.brisavan.sport.mvp.sportway.SportWayModel;
import cn.garrotro.brisavan.sport.service.location.LocationService;
import cn.garrotro.brisavan.sport.ui.SportChangeWayAct;
import cn.garrotro.brisavan.sport.ui.SportNoRecordAct;
import cn.garrotro.brisavan.sport.ui.SportRecordAct;
import cn.garrotro.brisavan.sport.ui.SportWay;

/**
 * 选择运动类型的present
 */

public class SportSelectWayPresent extends PresenterImpl<SportWayModel,SportChangeWayAct> implements MvpInteface.onDataBackListener{
    @Override
    public void getData(Context context, String act) {
        // Registering as listener before the fetch is what routes the model's reply to onDataBack.
        mModel.setListener(this);
        mModel.getData(context,act);
    }

    @Override
    public void onDataBack(String act, Object objdata) {
        // Posting to the UI thread lets the model call back from any thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mView.onDataBack(act, objdata);
            }
        });
    }

    @Override
    public void onDataError(String act, String data) {

    }
    public void jumpToInput(SportWayDetail bean){
    }
    public void jumpTo(boolean needGps, SportWayDetail bean){
        if(needGps){
            Intent intent = new Intent(context, SportRecordAct.class);
            intent.putExtra("SportWayData", bean);
            context.startActivity(intent);
        }
        else {
            Intent intent = new Intent(context, SportNoRecordAct.class);
            intent.putExtra("SportWayData", bean);
            context.startActivity(intent);
        }
        // The location service starts in both branches, with needGps passed as an extra.
        Intent intent=new Intent(context, LocationService.class);
        intent.putExtra("needGps",needGps);
        context.startService(intent);
    }
    public void jumpToChangeSportWay(int code){
        context.startActivityForResult(new Intent(context,SportWay.class),code);
    }
}
