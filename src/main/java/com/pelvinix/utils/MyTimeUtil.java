/*
 * Converts between date-time strings, epoch timestamps and readable durations, and builds lists of
 * recent calendar dates, all through static helpers. The string-to-timestamp parsers create a
 * fresh SimpleDateFormat per call and return null or 0 on a parse error instead of throwing; the
 * three-argument fomateTime and sortList let ParseException propagate. Only getCurrentTime and
 * getFormatTimeFromTimestamp share state: the static sdf, whose pattern each of them sets before
 * formatting. Timestamps are milliseconds unless a method multiplies or divides by 1000; secToTime
 * and secToHourMinute take seconds, while formatTime and formatTimeHour take milliseconds.
 */
package com.pelvinix.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class MyTimeUtil {

    /**
     * HH is the 24-hour clock, so none of these patterns prints an AM/PM marker; the M月d日 variant
     * drops leading zeros that the MM月dd日 one keeps.
     */
    public static final String FORMAT_PART_TIME = "HH:mm:ss";
    public static final String FORMAT_TIME = "HH:mm";
    public static final String FORMAT_ALL_TIME = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_ALL_TIME2 = "yyyy/MM/dd HH:mm:ss";
    public static final String FORMAT_MONTH_DAY_TIME = "MM月dd日 HH:mm";
    public static final String FORMAT_MONTH_DAY_TIME2 = "M月d日 HH:mm";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_MONTH_DAY = "MM-dd";
    public static final String FORMAT_IMAGE_DATE = "yyyy/MM/dd";

    /**
     * Shared by getCurrentTime and getFormatTimeFromTimestamp; its pattern carries over from one
     * call to the next, which is why both apply a pattern before formatting.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat();

    /**
     * Durations in seconds: HOUR is 3600 and DAY is 86400. secToTime uses MINUTE and HOUR to split
     * a count of seconds.
     */
    private static final int MINUTE = 60;
    private static final int HOUR = (60 * MINUTE);
    private static final int DAY = (24 * HOUR);
    private static final int MONTH = (30 * DAY);
    private static final int YEAR = (365 * DAY);

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone and returns the epoch milliseconds as a
     * decimal string, or null when the text does not match the pattern.
     */
    public static String String2mLong(String str) {
        String longString = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d = df.parse(str);
            long time = d.getTime();
            longString = time + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longString;

    }

    /**
     * Takes a date only, which parses to local midnight, and returns whole seconds as a string;
     * null on a parse error.
     */
    public static String String3Long(String str) {
        String longString = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = df.parse(str);
            long time = d.getTime();
            longString = (time / 1000) + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longString;
    }

    /**
     * Null or empty input returns 0 without parsing; any exception thrown while parsing is caught,
     * so the result stays 0.
     */
    public static Long String3mLong(String str) {
        long millis = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (TextUtils.isEmpty(str)) {
            return 0L;
        }
        try {
            Date d = df.parse(str);
            millis = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }


    /**
     * Uses the caller's pattern and returns whole seconds, truncated by integer division; the
     * result is null rather than 0 when parsing fails, so callers that unbox it must check for
     * null first.
     */
    public static Long String4Long(String str, String format) {
        Long seconds = null;
        SimpleDateFormat df = new SimpleDateFormat(format);
        try {
            Date d = df.parse(str);
            long time = d.getTime();
            seconds = (time / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }


    /**
     * Formats a millisecond timestamp in the default time zone with the given pattern.
     */
    public static final String fomateTime(long time, String format) {

        return new SimpleDateFormat(format).format(new Date(time));

    }

    /**
     * Reformats a date string from one pattern to another; unlike the parsers above, a mismatch
     * propagates as ParseException.
     */
    public static final String fomateTime(String strformat, String toformat, String str)
            throws ParseException {

        Date strdate = new SimpleDateFormat(strformat).parse(str);

        return new SimpleDateFormat(toformat).format(strdate);

    }

    /**
     * Splits a millisecond duration into days, hours, minutes and seconds but prints only minutes
     * and seconds, each padded to two digits; 3,725,000 ms (1 h 2 min 5 s) gives "02:05", and any
     * part below one second is dropped.
     */
    public static String formatTime(long time) {
        long days = time / (1000 * 60 * 60 * 24);
        long hours = (time - (days * (1000 * 60 * 60 * 24))) / (1000 * 60 * 60);
        long minutes = (time - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60)))
                / (1000 * 60);
        long seconds = (time - (days * (1000 * 60 * 60 * 24)) - (hours * (1000 * 60 * 60)) - (minutes * (1000 * 60)))
                / (1000);

        // 只返回 分:秒
        return (minutes >= 10 ? "" + minutes : "0" + minutes) + ":"
                + (seconds >= 10 ? "" + seconds : "0" + seconds);
    }

    /**
     * Removes whole days first, then prints hours, minutes and seconds padded to two digits, so
     * 90,061,000 ms (1 day 1 h 1 min 1 s) gives "01:01:01".
     */
    public static String formatTimeHour(long time) {
        long days = time / (1000 * 60 * 60 * 24);
        time = time - (days * (1000 * 60 * 60 * 24));
        long hours = time / (1000 * 60 * 60);
        long minutes = (time - (hours * (1000 * 60 * 60)))
                / (1000 * 60);
        long seconds = (time - (hours * (1000 * 60 * 60)) - (minutes * (1000 * 60)))
                / (1000);
        return (hours >= 10 ? "" + hours : "0" + hours) + ":" + (minutes >= 10 ? "" + minutes : "0" + minutes) + ":" + (seconds >= 10 ? "" + seconds : "0" + seconds);
    }

    /**
     * 获取7天前到当前日期
     *
     * @return
     */
    public static String[] get7daysDate() {
        // Index 0 is today and index 6 is six days earlier, each in yyyy-MM-dd form from
        // getStatetime.
        String[] sevendays = new String[7];
        for (int i = 0; i < 7; i++) {

            sevendays[i] = getStatetime(i);
        }
        return sevendays;
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getCurrentTime(String format) {
        // A null or blank format falls back to "yyyy-MM-dd HH:mm"; whichever pattern is chosen
        // stays applied to the shared sdf afterwards.
        if (format != null && !format.trim().equals("")) {
            sdf.applyPattern(format);// 指定时间格式
        } else {
            sdf.applyPattern("yyyy-MM-dd HH:mm");// 指定时间格式
        }
        return sdf.format(new Date());
    }

    /**
     * 返回日期 年-月-日
     *
     * @param time
     * @return
     */
    public static String getDate(long time, boolean isShowYear) {

        // %1$tm and %1$td zero-pad month and day; the calendar uses the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Formatter formatter = new Formatter(Locale.CHINA);

        return formatter.format(isShowYear ? "%1$tY-%1$tm-%1$td" : "%1$tm-%1$td", calendar).toString();

    }

    /**
     * Takes a decimal count of seconds and multiplies it by 1000 to get milliseconds; non-numeric
     * text throws NumberFormatException.
     */
    public static String getDate(String timem) {
        SimpleDateFormat mdatFormat = new SimpleDateFormat("yyyy-MM-dd");
        Long currentDate = Long.parseLong(timem);
        return mdatFormat.format(new java.sql.Date(currentDate * 1000));
    }

    /**
     * @return java.util.ArrayList<java.lang.String> 返回list，包括所有日期
     * @Title: getDateList
     * @Description: 获取当前日期月的前count天的list,
     * @param: int count; 前count天的天数
     */

    public static ArrayList<String> getDateList(int count) {
        ArrayList<String> dateList = new ArrayList<>();
        // Each pass starts from a new calendar set to now and moves back i days, so entry 0 is
        // today and the list runs from newest to oldest; a count of zero or less yields an empty
        // list.
        for (int i = 0; i < count; i++) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            c.setTime(new Date());
            c.add(Calendar.DATE, - i + 0);
            dateList.add(formatter.format(c.getTime()));
        }
        return dateList;
    }

    /**
     * 返回时间 年-月-日 时:分:秒
     *
     * @param time
     * @return
     */
    public static String getDateStr(long time, boolean isShowYear) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Formatter formatter = new Formatter(Locale.CHINA);
        // %1$tT prints the time as HH:mm:ss on the 24-hour clock.
        return formatter.format(isShowYear ? "%1$tY年%1$tm月%1$td日 %1$tT" : "%1$tm月%1$td日 %1$tT", calendar).toString();
    }

    /**
     * 返回时间 年-月 日
     *
     * @param time
     * @return
     */
    public static String getDateWithoutTime(long time, boolean isShowYear) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Formatter formatter = new Formatter(Locale.CHINA);
        return formatter.format(isShowYear ? "%1$tY年%1$tm月%1$td日" : "%1$tm月%1$td日", calendar).toString();
    }

    /**
     * 将毫秒时间戳转换成指定格式日期字符串
     *
     * @param timestamp 毫秒时间戳
     * @param format    要格式化的格式，为空时当年显示"MM月dd日 HH:mm"，否则显示"yyyy-MM-dd HH:mm"
     * @return 格式化后的日期字符串
     */
    public static String getFormatTimeFromTimestamp(long timestamp, String format) {


        // An explicit format is used as given; otherwise the output pattern depends on whether the
        // timestamp falls in the current year.
        if (format != null && !format.trim().equals("")) {
            sdf.applyPattern(format);// 指定时间格式
        } else {

            // "yyyy-MM-dd" is applied only so the first four characters give the timestamp's year.
            sdf.applyPattern("yyyy-MM-dd");// 指定时间格式

            Calendar cal = Calendar.getInstance();
            boolean isMyear = false;

            int currentYear = cal.get(Calendar.YEAR);
            String mdate = sdf.format(new Date(timestamp));
            int timestampYear = Integer.valueOf(mdate.substring(0, 4));
            if (currentYear == timestampYear) {
                isMyear = true;
            }
            // A timestamp in the current year shows month, day and time without the year; any
            // other year shows the full yyyy-MM-dd HH:mm.
            if (isMyear) {
                sdf.applyPattern("MM月dd日 HH:mm");
            } else {
                sdf.applyPattern("yyyy-MM-dd HH:mm");
            }

        }
        // Formats with whichever pattern the branch above just applied to sdf.
        Date val = new Date(timestamp);
        return sdf.format(val);
    }

    /**
     * 将指定格式日期字符串转换成时间戳
     *
     * @param time   时间字符串 如："2013-03-12 13:25:45";
     * @param format 要解析的格式 如："yyyy-MM-dd HH:mm:ss";
     */
    public static long myString2Long(String time, String format, boolean isMillis) {
        long returnValue = 0;
        SimpleDateFormat sf = new SimpleDateFormat(format);// 指定时间格式
        // isMillis == false divides by 1000 and returns seconds, while isMillis == true returns
        // milliseconds. Returns 0 on a parse failure.
        int divisor = 1000;
        if (isMillis) {
            divisor = 1;
        }
        try {
            returnValue = sf.parse(time).getTime() / divisor;// 转换成时间戳
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public static int getNowMonth() {
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH counts from 0, hence the +1.
        return calendar.get(Calendar.MONTH) + 1;//返回1-12 月份
    }

    /**
     * Week numbering follows the default locale's first day of the week and its minimum number of
     * days in the first week.
     */
    public static int getNowWeek() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.WEEK_OF_YEAR);//一年中第几周
    }

    public static int getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.WEEK_OF_YEAR);//一年中第几周
    }

    /**
     * Swaps elements in place from both ends toward the middle and returns the same array; for
     * length 5 it swaps 0↔4 and 1↔3, then stops at i = 2 and leaves the middle element where it
     * is. Empty or single-element arrays come back unchanged.
     */
    public static String[] reverseArray(String[] array) {
        // 原地反转数组
        for (int i = 0, j = array.length - 1; j > i * 2; i++) {
            String temp = array[i];
            array[i] = array[j - i];
            array[j - i] = temp;
        }
        return array;
    }

    /**
     * Same as get7daysDate, but each entry is "MM月dd日" without a year, built by getTiwenStatetime.
     */
    public static String[] getTiwen7daysDate() {
        String[] dates = new String[7];
        for (int i = 0; i < 7; i++) {

            dates[i] = getTiwenStatetime(i);
        }
        return dates;
    }

    public static String getTiwenStatetime(int i) {
        SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
        Calendar calendar = Calendar.getInstance();
        // A negative i moves forward in time instead of back.
        calendar.add(Calendar.DATE, -i);

        return sf.format(calendar.getTime());
    }

    /**
     * The input is narrowed to int and divided by 60; quotients below 60 print with 分, larger ones
     * are split into hours and a remainder. So 100 gives "1分", 5400 gives a quotient of 90 and
     * thus "1小时30分", 1 to 59 give the "--小时--分" placeholder, and zero or negative input gives
     * "暂无数据".
     */
    public static String getSleepTimeStr(long sleepTime) {
        int minute = (int) sleepTime;
        if (minute <= 0) {
            return "暂无数据";
        } else {
            int hour = minute / 60;
            if (hour < 60) {
                String strMinute = unitFormat(hour);
                if ("0".equals(strMinute)) {
                    return "--小时--分";
                } else
                    return unitFormat(hour) + "分";
            } else {
                minute = hour % 60;
                return (unitFormat(hour / 60).equals("0") ? ""
                        : unitFormat(hour / 60) + "小时") + unitFormat(minute) + "分";
            }
        }
    }

    /**
     * Both branches produce the plain decimal form of i with no padding, so 5 gives "5", and the
     * callers' "0" checks match only a value of zero.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 秒级时间戳转化为时间
     *
     * @param second
     * @return
     */
    public static String getTime(String second) {
        // Multiplies the seconds by 1000; java.sql.Date formats here like any Date, so hours and
        // minutes are kept.
        SimpleDateFormat mdatFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Long currentDate = Long.parseLong(second);
        return mdatFormat.format(new java.sql.Date(currentDate * 1000));
    }

    public static String getTime(String second, String format) {
        SimpleDateFormat mdatFormat = new SimpleDateFormat(format);
        Long currentDate = Long.parseLong(second);
        return mdatFormat.format(new java.sql.Date(currentDate * 1000));
    }

    public static String getTime2(String second, String format) {
        SimpleDateFormat mdatFormat = new SimpleDateFormat(format);
        Long currentDate = Long.parseLong(second);
        // Unlike getTime, the input is taken as milliseconds and is not multiplied.
        return mdatFormat.format(new java.sql.Date(currentDate));
    }

    /**
     * Same arithmetic as getSleepTimeStr, except that zero or negative input also returns the
     * "--小时--分" placeholder; for example, 7260 gives a quotient of 121, so "2小时1分".
     */
    public static String getSleepStatisticsTime(long sleepTime) {
        int minute = (int) sleepTime;
        if (minute <= 0) {
            return "--小时--分";
        }
        int hour = minute / 60;
        if (hour < 60) {
            String strMinute = unitFormat(hour);
            if ("0".equals(strMinute)) {
                return "--小时--分";
            } else {
                return unitFormat(hour) + "分";
            }
        } else {
            minute = hour % 60;
            hour = hour / 60;
            return (unitFormat(hour).equals("0") ? "" : unitFormat(hour) + "小时")
                    + unitFormat(minute) + "分";
        }

    }

    /**
     * Same as getSleepTimeStr plus a cap: when the quotient divided by 60 exceeds 99, that is for
     * an input of 360000 or more, the fixed string "99:59:59" is returned instead of hours and
     * minutes.
     */
    public static String getSleepHourStr(long sleepTime) {
        int minute = (int) sleepTime;
        if (minute <= 0) {
            return "--时--分";
        } else {
            int hour = minute / 60;
            if (hour < 60) {
                String strMinute = unitFormat(hour);
                if ("0".equals(strMinute)) {
                    return "--小时--分";
                } else
                    return unitFormat(hour) + "分";
            } else {
                if (hour / 60 > 99) {
                    return "99:59:59";
                } else {
                    minute = hour % 60;
                    return (unitFormat(hour / 60).equals("0") ? ""
                            : unitFormat(hour / 60) + "小时") + unitFormat(minute) + "分";
                }

            }
        }
    }

    /**
     * 获取i天前的日期
     *
     * @return
     */
    public static String getStatetime(int i) {

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();// 获得当前时间
        // i counts days back from now, so 0 is today.
        calendar.add(Calendar.DATE, -i);

        return sf.format(calendar.getTime());
    }

    /**
     * 获取当前日期
     *
     * @return
     */
    public static String getTodayDate() {
        Date date = new Date(new Date().getTime());
        SimpleDateFormat mdatFormat = new SimpleDateFormat("yyyy-MM-dd");

        return mdatFormat.format(date);
    }

    public static String getTimeStr(long time) {


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Formatter formatter = new Formatter(Locale.CHINA);
        // %1$tT yields HH:mm:ss; cutting at the last colon leaves HH:mm, so "09:05:30" becomes
        // "09:05".
        String s = formatter.format("%1$tT", calendar).toString();
        if (s.contains(":")) {
            s = s.substring(0, s.lastIndexOf(":"));
        }
        return s;
    }

    public static String getTodayDate2() {
        Date date = new Date(new Date().getTime());
        SimpleDateFormat mdatFormat = new SimpleDateFormat("yyyy年MM月dd日");

        return mdatFormat.format(date);
    }

    public static String getTimem(String second) {
        // Expects seconds and multiplies them by 1000 before formatting with seconds precision.
        SimpleDateFormat mdatFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long currentDate = Long.parseLong(second);
        return mdatFormat.format(new java.sql.Date(currentDate * 1000));
    }

    /**
     * 获取num周前的日期
     *
     * @return String
     */
    public static String getOverWeek(int num) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Going back by weeks moves exactly 7 × num days and keeps the current time of day.
        cal.add(Calendar.WEEK_OF_YEAR, -num);
        return sdf.format(cal.getTime());
    }

    /**
     * 获取年-月
     */
    public static String getTodayMonth() {
        Date date = new Date(new Date().getTime());
        SimpleDateFormat mdatFormat = new SimpleDateFormat("yyyy-MM");

        return mdatFormat.format(date);
    }

    /**
     * 获取num个月前的日期
     *
     * @return String
     */
    public static String getOverMonth(int num) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        // Calendar.add clamps the day of the month when the target month is shorter, so day 31
        // moved back into a 30-day month lands on day 30.
        cal.add(Calendar.MONTH, -num);
        return sdf.format(cal.getTime());

    }

    /**
     * Splits on underscores into ints, so "8_30_2" gives {8, 30, 2}; null or empty input returns
     * null rather than an empty array, and any non-numeric piece throws NumberFormatException.
     */
    public static int[] getNum(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        String[] strings = str.split("_");
        int[] ints = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            ints[i] = Integer.parseInt(strings[i]);
        }
        return ints;
    }

    public static String secToTime(String time) {
        int seconds = 0;
        // Non-numeric input leaves seconds at 0, so it returns "0" just like zero or negative
        // values.
        try {
            seconds = Integer.parseInt(time);
        } catch (Exception e) {

        }
        if (seconds <= 0) {
            return "0";
        } else {
            // For example, 3725 gives 62 minutes, then 1 hour, 2 minutes and 5 seconds, so
            // "1小时2分5秒"; zero parts are left out, so 3600 gives "1小时" and 125 gives "2分5秒".
            int minute = seconds / MINUTE;
            if (minute < 60) {
                int second = seconds % 60;
                return (unitFormat(minute).equals("0") ? "" : unitFormat(minute) + "分") + (unitFormat(second).equals("0") ? "" : unitFormat(second) + "秒");
            } else {
                int hour = minute / 60;
                minute = minute % 60;
                int second = seconds - hour * HOUR - minute * MINUTE;
                return (unitFormat(hour).equals("0") ? "" : unitFormat(hour) + "小时") + (unitFormat(minute).equals("0") ? "" : unitFormat(minute) + "分") + (unitFormat(second).equals("0") ? "" : unitFormat(second) + "秒");
            }
        }

    }

    /**
     * Drops the seconds: 3725 gives "1小时2分" and 3600 gives "1小时0分", but under one hour the minutes
     * print only when nonzero, so 59 gives an empty string.
     */
    public static String secToHourMinute(String time) {
        int seconds = 0;
        try {
            seconds = Integer.parseInt(time);
        } catch (Exception e) {

        }
        if (seconds <= 0) {
            return "--小时--分";
        } else {
            int minute = seconds / MINUTE;
            if (minute < 60) {

                return (unitFormat(minute).equals("0") ? "" : unitFormat(minute) + "分");
            } else {
                int hour = minute / 60;
                minute = minute % 60;
                return (unitFormat(hour).equals("0") ? "" : unitFormat(hour) + "小时") + unitFormat(minute) + "分";
            }
        }

    }

    /**
     * 毫秒时间戳转化为年-月
     *
     * @param time
     * @return
     */
    public static String getYearAndMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Formatter formatter = new Formatter(Locale.CHINA);
        return formatter.format("%1$tY-%1$tm", calendar).toString();
    }

    /**
     * The TreeMap keys each string by its parsed millisecond value, so values come out oldest
     * first and strings that parse to the same day collapse to the last one seen; a string that
     * does not parse throws ParseException.
     */
    public static ArrayList<String> sortList(ArrayList<String> list, boolean isOrder) throws ParseException {
        ArrayList<String> retList = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Map<Long, String> map = new TreeMap<>();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            map.put(sdf.parse(str).getTime(), str);
        }
        retList.addAll(map.values());
        // true sorts the strings lexicographically, which matches date order only for zero-padded
        // yyyy-MM-dd text; false reverses the ascending list so the newest comes first.
        if (isOrder) {
            Collections.sort(retList);//正序
        } else {
            Collections.reverse(retList); //倒序
        }

        return retList;

    }


}
