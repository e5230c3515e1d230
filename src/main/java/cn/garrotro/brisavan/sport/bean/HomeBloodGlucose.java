/*
 * Holds the home page's blood glucose value as a double and its timestamp as a long; both stay 0
 * until set.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 首页血糖数据
 */
public class HomeBloodGlucose {
    private double glucoseValue;
    private long timestamp;

    public double getGlucoseValue() {
        return glucoseValue;
    }

    public void setGlucoseValue(double glucoseValue) {
        this.glucoseValue = glucoseValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
