package cn.garrotro.brisavan.sport.ui;

/**
 * Records a session of a sport that is not tracked by GPS; only the elapsed time counts.
 */
public class SportNoRecordAct extends SportRecordAct {
    @Override
    protected boolean needGps() {
        return false;
    }
}
