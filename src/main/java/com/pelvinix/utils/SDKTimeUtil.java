package com.pelvinix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SDKTimeUtil {

    /**
     * 两个毫秒时间戳是否为同一天
     */
    public static boolean isSameData(String time1, String time2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(Long.parseLong(time1))).equals(format.format(new Date(Long.parseLong(time2))));
    }
}
