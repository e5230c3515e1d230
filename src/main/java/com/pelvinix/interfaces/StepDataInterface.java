/*
 * Requests step data, delivered through the given callback's setData.
 */
package com.pelvinix.interfaces;

public interface StepDataInterface{
    void getStepData(StepDataCallback stepDataCallback);
}
