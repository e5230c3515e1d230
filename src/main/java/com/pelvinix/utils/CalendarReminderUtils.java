/*
 * Manages reminder events in the system calendar through the Calendar content provider. Each add
 * first finds or creates a local calendar account for this app, then puts the event there with a
 * one-hour length and an alert reminder. Deletion and lookup select events by the category text in
 * the description or by title, and getOldDate shifts a timestamp by whole days for display.
 */
package com.pelvinix.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 系统日历提醒：事件写在本应用自己的本地日历账户下，description 存放事件分类名（如"标准"）
 */
public class CalendarReminderUtils {
    private static final String CALENDARS_NAME = "tasksdk";
    private static final String CALENDARS_ACCOUNT_NAME = "tasksdk@local";
    private static final String CALENDARS_DISPLAY_NAME = "任务提醒";
    /**
     * One hour in milliseconds, used to set each event's end time.
     */
    private static final long EVENT_DURATION = 60 * 60 * 1000L;

    /**
     * @return 本应用日历账户的 id，没有则新建；失败时 -1
     */
    private static long checkAndAddCalendarAccount(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Finds the app's calendar by account name and local account type; reusing the first
        // match's id keeps repeated calls from creating more calendars.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CALENDARS_ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                // The finally block closes the cursor on the early return too.
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF9880E6);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        // The provider accepts new calendars only from a sync adapter, so the URI carries the
        // sync-adapter flag with the same account name and type as the values.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri result = resolver.insert(uri, values);
        // The id is the last path segment of the returned URI; a null result means the insert was
        // refused.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加日历事件并设置提醒
     *
     * @param title         事件标题
     * @param description   事件分类名，删除和查询按它进行
     * @param reminderTime  事件开始时间（毫秒）
     * @param previousDate  提前几天提醒，0 为开始时提醒
     */
    public static void addCalendarEvent(Context context, String title, String description, long reminderTime, int previousDate) {
        long calId = checkAndAddCalendarAccount(context);
        // Without a calendar nothing is added, and the caller is not told.
        if (calId < 0) {
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, reminderTime);
        // The end is one hour after the start; the provider needs an end time for a one-off event.
        event.put(CalendarContract.Events.DTEND, reminderTime + EVENT_DURATION);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // Minutes before the start at which the alert fires: previousDate 1 gives 1440, 3 gives
        // 4320, and 0 fires at the start.
        reminder.put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    /**
     * 删除标题为 title 的事件
     */
    public static void deleteCalendarEvent(Context context, String title) {
        // Only the title is matched, with no calendar id, so same-titled events in any calendar
        // the app may delete from are removed.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + "=?", new String[]{title});
    }

    /**
     * 删除某分类的全部事件
     */
    public static void deleteCalendarEventBatch(Context context, String description) {
        // Matches the description exactly, across calendars, as deleteCalendarEvent does with the
        // title.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.DESCRIPTION + "=?", new String[]{description});
    }

    /**
     * 删除某分类中不在今天的事件
     */
    public static void deleteCalendarRetainToday(Context context, String description) {
        // These four calls move the Calendar to local midnight at the start of today.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        // Adding a calendar day instead of 24 hours keeps this bound at the next midnight even
        // across a daylight-saving change.
        today.add(Calendar.DAY_OF_MONTH, 1);
        // Keeps only events starting in [today 00:00, tomorrow 00:00): one at 23:59 today stays,
        // one at 00:00 tomorrow is deleted.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.DESCRIPTION + "=? AND (" + CalendarContract.Events.DTSTART + "<? OR "
                        + CalendarContract.Events.DTSTART + ">=?)",
                new String[]{description, String.valueOf(start), String.valueOf(today.getTimeInMillis())});
    }

    /**
     * @return 某分类事件的 JSON 数组文本，每项 {"title":..,"time":开始毫秒}，按时间排序
     */
    public static String getCalendaInfo(Context context, String description) {
        JSONArray array = new JSONArray();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART},
                CalendarContract.Events.DESCRIPTION + "=?", new String[]{description}, CalendarContract.Events.DTSTART + " ASC");
        // A null cursor or no matching event gives "[]".
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    array.put(new JSONObject().put("title", cursor.getString(0)).put("time", cursor.getLong(1)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return array.toString();
    }

    /**
     * @return timeStamp（毫秒）往后 distanceDay 天的同一时刻，格式 yyyy-MM-dd HH:mm
     */
    public static String getOldDate(int distanceDay, long timeStamp) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeStamp);
        // Adds whole calendar days in the default time zone; a negative distanceDay moves back, so
        // -7 gives the same clock time a week earlier.
        date.add(Calendar.DAY_OF_MONTH, distanceDay);
        return MyTimeUtil.fomateTime(date.getTimeInMillis(), MyTimeUtil.FORMAT_DATE_TIME);
    }
}
