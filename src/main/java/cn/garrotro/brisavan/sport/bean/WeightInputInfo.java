/*
 * Holds one hand-entered weight reading: weight, height and fat_ratio as doubles and the measure
 * time as text.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * Weight data entered by hand; height and fat_ratio are sent only when above zero
 */
public class WeightInputInfo {
    private double weight;
    /**
     * Left at 0 when no height is given, and fat_ratio works the same way, so a 0 here reads as
     * not entered.
     */
    private double height;
    private double fat_ratio;
    private String measure_time;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getFat_ratio() {
        return fat_ratio;
    }

    public void setFat_ratio(double fat_ratio) {
        this.fat_ratio = fat_ratio;
    }

    public String getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }
}
