/*
 * Java peer of a native renderer: the constructor creates the native object, then hands it the
 * given pointer, and each rendering, lifecycle and orientation call is passed straight to native
 * code.
 */
package com.evvivo.common.rendering.internal;

import com.evvivo.common.jni.internal.NativeBinding;
import com.evvivo.common.orientation.internal.OrientationListener;

/**
 * Native renderer handling onSurfaceCreated, onDrawFrame, onSurfaceChanged and onOrientationChanged onto native side.
 */
public class NativeRenderer implements NativeBinding, OrientationListener {

	private long nativePtr;

	public NativeRenderer(final long nativePtr) {
		this.createNative();
		this.setRendererInterface(nativePtr);
	}

	private native void setRendererInterface(final long nativePtr);

	/**
	 * Destroys the native object made in the constructor.
	 */
	public void release() {
		this.destroyNative();
	}

	@Override
	public void onOrientationChanged(final int orientation) {
		// Forwards the display rotation, a Surface.ROTATION_ constant, unchanged to native code.
		onScreenOrientationUpdate(orientation);
	}

	@Override
	public native void createNative();

	@Override
	public native void destroyNative();

	@Override
	public long getNativePtr() {
		return nativePtr;
	}

	public native void onPause();

	public native void onResume();

	public native void onSurfaceCreated();

	public native void onSurfaceChanged(final int width, final int height, final int orientation);

	public native void onDrawFrame();

	public native void onScreenOrientationUpdate(int orientation);

}
