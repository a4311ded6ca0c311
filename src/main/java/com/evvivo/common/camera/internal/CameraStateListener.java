/*
 * Receives a camera's outcome: opened, open aborted, or released.
 */
package com.evvivo.common.camera.internal;

public interface CameraStateListener {

	void onCameraOpen();

	void onCameraOpenAbort();

	void onCameraReleased();
}
