/*
 * Runs as the processor thread that EventProcessor starts and interrupts. Sensor callbacks smooth
 * readings into gravity and geomagnetic and gather gyro deltas, while run() loops once per tick:
 * it builds a rotation matrix, hands two display-adjusted variants to the dispatcher, and reports
 * the screen axis when it changes or an update was requested.
 */
package com.evvivo.common.services.sensors.internal;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;

import com.evvivo.common.camera.internal.CameraCapabilities;
import com.evvivo.common.rendering.internal.GlobalTicker;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Turns the smoothed gravity and magnetic readings into matrices once per GlobalTicker tick.
 * Sensor callbacks write these arrays with no lock, apart from gyroRotation.
 */
class SensorEventThread extends Thread {

    private static final float NANOS_TO_SECONDS = 1.0f / 1.0E9f;
    /**
     * With alpha 25, a reading 25 or more away from the stored value replaces it, and smaller gaps
     * blend by gap/25. The instance holds only alpha, so sharing it only shares that setting.
     */
    private static final AlphaSmoothingFilter FILTER = new AlphaSmoothingFilter(25);
    /**
     * Rewritten by updateRotationMatrix at the start of every pass, before any use.
     */
    private final float[] rotationMatrix = new float[16];
    /**
     * Gyro rotation gathered between passes. integrateGyroscope multiplies into it, and
     * updateRotationMatrix consumes and resets it, both under this array's lock.
     */
    private final float[] gyroRotation = new float[16];
    private final float[] quaternion = new float[4];
    private final float[] deltaRotation = new float[16];
    private final float[] rotationMatrixTemp = new float[16];
    private float[] axisMatrix = new float[16];
    /**
     * The same array is filled and handed to the dispatcher twice on every pass.
     */
    private float[] displayMatrix = new float[16];
    private final float[] inclinationMatrix = new float[16];
    /**
     * Last axis reported to listeners. The first pass reports one because dirty starts true.
     */
    private int lastAxis = 0;
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private final SensorDispatcher owner;
    private long lastTimestamp;
    private boolean interrupted = false;
    private final Context context;
    /**
     * Starts true so the first pass reports the axis even if it equals lastAxis; markDirty sets it
     * again to force the next report.
     */
    final AtomicBoolean dirty = new AtomicBoolean(true);

    SensorEventThread(final String name, final SensorDispatcher owner, final Context context) {
        super(name);
        this.owner = owner;
        this.context = context;
    }

    // Derives the axis from the gravity vector and the display rotation; keeps the current one
    // while neither x nor y exceeds the threshold.
    private int computeAxis(final float[] gravity, final int displayRotation, final int currentAxis) {
        // x is checked before y, so when both exceed the threshold the x direction decides.
        // Example: gravity (7, 2, 6) with ROTATION_180 returns 3, and with ROTATION_270 no inner
        // case matches and 2 is returned.
        if (gravity[0] > EventProcessor.ROTATION_THRESHOLD) {
            if (displayRotation == Surface.ROTATION_90) {
                return 0;
            }
            if (displayRotation == Surface.ROTATION_180) {
                return 3;
            }
            if (displayRotation != Surface.ROTATION_270) {
                return 1;
            }
        } else if (gravity[0] < -EventProcessor.ROTATION_THRESHOLD) {
            if (displayRotation != Surface.ROTATION_90) {
                if (displayRotation != Surface.ROTATION_180) {
                    if (displayRotation != Surface.ROTATION_270) {
                        return 3;
                    }
                    return 0;
                }
                return 1;
            }
        } else if (gravity[1] > EventProcessor.ROTATION_THRESHOLD) {
            if (displayRotation == Surface.ROTATION_90) {
                return 3;
            }
            if (displayRotation != Surface.ROTATION_180) {
                if (displayRotation != Surface.ROTATION_270) {
                    return 0;
                }
                return 1;
            }
        } else {
            if (!(gravity[1] < -EventProcessor.ROTATION_THRESHOLD)) {
                return currentAxis;
            }
            if (displayRotation == Surface.ROTATION_90) {
                return 1;
            }
            if (displayRotation == Surface.ROTATION_180) {
                return 0;
            }
            if (displayRotation == Surface.ROTATION_270) {
                return 3;
            }
        }
        // Reached when the tilt direction meets the one display rotation with no case of its own,
        // e.g. x above the threshold with ROTATION_270, or y below it with ROTATION_0.
        return 2;
    }

