/*
 * Holds one hand-entered body temperature as a double with its measure time as text; neither is
 * range- or format-checked here.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 手动录入的体温数据
 */
public class TemperatureInputInfo {
    private double temperature;
    private String measure_time;

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }
}
