package cn.garrotro.brisavan.sport.ui;

/**
 * 运动记录（无GPS）：records a session of a sport that is not tracked by GPS; only the elapsed time counts.
 */
public class SportNoRecordAct extends SportRecordAct {
    @Override
    protected boolean needGps() {
        return false;
    }
}
