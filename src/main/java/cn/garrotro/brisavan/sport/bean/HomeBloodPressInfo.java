/*
 * Holds the home page's blood pressure: the high and low values as ints and their timestamp as a
 * long. Each stays 0 until its setter runs.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 首页血压数据
 */
public class HomeBloodPressInfo {
    private int high_press;
    private int low_press;
    /**
     * Shared by both values; nothing here checks that high_press is above low_press.
     */
    private long timestamp;

    public int getHigh_press() {
        return high_press;
    }

    public void setHigh_press(int high_press) {
        this.high_press = high_press;
    }

    public int getLow_press() {
        return low_press;
    }

    public void setLow_press(int low_press) {
        this.low_press = low_press;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
