package cn.garrotro.brisavan.sport.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonTimeUtil {
    /**
     * A time in seconds (as text) shown as "yyyy-MM-dd HH:mm".
     */
    public static String getTime(String seconds) {
        return getFormatTimeFromTimestamp(Long.parseLong(seconds) * 1000, "yyyy-MM-dd HH:mm");
    }

    public static String getFormatTimeFromTimestamp(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
