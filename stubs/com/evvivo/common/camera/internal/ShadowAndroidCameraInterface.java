/*
 * Robolectric shadow whose native calls only store their arguments or count calls in public
 * volatile fields; createNative also keeps instanceNativePtr as it was before
 * NativePointers.create runs.
 */
package com.evvivo.common.camera.internal;

import com.evvivo.common.jni.internal.NativePointers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native engine's camera interface: a Robolectric shadow of
 * AndroidCameraInterface's native methods. It keeps what reaches the native side so a caller can
 * read it.
 */
@Implements(AndroidCameraInterface.class)
public class ShadowAndroidCameraInterface {

    @RealObject
    private AndroidCameraInterface realObject;

    public volatile long instanceNativePtr;
    public volatile int targetTextureId;
    public volatile Boolean backCameraRotated;
    public volatile Boolean frontCameraRotated;
    public volatile float fieldOfView;
    public volatile int fieldOfViewUpdates;
    public volatile boolean coreRendering;
    public volatile Boolean landscape;
    public volatile Boolean mirrored;
    public volatile int stops;

    @Implementation
    protected void createNative() {
        instanceNativePtr = ReflectionHelpers.getField(realObject, "instanceNativePtr");
        NativePointers.create(realObject);
    }

    @Implementation
    protected void destroyNative() {
        NativePointers.destroy(realObject);
    }

    @Implementation
    protected void setTargetTextureId(int textureId) {
        targetTextureId = textureId;
    }

    @Implementation
    protected void setSensorPositioning(boolean backCameraRotated, boolean frontCameraRotated) {
        this.backCameraRotated = backCameraRotated;
        this.frontCameraRotated = frontCameraRotated;
    }

    @Implementation
    protected void updateCameraFieldOfView(float fieldOfView) {
        this.fieldOfView = fieldOfView;
        fieldOfViewUpdates++;
    }

    @Implementation
    protected void stopCamera() {
        coreRendering = false;
        stops++;
    }

    @Implementation
    protected void setCoreRendering(boolean coreRendering) {
        this.coreRendering = coreRendering;
    }

    @Implementation
    protected void setCameraLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    @Implementation
    protected void setCameraMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }
}
