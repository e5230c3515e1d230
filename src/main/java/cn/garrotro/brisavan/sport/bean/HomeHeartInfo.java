/*
 * Holds the home page's heart rate as an int and its timestamp as a long, both 0 until set and
 * stored without checks.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 首页心率数据
 */
public class HomeHeartInfo {
    private int heartValue;
    private long timestamp;

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
