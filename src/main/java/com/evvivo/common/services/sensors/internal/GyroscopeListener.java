/*
 * Forwards each gyroscope reading with its event timestamp to the processor, which integrates it
 * into the thread's gyro rotation. Accuracy changes are ignored.
 */
package com.evvivo.common.services.sensors.internal;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class GyroscopeListener implements SensorEventListener {

    final SensorDispatcher dispatcher;

    GyroscopeListener(SensorDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // NOOP
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        dispatcher.processor.processGyroscope(event.values, event.timestamp);
    }

}