    /**
     * With remapping, the gyro rotation gathered since the last pass is applied on top, then reset
     * to identity. Both hold gyroRotation's lock, which the sensor callback takes too.
     */
    private void updateRotationMatrix() {
        if (SensorDispatcher.useRemapping) {
            SensorManager.getRotationMatrix(this.rotationMatrixTemp, this.inclinationMatrix, this.gravity, this.geomagnetic);
            synchronized (this.gyroRotation) {
                Matrix.multiplyMM(this.rotationMatrix, 0, this.rotationMatrixTemp, 0, this.gyroRotation, 0);
                Matrix.setIdentityM(this.gyroRotation, 0);
            }
        } else
            SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.gravity, this.geomagnetic);
    }

    void markDirty() {
        dirty.set(true);
    }

    void filterMagnetic(float[] values) {
        FILTER.smooth(values, this.geomagnetic);
    }

    /**
     * The first sample only records its time. Half angle = dt·|ω|/2, e.g. 1 rad/s over 0.02 s
     * gives 0.01. Times stay in long nanoseconds, which a float can't hold to the millisecond
     * after some hours of uptime.
     */
    void integrateGyroscope(float[] values, long timestamp) {
        long previous = this.lastTimestamp;
        if (previous != 0L) {
            float deltaSeconds = (timestamp - previous) * NANOS_TO_SECONDS;
            double magnitudeSquared = values[0] * values[0] + values[1] * values[1] + values[2] * values[2];
            // Near-zero rates skip rebuilding the quaternion, which then keeps the values from the
            // last sample that passed this check.
            if (magnitudeSquared > 1.0E-15D) {
                double magnitude = Math.sqrt(magnitudeSquared);
                double halfAngle = (float) (deltaSeconds * magnitude / 2.0D);
                float scale = (float) (Math.sin(halfAngle) / magnitude);
                quaternion[0] = values[0] * scale;
                quaternion[1] = values[1] * scale;
                quaternion[2] = scale * values[2];
                quaternion[3] = (float) Math.cos(halfAngle);
            }
            SensorManager.getRotationMatrixFromVector(this.deltaRotation, this.quaternion);
            // multiplyMM's result must not overlap an operand, so the left one is a copy.
            synchronized (this.gyroRotation) {
                Matrix.multiplyMM(this.gyroRotation, 0, this.gyroRotation.clone(), 0, this.deltaRotation, 0);
            }
        }
        this.lastTimestamp = timestamp;
    }

    void filterAccelerometer(float[] values) {
        // The vector starts at zero: a first reading of 9.8 gives factor 9.8/25 = 0.392, so
        // gravity becomes about 3.84.
        FILTER.smooth(values, this.gravity);
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // run() checks this flag, not the thread's interrupt status, at the top of each loop.
        this.interrupted = true;
    }

    @Override
    public void run() {
        while (!this.interrupted) {
            // Read and cleared before the pass, so a markDirty arriving mid-pass still counts for
            // the next one.
            boolean forceUpdate = this.dirty.getAndSet(false);
            this.updateRotationMatrix();
            int displayRotation = this.owner.getDisplayRotation();
            int previousAxis = this.lastAxis;
            int axis = this.computeAxis(this.gravity, displayRotation, previousAxis);
            boolean axisChanged = axis != previousAxis;
            // First output: the rotation matrix post-multiplied by 90° about x, sent through
            // processMagnetic to each listener's onDeviceOrientationChanged.
            Matrix.setRotateM(this.axisMatrix, 0, 90.0F, 1.0F, 0.0F, 0.0F);
            Matrix.multiplyMM(this.displayMatrix, 0, this.rotationMatrix, 0, this.axisMatrix, 0);
            this.owner.processMagnetic(this.displayMatrix);
            // Second output: 180° about x applied on the left, then a further -90° about z when
            // isLandscapeDevice returns false, sent through processAccelerometer to
            // onDeviceRotationChanged.
            Matrix.setRotateM(this.axisMatrix, 0, 180.0F, 1.0F, 0.0F, 0.0F);
            Matrix.multiplyMM(this.displayMatrix, 0, this.axisMatrix, 0, this.rotationMatrix, 0);
            if (!CameraCapabilities.isLandscapeDevice(this.context)) {
                Matrix.setRotateM(this.axisMatrix, 0, -90.0F, 0.0F, 0.0F, 1.0F);
                // The right operand is a copy, as the result must not overlap it.
                Matrix.multiplyMM(this.displayMatrix, 0, this.axisMatrix, 0, this.displayMatrix.clone(), 0);
            }

            this.owner.processAccelerometer(this.displayMatrix);
            if (forceUpdate || axisChanged) {
                this.lastAxis = axis;
                this.owner.onRotationChanged(this.lastAxis);
            }

            // Each pass waits for the next GlobalTicker tick, and a false result returns from
            // run(), ending the thread.
            if (!GlobalTicker.INSTANCE.awaitTick()) {
                return;
            }
        }

    }
}
