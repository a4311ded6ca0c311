/*
 * Robolectric shadow in which each native renderer call only records its arguments or increments a
 * counter in public volatile fields; nothing is drawn.
 */
package com.evvivo.common.rendering.internal;

import com.evvivo.common.jni.internal.NativePointers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the native engine's renderer: a Robolectric shadow of NativeRenderer's native
 * methods. It keeps what reaches the native side so a caller can read it.
 */
@Implements(NativeRenderer.class)
public class ShadowNativeRenderer {

	@RealObject
	private NativeRenderer realObject;

	public volatile long rendererInterface;
	public volatile boolean resumed;
	public volatile int surfacesCreated;
	public volatile int width;
	public volatile int height;
	public volatile int orientation;
	public volatile int framesDrawn;

	@Implementation
	protected void createNative() {
		NativePointers.create(realObject);
	}

	@Implementation
	protected void destroyNative() {
		NativePointers.destroy(realObject);
	}

	@Implementation
	protected void setRendererInterface(final long nativePtr) {
		rendererInterface = nativePtr;
	}

	@Implementation
	protected void onPause() {
		resumed = false;
	}

	@Implementation
	protected void onResume() {
		resumed = true;
	}

	@Implementation
	protected void onSurfaceCreated() {
		surfacesCreated++;
	}

	@Implementation
	protected void onSurfaceChanged(final int width, final int height, final int orientation) {
		this.width = width;
		this.height = height;
		this.orientation = orientation;
	}

	@Implementation
	protected void onDrawFrame() {
		framesDrawn++;
	}

	@Implementation
	protected void onScreenOrientationUpdate(final int orientation) {
		this.orientation = orientation;
	}
}
