/*
 * Read-only weight record adding weight, height, fat ratio and a measure time string to the
 * inherited DataBean fields.
 */
package cn.jalvovio.lib.model;

/**
 * 体重记录；height / fat_ratio 为 0 表示未上传
 */
public class SlimmingBean extends DataBean {
    private double weight;
    private double height;
    private double fat_ratio;
    private String measure_time;

    public double getWeight() {
        return weight;
    }

    public double getHeight() {
        return height;
    }

    public double getFat_ratio() {
        return fat_ratio;
    }

    public String getMeasure_time() {
        return measure_time;
    }
}
