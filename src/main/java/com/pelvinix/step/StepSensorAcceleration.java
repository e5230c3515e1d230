/*
 * Turns accelerometer samples into a running step count reported through the callback, keeping the
 * last magnitude, the current valley and the rise or fall direction between samples.
 */
package com.pelvinix.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * 加速度传感器计步：合加速度的一个波峰比前一个波谷高出 PEAK_MIN，且距上一步不少于 STEP_MIN_INTERVAL，记一步
 */
public class StepSensorAcceleration extends StepSensorBase {
    private static final float PEAK_MIN = 2f;
    private static final long STEP_MIN_INTERVAL = 250_000_000L; // 纳秒
    private int stepCount;
    private float lastValue = SensorManager.GRAVITY_EARTH;
    private float valley = SensorManager.GRAVITY_EARTH;
    private boolean rising;
    /**
     * Starts one interval below zero so the time check never blocks the first step.
     */
    private long lastStepTime = -STEP_MIN_INTERVAL;

    public StepSensorAcceleration(Context context, StepCallBack stepCallBack) {
        super(context, stepCallBack);
    }

    @Override
    protected void registerSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        isStarted = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // Length of the acceleration vector over all three axes, so the phone's orientation does
        // not matter; at rest it is near gravity.
        float value = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (value >= lastValue) {
            if (!rising) {
                valley = lastValue;
            }
            rising = true;
        } else {
            // A falling sample after a rise makes lastValue the peak. Example: after a fall to
            // 9.5, the samples 10.2, 12.0, 11.1 set valley 9.5 at 10.2, and at 11.1 the peak 12.0
            // is 2.5 above it, so a step counts if 250 ms have passed.
            if (rising && lastValue - valley >= PEAK_MIN && event.timestamp - lastStepTime >= STEP_MIN_INTERVAL) {
                lastStepTime = event.timestamp;
                stepCallBack.Step(++stepCount);
            }
            rising = false;
        }
        lastValue = value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
