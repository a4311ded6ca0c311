/*
 * Adapts the sensor dispatcher to PlatformService. initialize builds a dispatcher at game delay
 * and the native-backed motion interface, returns its native pointer, and starts a listener set.
 * start() re-adds that set to the dispatcher and stop() removes it, so sensors are registered only
 * between the two. addListener and removeListener use fields that only initialize creates.
 */
package com.evvivo.common.services.sensors.internal;

import android.content.Context;
import android.hardware.SensorManager;

import com.evvivo.common.PlatformService;

import java.util.HashSet;

public class SensorService implements PlatformService {

    public static final String DEVICE_MOTION = "device_motion";

    private SensorDispatcher dispatcher;
    private AndroidDeviceMotionInterface motionInterface;

    private PlatformService.State state = State.STOPPED;

    private final Context context;

    private HashSet<MotionListener> listeners;

    private final MotionCallback callback;

    public SensorService(Context context, MotionCallback motionCallback) {
        this.callback = motionCallback;
        this.context = context;
    }

    @Override
    public long initialize(long nativePtr) {
        dispatcher = new SensorDispatcher(context, SensorManager.SENSOR_DELAY_GAME);
        motionInterface = new AndroidDeviceMotionInterface();

        listeners = new HashSet<>();
        // The motion interface is in the set from the start, so start() has at least that listener
        // to add.
        listeners.add(motionInterface);

        return motionInterface.getNativePtr();
    }

    public void addListener(MotionListener listener) {
        listeners.add(listener);
        dispatcher.addListener(listener);
    }

    @Override
    public boolean start() {

        // Without initialize, start still returns true and fires the callback, but state stays
        // STOPPED.
        if (dispatcher != null) {
            state = State.STARTED;
            dispatcher.start();

            // When the dispatcher's list is empty, as after stop(), the first of these calls
            // registers the sensors; the HashSet keeps listeners unique.
            for (MotionListener listener : listeners) {
                dispatcher.addListener(listener);
            }
        }
        if (callback != null) {
            callback.onSensorServiceStarted();
        }

        return true;
    }

    public void removeListener(MotionListener listener) {
        listeners.remove(listener);
        dispatcher.removeListener(listener);
    }

    @Override
    public boolean isStarted() {
        return state.equals(State.STARTED);
    }

    @Override
    public void stop() {
        if (dispatcher != null) {
            state = State.STOPPED;
            dispatcher.stop();

            for (MotionListener listener : listeners) {
                dispatcher.removeListener(listener);
            }
        }

        if (callback != null) {
            callback.onSensorServiceStopped();
        }
    }

    @Override
    public void teardown() {
        if (dispatcher != null) {
            dispatcher.clear();
            motionInterface.destroyNative();
        }
    }
}
