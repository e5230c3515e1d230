package com.pelvinix.step;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 基础的计步传感器
 */
public abstract class StepSensorBase implements SensorEventListener {

    private Context context;
    protected SensorManager sensorManager;

    /**
     * the callback when the step number changed if is started
     */
    protected StepCallBack stepCallBack;

    /**
     * whether start
     */
    protected boolean isStarted = false;
    /**
     * sensor count
     */
    protected static int sensorCounter = 0;


    public StepSensorBase(Context context, StepCallBack stepCallBack) {
        this.context = context;
        this.stepCallBack = stepCallBack;
    }

    /**
     * register and start listening sensor
     */
    protected abstract void registerSensor();

    /**
     * start step sensor
     *
     * @return whether start it
     */
    public boolean start() {
        if (sensorManager != null) {
            // Unregistering first keeps a repeated start from leaving this listener registered
            // twice.
            sensorManager.unregisterListener(StepSensorBase.this);
            sensorManager = null;
        }
        // All step sensors share the one SensorManager cached in SensorUtil.
        sensorManager = SensorUtil.getInstance().getSensorManager(context);
        registerSensor();
        // The result is whatever registerSensor leaves in isStarted; it stays false unless the
        // subclass sets it.
        return isStarted;
    }

    /**
     * the callback when the step number changed
     */
    public interface StepCallBack {
        public void Step(int stepNum);
    }
}
