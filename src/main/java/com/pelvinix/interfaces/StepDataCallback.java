/*
 * Receives a step count, as an int, through setData.
 */
package com.pelvinix.interfaces;

public interface StepDataCallback{
    void setData(int steps);
}
