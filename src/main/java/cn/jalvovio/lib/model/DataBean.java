/*
 * Holds one sport record plus the fields every other record bean inherits. Nearly every field has
 * only a getter, so a bean keeps whatever values it was filled with. Only the step count and the
 * device serial/number pair can be changed afterwards through setters.
 */
package cn.jalvovio.lib.model;

/**
 * 数据 bean：运动记录（v1/standard/sport 上传的字段），也是各类数据 bean 的父类；
 * upload_time 为服务器收到记录的时间（毫秒）
 */
public class DataBean {
    private int type_no;
    private String date_time;
    private int sport_times;
    private double calories;
    private int distance;
    private double speed;
    private int steps;
    private String device_sn;
    private String device_no;
    private long upload_time;

    public int getType_no() {
        return type_no;
    }

    public String getDate_time() {
        return date_time;
    }

    public int getSport_times() {
        return sport_times;
    }

    public double getCalories() {
        return calories;
    }

    public int getDistance() {
        return distance;
    }

    public double getSpeed() {
        return speed;
    }

    public int getSteps() {
        return steps;
    }

    /**
     * The only sport counter that can be overwritten after the bean is filled.
     */
    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getDevice_sn() {
        return device_sn;
    }

    public String getDevice_no() {
        return device_no;
    }

    /**
     * Sets both device ids in one call, so the serial and the number are always replaced as a
     * pair.
     */
    public void setDevice(String device_sn, String device_no) {
        this.device_sn = device_sn;
        this.device_no = device_no;
    }

    public long getUpload_time() {
        return upload_time;
    }
}
