/*
 * Eagerly created singleton that fetches the system SensorManager once and keeps it for the step
 * sensors.
 */
package com.pelvinix.step;

import android.content.Context;
import android.hardware.SensorManager;

import java.util.Stack;

public class SensorUtil {
    private static final SensorUtil instance = new SensorUtil();

    private SensorUtil() {
    }

    public static SensorUtil getInstance() {
        return instance;
    }

    private SensorManager sensorManager;
    private int lastStepCount = -1;
    private int lastSensorValue = -1;
    private boolean isCalibrated = false;
    private int stepBase = 0;
    private Stack<Integer> stepHistory = new Stack<>();

    public SensorManager getSensorManager(Context context) {
        // The manager is fetched only from the first context passed; later contexts are ignored
        // and the cached instance is returned.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager;
    }
}
