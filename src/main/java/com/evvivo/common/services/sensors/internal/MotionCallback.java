/*
 * Told when the device-motion sensor service starts and when it stops.
 */
package com.evvivo.common.services.sensors.internal;

public interface MotionCallback {

    void onSensorServiceStarted();

    void onSensorServiceStopped();
}
