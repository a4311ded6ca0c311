package com.evvivo.common.camera.internal;

import com.evvivo.common.jni.internal.NativeBinding;

/**
 * Hands the camera's state to native code. The native object is created in the constructor for
 * the native camera instance; getNativePtr returns it.
 */
class AndroidCameraInterface implements NativeBinding {

    private long nativePtr;
    /**
     * Read by createNative.
     */
    private final long instanceNativePtr;

    AndroidCameraInterface(long instanceNativePtr) {
        this.instanceNativePtr = instanceNativePtr;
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

    native void setTargetTextureId(int textureId);

    /**
     * Whether a back camera has its sensor mounted at 270 degrees and a front camera at 90.
     */
    native void setSensorPositioning(boolean backCameraRotated, boolean frontCameraRotated);

    native void updateCameraFieldOfView(float fieldOfView);

    native void stopCamera();

    native void setCoreRendering(boolean coreRendering);

    native void setCameraLandscape(boolean landscape);

    native void setCameraMirrored(boolean mirrored);
}
