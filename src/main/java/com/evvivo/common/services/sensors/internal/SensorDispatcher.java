/*
 * Owns the three sensor listeners, the EventProcessor and the list of MotionListeners, and fans
 * the processor thread's matrices and axis out to that list under the object lock. Sensors are
 * registered only while running with a non-empty list: start() or the first addListener registers
 * them, and removing the last listener, stop() or clear() unregisters them. start() also starts
 * the processor thread and stop() ends it; prepare, pause and release do nothing.
 */
package com.evvivo.common.services.sensors.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SensorDispatcher implements SensorLifecycle {

    private static final float NANOS_TO_SECONDS = 1.0f / 1000000000.0f;

    /**
     * Static, so every dispatcher and thread share it, and each constructor resets it to false.
     * When true, the gyroscope is registered and the thread folds gyro rotation into its matrix.
     */
    static boolean useRemapping = false;
    private final int delay;
    private final SensorEventListener accelerometerListener;
    private final SensorEventListener magneticListener;
    /**
     * Package-visible so the sensor listeners can hand readings straight to it.
     */
    final EventProcessor processor;
    private final List<MotionListener> listeners;
    final Context context;
    private final SensorEventListener gyroscopeListener;
    private boolean running;
    /**
     * Captured once at construction; the processor thread reads its current rotation on every
     * pass.
     */
    private final Display display;

    SensorDispatcher(Context context, int delay) {
        this.context = context;
        this.listeners = new ArrayList<MotionListener>();
        // Only the four SensorManager delay constants pass. Any other value throws before any
        // field except context and listeners is set.
        if (delay != SensorManager.SENSOR_DELAY_FASTEST && delay != SensorManager.SENSOR_DELAY_GAME && delay != SensorManager.SENSOR_DELAY_UI && delay != SensorManager.SENSOR_DELAY_NORMAL) {
            throw new IllegalArgumentException("Given delay has to be one of the SensorManager.SENSOR_DELAY_ constants.");
        } else {
            this.delay = delay;
            WindowManager windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
            this.display = windowManager.getDefaultDisplay();
            useRemapping = false;
            this.processor = new EventProcessor(this);
            this.magneticListener = new MagneticListener(this);
            this.accelerometerListener = new AccelerometerListener(this);
            this.gyroscopeListener = new GyroscopeListener(this);
            // running stays false until start(), so addListener registers no sensors before the
            // processor thread exists.
            this.running = false;
        }
    }

    /**
     * Called from the processor thread with the new axis. Listeners run while this object's lock
     * is held, so addListener and removeListener wait until the loop ends.
     */
    synchronized void onRotationChanged(int rotation) {
        Iterator<MotionListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            MotionListener listener = iterator.next();
            listener.onRotationChanged(rotation);
        }

    }

    synchronized void processMagnetic(float[] matrix) {
        Iterator<MotionListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            MotionListener listener = iterator.next();
            listener.onDeviceOrientationChanged(matrix);
        }

    }

    synchronized void notifyRotationChanged(int value) {
        Iterator<MotionListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            MotionListener listener = iterator.next();
            listener.notifyRotationChanged(value);
        }

    }

    synchronized void processAccelerometer(float[] matrix) {
        Iterator<MotionListener> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            MotionListener listener = iterator.next();
            listener.onDeviceRotationChanged(matrix);
        }

    }

    /**
     * The gyroscope uses SENSOR_DELAY_FASTEST whatever delay is, and is registered only if
     * useRemapping is true at that moment.
     */
    private synchronized void registerSensors() {
        SensorManager sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this.accelerometerListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), this.delay);
        sensorManager.registerListener(this.magneticListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), this.delay);
        if (useRemapping) {
            sensorManager.registerListener(this.gyroscopeListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_FASTEST);
        }

    }

    @Override
    public void prepare() {
    }

    /**
     * The first listener while running registers the sensors, and duplicates are ignored.
     */
    synchronized void addListener(MotionListener listener) {
        if (this.running && this.listeners.isEmpty()) {
            this.registerSensors();
        }

        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

        // Marks the processor thread dirty, so its next pass reports the axis to every listener,
        // the new one included.
        this.processor.requestUpdate();
    }

    @Override
    public void pause() {
    }

    synchronized void removeListener(MotionListener listener) {
        // Unregisters only when this call removed the last listener while running. The gyroscope
        // is unregistered in that case too, registered or not.
        if (this.listeners.remove(listener) && this.running && this.listeners.isEmpty()) {
            SensorManager sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this.accelerometerListener);
            sensorManager.unregisterListener(this.magneticListener);
            sensorManager.unregisterListener(this.gyroscopeListener);
        }

    }

    @Override
    public void start() {
        // Registers right away only if listeners were added beforehand; otherwise the first
        // addListener does it. The thread starts after registration.
        this.running = true;
        if (!this.listeners.isEmpty()) {
            this.registerSensors();
        }

        this.processor.startThread();
    }

    @Override
    public void stop() {
        // running goes false first, so a later removeListener does not unregister again. The
        // listener list is kept, so a later start() registers for it.
        this.running = false;
        SensorManager sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this.accelerometerListener);
        sensorManager.unregisterListener(this.magneticListener);
        sensorManager.unregisterListener(this.gyroscopeListener);
        this.processor.stopThread();
    }

    @Override
    public void release() {
    }

    @Override
    public synchronized void clear() {
        // Unlike stop(), this also drops every listener. When not running, the thread and the
        // registrations are left as they are.
        this.listeners.clear();
        if (this.running) {
            this.running = false;
            SensorManager sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this.accelerometerListener);
            sensorManager.unregisterListener(this.magneticListener);
            sensorManager.unregisterListener(this.gyroscopeListener);
            this.processor.stopThread();
        }

    }

    public int getDisplayRotation() {
        return this.display.getRotation();
    }

}
