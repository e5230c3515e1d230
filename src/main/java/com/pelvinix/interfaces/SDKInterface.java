/*
 * Declares the contracts between the SDK and its host. The outer method takes an image path to set
 * and upload. Task lists the operations a host carries out for photos, audio, calendar events,
 * permissions, network changes, steps and page navigation. Data receives JSON for a task id and
 * shows or cancels a progress indicator.
 */
package com.pelvinix.interfaces;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public interface SDKInterface {
    void setPicAndUpload(String path);

    public interface Task {

        void toTakePhone(String cacheKey);

        void loadImage(String taskId);

        void loadAudio(String audioPath, String cacheKey);

        void transmitAudio(String cacheKey);

        void completeAudio();

        void audioStart();

        void finishDetail();

        void swithToBack();

        void swithToShow();

        void uploadImage(String path);

        void shareAfter();

        void getCalendaInfo(Context context, String tag);

        void getCalendarPower();

        void getPermission(String resource);

        /**
         * Takes the same four values that JsToJava.addCalendar reads from its JSON: current day,
         * period, time and warning titles.
         */
        void addCalendarEvent(int currentDay, int currentPeriod, long time, JSONArray warnTitlesArr);

        void deleteCalendarRetainToday();

        void deleteCalendarEventBatch();

        void connectChange(String networkState);

        void showRobot();

        void uploadAImageAddress(String imagePath, String address);

        void getStep();

        void modelJumpRefresh(String actionCode);

        void clearPageStack();
    }

    public interface Data {
        void setData(String taskId, JSONObject json);

        void showProgress();

        void cancleProgress();
    }
}
