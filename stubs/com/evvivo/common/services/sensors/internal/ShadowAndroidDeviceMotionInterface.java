package com.evvivo.common.services.sensors.internal;

import com.evvivo.common.jni.internal.NativePointers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native engine's device-motion interface: a Robolectric shadow of
 * AndroidDeviceMotionInterface's native methods. It keeps a copy of the last matrices that reach
 * the native side.
 */
@Implements(AndroidDeviceMotionInterface.class)
public class ShadowAndroidDeviceMotionInterface {

    @RealObject
    private AndroidDeviceMotionInterface realObject;

    public volatile float[] orientationMatrix;
    public volatile float[] rotationMatrix;

    @Implementation
    protected void createNative() {
        NativePointers.create(realObject);
    }

    @Implementation
    protected void destroyNative() {
        NativePointers.destroy(realObject);
    }

    @Implementation
    protected void onDeviceOrientationChanged(float[] values) {
        orientationMatrix = values.clone();
    }

    @Implementation
    protected void onDeviceRotationChanged(float[] values) {
        rotationMatrix = values.clone();
    }
}
