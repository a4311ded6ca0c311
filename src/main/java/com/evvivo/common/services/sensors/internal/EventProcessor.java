package com.evvivo.common.services.sensors.internal;

/**
 * Bridges sensor callbacks to the current thread. Every method except startThread, stopThread and
 * requestUpdate needs a started thread.
 */
class EventProcessor {

    EventProcessor(SensorDispatcher owner) {
        this.owner = owner;
        // -1 makes the first rotation value always differ, so it is passed on.
        this.lastRotation = -1;
    }

    static final float ROTATION_THRESHOLD = 5.8839903f;
    final SensorDispatcher owner;
    private SensorEventThread thread;
    private int lastRotation;

    final void startThread() {
        // A thread still running from an earlier start is ended first.
        this.stopThread();
        this.thread = new SensorEventThread("Sensor events processor", this.owner, this.owner.context);
        this.thread.start();
    }

    final void stopThread() {
        // Stopping again, or after clear(), finds no thread.
        if (this.thread != null) {
            this.thread.interrupt();
        }
        // A later start() creates a new thread; a stopped one is never reused.
        this.thread = null;
    }

    /**
     * Without a thread there is nothing to mark: the next start() makes a dirty one.
     */
    void requestUpdate() {
        if (this.thread != null) {
            this.thread.markDirty();
        }
    }

    void onRotationChanged(int rotation) {
        if (rotation != this.lastRotation || this.thread.dirty.get()) {
            this.lastRotation = rotation;
            this.owner.notifyRotationChanged(rotation);
        }

    }

    void processMagnetic(float[] values) {
        this.thread.filterMagnetic(values);
    }

    void processGyroscope(float[] values, long timestamp) {
        this.thread.integrateGyroscope(values, timestamp);
    }

    void processAccelerometer(float[] values) {
        this.thread.filterAccelerometer(values);
    }

}
