/*
 * One sleep span with start and end as longs; both stay 0 until set and are not checked against
 * each other.
 */
package cn.garrotro.brisavan.sport.bean;

/**
 * 一段睡眠的起止时间
 */
public class SleepTimeInfo {
    private long start;
    private long end;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
