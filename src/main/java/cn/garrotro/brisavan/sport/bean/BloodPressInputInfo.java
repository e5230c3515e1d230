/*
 * Holds one hand-entered blood pressure reading: the high and low values as ints and the measure
 * time as text.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 手动录入的血压数据
 */
public class BloodPressInputInfo {
    private int high_press;
    private int low_press;
    /**
     * Text kept as given; this class does no parsing and no range check on any value.
     */
    private String measure_time;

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

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }
}
