package cn.garrotro.brisavan.sport.bean;

/**
 * 首页血氧数据
 */
public class HomeBloodOxygenInfo {
    /**
     * Int value of blood oxygen on the home page, 0 until set.
     */
    private int bloodOxygenValue;
    /**
     * Time of the reading as a long, 0 until set.
     */
    private long timestamp;

    public int getBloodOxygenValue() {
        return bloodOxygenValue;
    }

    public void setBloodOxygenValue(int bloodOxygenValue) {
        this.bloodOxygenValue = bloodOxygenValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
