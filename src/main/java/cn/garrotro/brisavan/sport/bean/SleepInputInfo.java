/*
 * Holds one hand-entered sleep span with its start and end as text; nothing here parses them or
 * checks that the end follows the start.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 手动录入的睡眠数据
 */
public class SleepInputInfo {
    private String start_at;
    private String end_at;

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }
}
