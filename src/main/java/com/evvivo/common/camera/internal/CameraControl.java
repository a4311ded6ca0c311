package com.evvivo.common.camera.internal;

/**
 * The camera as the native engine drives it: initialize hands over the native camera instance,
 * then the camera is started and released, and destroyed at the end.
 */
public interface CameraControl {

	/**
	 * Returns the pointer of the camera's native interface.
	 */
	long initialize(long instanceNativePtr);

	boolean startCamera();

	void releaseCamera();

	void destroy();
}
