/*
 * Read-only blood pressure record adding high and low pressure and a measure time string to the
 * inherited DataBean fields.
 */
package cn.jalvovio.lib.model;

/**
 * 血压记录
 */
public class BloodPressureBean extends DataBean {
    private int high_press;
    private int low_press;
    private String measure_time;

    public int getHigh_press() {
        return high_press;
    }

    public int getLow_press() {
        return low_press;
    }

    public String getMeasure_time() {
        return measure_time;
    }
}
