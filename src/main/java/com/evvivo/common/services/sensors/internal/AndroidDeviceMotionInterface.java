/*
 * A MotionListener backed by native code. The constructor creates the native peer, whose pointer
 * getNativePtr returns. The two matrix callbacks are native, and the rotation and accuracy
 * callbacks do nothing. SensorService calls destroyNative in its teardown.
 */
package com.evvivo.common.services.sensors.internal;

import com.evvivo.common.jni.internal.NativeBinding;

class AndroidDeviceMotionInterface implements NativeBinding, MotionListener {

    private long nativePtr;

    AndroidDeviceMotionInterface() {
        createNative();
    }

    @Override
    public native void createNative();

    @Override
    public native void destroyNative();

    @Override
    public long getNativePtr() {
        return nativePtr;
    }

    @Override
    public native void onDeviceOrientationChanged(float[] values);

    @Override
    public native void onDeviceRotationChanged(float[] values);

    @Override
    public void onRotationChanged(int rotation) {

    }

    @Override
    public void notifyRotationChanged(int rotation) {

    }

    @Override
    public void onAccuracyChanged(int accuracy) {

    }
}
