/*
 * Loads the sport ways through the MiaoSportImpl singleton and passes the result, or the error
 * message, to the listener set with setListener. Both are always tagged Common.ACTION_SPOR_WAY,
 * whatever action the caller passed in act.
 */
package cn.garrotro.brisavan.sport.mvp.sportway;

import android.content.Context;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.mvp.base.ModelImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportWayListener;

/**
 * The sport way model: the sport ways from the server, reported under Common.ACTION_SPOR_WAY.
 */
public class SportWayModel extends ModelImpl {
    @Override
    public void getData(Context context, String act) {
        MiaoSportImpl.getInstance().getSportWay(context, new MiaoSportWayListener() {
            @Override
            public void onDataResponse(SportWayItem item) {
                // A reply that arrives while no listener is set is dropped.
                if (listener != null) {
                    listener.onDataBack(Common.ACTION_SPOR_WAY, item);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onDataError(Common.ACTION_SPOR_WAY, msg);
                }
            }
        });
    }
}
