package com.evvivo.common.camera.internal;

import com.evvivo.common.camera.CameraSettings.CameraFocusMode;
import com.evvivo.common.camera.CameraSettings.CameraPosition;

/**
 * Zoom values are magnification factors where 1.0 means unzoomed, as LegacyCameraControl and
 * Camera2CameraControl return them. String arrays hold CameraPosition or CameraFocusMode constant
 * names. Manual focus calls only make sense after isManualFocusAvailable returns true.
 */
public interface CameraControl2 {
	/**
	 * Set current zoom value
	 * @param zoom
	 */
	void setZoom(float zoom);
	/**
	 * Returns current camera zoom
	 */
	float getZoom();
	/**
	 * Returns maximum available zoom value
	 */
	float getMaxZoom();
	/**
	 * Returns supported camera positions
	 */
	String[] getCameraPositions();

	/**
	 * Returns true if torch mode is On false otherwise
	 */
	boolean isTorchOn();
	/**
	 * Sets torch mode state
	 * @param torchOn
	 */
	void setTorch(boolean torchOn);
	/**
	 * Updates current camera position
	 * @param cameraPosition
	 */
	void setPosition(CameraPosition cameraPosition);
	/**
	 * Returns camera position of current session
	 */
	CameraPosition getPosition();

	/**
	 * Returns current focus mode
	 */
	CameraFocusMode getFocusMode();
	/**
	 * Set current focus mode
	 * @param focusMode
	 */
	void setFocusMode(CameraFocusMode focusMode);
	/**
	 * Returns supported focus modes
	 */
	String[] getSupportedFocusModes();
	/**
	 * Tells if manual focus is available and supported by the device
	 */
	boolean isManualFocusAvailable();
	/**
	 * Setter of manual distance from lens. Value should be in interval [0, 1]
	 * @param value
	 */
	void setManualFocusDistance(float value);
	/**
	 * Getter of manual distance of lens.
	 */
	float getManualFocusDistance();

	/**
	 * Sets the exposure compensation value
	 * @param value
	 */
	void setExposureCompensation(int value);
	
}
