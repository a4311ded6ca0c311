/*
 * Forwards each accelerometer reading's values to the dispatcher's EventProcessor, which smooths
 * them into the running thread's gravity vector. Accuracy changes are ignored.
 */
package com.evvivo.common.services.sensors.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class AccelerometerListener implements SensorEventListener {

    final SensorDispatcher dispatcher;

    AccelerometerListener(SensorDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // NOOP
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        dispatcher.processor.processAccelerometer(event.values);
    }

}
