/*
 * Holds the home page's body temperature as a double and its timestamp as a long, both 0 until set
 * and never range-checked.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 首页体温数据
 */
public class HomeTemperatureInfo {
    private double temperatureValue;
    private long timestamp;

    public double getTemperatureValue() {
        return temperatureValue;
    }

    public void setTemperatureValue(double temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
