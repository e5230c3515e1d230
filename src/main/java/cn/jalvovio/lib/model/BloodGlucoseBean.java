/*
 * Read-only blood glucose record adding the glucose value, measure time, and the int fields
 * part_of_day and medicine to the inherited DataBean fields.
 */
package cn.jalvovio.lib.model;

/**
 * 血糖记录
 */
public class BloodGlucoseBean extends DataBean {
    private double glucose_value;
    private String measure_time;
    private int part_of_day;
    private int medicine;

    public double getGlucose_value() {
        return glucose_value;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public int getPart_of_day() {
        return part_of_day;
    }

    public int getMedicine() {
        return medicine;
    }
}
