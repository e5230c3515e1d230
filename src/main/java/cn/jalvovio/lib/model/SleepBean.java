/*
 * Read-only sleep record adding start and end time strings to the inherited DataBean fields.
 */
package cn.jalvovio.lib.model;

/**
 * 睡眠记录
 */
public class SleepBean extends DataBean {
    private String start_at;
    private String end_at;

    public String getStart_at() {
        return start_at;
    }

    public String getEnd_at() {
        return end_at;
    }
}
