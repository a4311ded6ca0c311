/*
 * Forwards magnetic readings to the processor for smoothing into the thread's geomagnetic vector.
 * Accuracy callbacks are passed on to the processor's onRotationChanged.
 */
package com.evvivo.common.services.sensors.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class MagneticListener implements SensorEventListener {

    final SensorDispatcher dispatcher;

    MagneticListener(SensorDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        dispatcher.processor.onRotationChanged(accuracy);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        dispatcher.processor.processMagnetic(event.values);
    }

}
