package com.evvivo.common.services.sensors.internal;

/**
 * Receives the matrices and axis changes computed by the sensor processor thread. The arrays are
 * reused, so values to keep must be copied.
 */
public interface MotionListener {

    void onDeviceOrientationChanged(float[] values);

    void onDeviceRotationChanged(float[] values);

    void onRotationChanged(int rotation);

    void notifyRotationChanged(int rotation);

    void onAccuracyChanged(int accuracy);
}
