/*
 * Compares two millisecond timestamps, given as strings, by their formatted dates.
 */
package com.pelvinix.utils;

public class SDKTimeUtil {

    /**
     * 两个毫秒时间戳是否为同一天
     */
    public static boolean isSameData(String time1, String time2) {
        // Long.parseLong throws NumberFormatException for non-numeric text.
        return MyTimeUtil.fomateTime(Long.parseLong(time1), MyTimeUtil.FORMAT_DATE)
                .equals(MyTimeUtil.fomateTime(Long.parseLong(time2), MyTimeUtil.FORMAT_DATE));
    }
}
