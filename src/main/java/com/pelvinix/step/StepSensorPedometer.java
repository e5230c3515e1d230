/*
 * Reports the hardware step counter's value each time it changes.
 */
package com.pelvinix.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * 计步传感器（TYPE_STEP_COUNTER），回调开机以来的累计步数
 */
public class StepSensorPedometer extends StepSensorBase {

    public StepSensorPedometer(Context context, StepCallBack stepCallBack) {
        super(context, stepCallBack);
    }

    @Override
    protected void registerSensor() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // isStarted is false when the device has no step counter or registration fails.
        isStarted = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The value is the total since the last reboot, not since registration, so callers must
        // subtract their own starting value to get session steps.
        stepCallBack.Step((int) event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
