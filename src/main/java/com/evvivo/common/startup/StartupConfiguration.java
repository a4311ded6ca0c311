package com.evvivo.common.startup;

import com.evvivo.common.camera.CameraSettings.CameraFocusMode;
import com.evvivo.common.camera.CameraSettings.CameraPosition;
import com.evvivo.common.camera.CameraSettings.CameraResolution;

/**
 * The camera settings a session starts with. Each has a default, so a caller sets only what it
 * wants to change.
 */
public class StartupConfiguration {

	private CameraPosition cameraPosition = CameraPosition.DEFAULT;
	private CameraResolution cameraResolution = CameraResolution.HD_1280x720;
	private CameraFocusMode cameraFocusMode = CameraFocusMode.CONTINUOUS;
	/**
	 * In [0, 1], where 1 focuses at infinity; used on devices with manual focus.
	 */
	private float cameraManualFocusDistance = 1.0f;

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setCameraPosition(final CameraPosition cameraPosition) {
		this.cameraPosition = cameraPosition;
	}

	public CameraResolution getCameraResolution() {
		return cameraResolution;
	}

	public void setCameraResolution(final CameraResolution cameraResolution) {
		this.cameraResolution = cameraResolution;
	}

	public CameraFocusMode getCameraFocusMode() {
		return cameraFocusMode;
	}

	public void setCameraFocusMode(final CameraFocusMode cameraFocusMode) {
		this.cameraFocusMode = cameraFocusMode;
	}

	public float getCameraManualFocusDistance() {
		return cameraManualFocusDistance;
	}

	public void setCameraManualFocusDistance(final float cameraManualFocusDistance) {
		this.cameraManualFocusDistance = cameraManualFocusDistance;
	}
}
