/*
 * Holds the sleep periods for the home page as a list of SleepTimeInfo; the list is null until
 * setPeriods.
 */
package cn.garrotro.brisavan.sport.bean;

import java.util.ArrayList;

/**
 * 首页睡眠数据
 */
public class HomeSleepInfo {
    private ArrayList<SleepTimeInfo> periods;

    public ArrayList<SleepTimeInfo> getPeriods() {
        return periods;
    }

    public void setPeriods(ArrayList<SleepTimeInfo> periods) {
        this.periods = periods;
    }
}
