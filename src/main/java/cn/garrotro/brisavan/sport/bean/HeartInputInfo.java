/*
 * Holds one hand-entered heart rate as an int and its measure time as text, with plain getters and
 * setters and no checks.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 手动录入的心率数据
 */
public class HeartInputInfo {
    private int heart;
    private String measure_time;

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }
}
