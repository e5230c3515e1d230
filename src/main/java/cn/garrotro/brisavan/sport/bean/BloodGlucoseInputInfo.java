/*
 * Holds one hand-entered blood glucose reading: the value as a double, its measure time as text,
 * and the part_of_day and medicine codes as ints.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 手动录入的血糖数据
 */
public class BloodGlucoseInputInfo {
    private double glucose_value;
    /**
     * Kept as given; nothing here parses it or checks its format.
     */
    private String measure_time;
    /**
     * Stays 0 until set, as does medicine.
     */
    private int part_of_day;
    private int medicine;

    public double getGlucose_value() {
        return glucose_value;
    }

    public void setGlucose_value(double glucose_value) {
        this.glucose_value = glucose_value;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }

    public int getPart_of_day() {
        return part_of_day;
    }

    public void setPart_of_day(int part_of_day) {
        this.part_of_day = part_of_day;
    }

    public int getMedicine() {
        return medicine;
    }

    public void setMedicine(int medicine) {
        this.medicine = medicine;
    }
}
