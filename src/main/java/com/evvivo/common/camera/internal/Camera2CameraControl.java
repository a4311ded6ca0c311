/*
 * Applies zoom, focus, torch, exposure and manual focus settings to a Camera2 capture through a
 * CaptureRequestHolder. Each setter fetches the holder's request builder, changes one or two keys,
 * builds the request and hands it back through applyCaptureRequest. The getters for torch, focus
 * mode and manual focus read the same builder, so they report what was last written there rather
 * than what the sensor is doing. Zoom and manual focus need setCharacteristics to have been called
 * first; until then they do nothing, and the maximum zoom is reported as 1. A null builder turns
 * every setter into a no-op.
 */
package com.evvivo.common.camera.internal;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureRequest.Builder;
import android.os.Build;
import android.util.Log;

import com.evvivo.common.camera.CameraSettings.CameraFocusMode;
import com.evvivo.common.camera.CameraSettings.CameraPosition;

import java.util.ArrayList;

class Camera2CameraControl {
	private static final String						TAG			= "DeviceCameraControl2";
	/**
	 * Last zoom actually applied; it starts at 1 and changes only after a crop region has been
	 * sent, so getZoom returns the clamped value.
	 */
	private float									zoom		= 1.0f;
	private CameraPosition							position;
	private CameraCharacteristics					characteristics;
	/**
	 * Supplies the request builder that the setters edit and the getters read; a null builder from
	 * it makes each call a no-op or return its default.
	 */
	private final CaptureRequestHolder				captureSession;

	@SuppressWarnings("null")
	void setZoom(final float _zoom) {
		final Builder builder = captureSession.getCaptureRequestBuilder();
		if (null != characteristics && null != builder) {
			float tmpZoom = _zoom;
			float maxZoom = getMaxZoom();
			// Only the upper bound is clamped: requests above the sensor's maximum digital zoom
			// are cut down to it, while values below 1 pass through unchanged.
			if (tmpZoom > maxZoom) {
				tmpZoom = maxZoom;
			}
			final Rect activeRect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
			if (null != activeRect) {
				// The crop is the active array divided by the zoom, centred. Example: width 4000
				// and zoom 2 give cropW 2000, so (4000 - 2000) / 2 = 1000 pixels per side.
				final int cropW = (int) (activeRect.width() / tmpZoom);
				final int cropH = (int) (activeRect.height() / tmpZoom);
				final int deltaW = (activeRect.width() - cropW) / 2;
				final int deltaH = (activeRect.height() - cropH) / 2;
				// Clearing the low two bits rounds each margin down to a multiple of 4, so the
				// crop grows slightly rather than shrinks; for example, deltaW 1001 becomes 1000.
				final int alignedDeltaW = deltaW - (deltaW & 3);
				final int alignedDeltaH = deltaH - (deltaH & 3);
				// The rectangle uses only the width and height of the active array, so the right
				// edge is width minus margin; for example, 4000 - 1000 = 3000.
				final Rect cropRegion = new Rect(alignedDeltaW, alignedDeltaH, activeRect.width() - alignedDeltaW, activeRect.height() - alignedDeltaH);

				builder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
				captureSession.applyCaptureRequest(builder.build());
				zoom = tmpZoom;
			}
		}
	}

	@SuppressWarnings("null")
	void setFocusMode(final CameraFocusMode _mode) {
		final Builder builder = captureSession.getCaptureRequestBuilder();

		if (builder != null) {
			// CONTINUOUS also resets the trigger to IDLE, ONCE fires a one-shot START in AUTO
			// mode, and OFF changes only the mode; any other value, including null, resends the
			// builder unchanged.
			if (_mode == CameraFocusMode.CONTINUOUS) {
				builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
				builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
			} else if (_mode == CameraFocusMode.ONCE) {
				builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
				builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
			} else if (_mode == CameraFocusMode.OFF) {
				builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
			}

			captureSession.applyCaptureRequest(builder.build());
		}
	}

	@SuppressWarnings("null")
	void setTorch(final boolean _switchTorch) {
		final Builder builder = captureSession.getCaptureRequestBuilder();
		if (null != builder) {
			builder.set(CaptureRequest.FLASH_MODE, _switchTorch ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
			captureSession.applyCaptureRequest(builder.build());
		}
	}

	@SuppressWarnings("null")
	void setExposureCompensation(final int _value) {
		final Builder builder = captureSession.getCaptureRequestBuilder();
		if (null != builder) {
			builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, _value);
			captureSession.applyCaptureRequest(builder.build());
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	Camera2CameraControl(final CaptureRequestHolder _captureSession, final CameraPosition _cameraPosition) {
		this.captureSession = _captureSession;
		this.position = _cameraPosition;
	}

	void setCharacteristics(final CameraCharacteristics _characteristics) {
		this.characteristics = _characteristics;
	}

	void setPosition(final CameraPosition _cameraPosition) {
		this.position = _cameraPosition;
	}

	@SuppressWarnings("null")
	boolean isTorchOn() {
		final Builder builder = captureSession.getCaptureRequestBuilder();
		// Reflects the last FLASH_MODE written to the builder, not the state of the flash
		// hardware.
		return builder != null && builder.get(CaptureRequest.FLASH_MODE) == CaptureRequest.FLASH_MODE_TORCH;
	}

	@SuppressWarnings("null")
	String[] getCameraPositions(final CameraManager _cameraManager) {
		ArrayList<String> arr = new ArrayList<String>(2);
		if (_cameraManager != null) {
			try {
				String[] cameraIdList = _cameraManager.getCameraIdList();
				// Adds one entry per camera id, so two back lenses give BACK twice; cameras facing
				// neither way, such as external ones, add nothing.
				for (String s : cameraIdList) {
					CameraCharacteristics characteristics = _cameraManager.getCameraCharacteristics(s);
					if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
						arr.add(CameraPosition.BACK.name());
					} else if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
						arr.add(CameraPosition.FRONT.name());
					}
				}

			}

			catch (CameraAccessException e) {
				e.printStackTrace();
			}
		}
		return arr.toArray(new String[arr.size()]);
	}

	@SuppressWarnings("null")
	float getMaxZoom() {
		// Without characteristics the zoom is reported as 1, which means no zoom.
		if (characteristics != null) {
			return characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
		} else {
			return 1.0f;
		}

	}

	float getZoom() {
		return zoom;
	}

	CameraPosition getPosition() {
		return position;
	}

	CameraFocusMode getFocusMode() {
		final Builder builder = captureSession.getCaptureRequestBuilder();
		if (null != builder) {
			// Modes other than the three mapped below, such as continuous picture, fall through to
			// null, as does a missing builder.
			final int mode = builder.get(CaptureRequest.CONTROL_AF_MODE);
			if (mode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
				return CameraFocusMode.CONTINUOUS;
			} else if (mode == CaptureRequest.CONTROL_AF_MODE_AUTO) {
				return CameraFocusMode.ONCE;
			} else if (mode == CaptureRequest.CONTROL_AF_MODE_OFF) {
				return CameraFocusMode.OFF;
			}
		}
		return null;
	}

	@SuppressWarnings("null")
	String[] getSupportedFocusModes() {
		ArrayList<String> arr = new ArrayList<String>(2);
		if (characteristics != null) {
			int[] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
			if (afModes != null) {
				// Names follow the device's own order of AF modes, and unmapped modes are skipped.
				for (int afMode : afModes) {
					if (afMode == CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
						arr.add(CameraFocusMode.CONTINUOUS.name());
					} else if (afMode == CaptureRequest.CONTROL_AF_MODE_AUTO) {
						arr.add(CameraFocusMode.ONCE.name());
					} else if (afMode == CaptureRequest.CONTROL_AF_MODE_OFF) {
						arr.add(CameraFocusMode.OFF.name());
					}
				}
			}
		}

		return arr.toArray(new String[arr.size()]);
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	@SuppressWarnings ("null")
	void setManualFocusDistance (float manualFocusDistance) {
		// The negated test also sends NaN to 1.0, so the value is always within [0, 1] afterwards.
		if (manualFocusDistance < 0.0f) { manualFocusDistance = 0.0f; }
		else if (!(manualFocusDistance <= 1.0f)) { manualFocusDistance = 1.0f; }

		if (null != characteristics) {
			// Manual focus is attempted only when CameraCapabilities reports FULL hardware level;
			// at other levels the call just logs.
			if (CameraCapabilities.isHardwareLevelSupported(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, characteristics)) {
				final Builder builder = captureSession.getCaptureRequestBuilder();
				if (null == builder) {
					return;
				}

				Float minFocusDistance = characteristics.get (CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
				// LENS_FOCUS_DISTANCE is in diopters, where 0 means infinity, so the input is
				// inverted: 1 gives infinity and 0 gives the closest distance. For example, a
				// minimum of 10 diopters and an input of 0.25 give 0.75 × 10 = 7.5.
				float focusDistance = (1.0f - manualFocusDistance) * (minFocusDistance != null ? minFocusDistance : 0.0f);
				builder.set (CaptureRequest.LENS_FOCUS_DISTANCE, focusDistance);

				captureSession.applyCaptureRequest(builder.build());
			} else {
				Log.i (TAG, "setManualFocusDistance: This camera does not support manual focus setting.");
			}
		} else {
			Log.e (TAG, "setManualFocusDistance: The camera is not initialized yet.");
		}
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	@SuppressWarnings ("null")
	float getManualFocusDistance () {
		if (null != characteristics) {
			if (CameraCapabilities.isHardwareLevelSupported(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, characteristics)) {
				final Builder builder = captureSession.getCaptureRequestBuilder();
				if (null != builder) {
					// Returns the raw diopter value from the builder, not the [0, 1] input that
					// produced it, and 0 when it is unset.
					Float focusDistance = builder.get (CaptureRequest.LENS_FOCUS_DISTANCE);
					return focusDistance != null ? focusDistance : 0.0f;
				}
			} else {
				Log.i (TAG, "getManualFocusDistance: This camera does not support manual focus setting.");
			}
		} else {
			Log.e (TAG, "getManualFocusDistance: The camera is not initialized yet.");
		}

		return 0.0f;
	}

	@TargetApi (Build.VERSION_CODES.LOLLIPOP)
	boolean isManualFocusAvailable() {
		// True only when characteristics are set and FULL level is reported, the same check that
		// guards the manual focus setter and getter.
		if (null != characteristics) {
			if (CameraCapabilities.isHardwareLevelSupported (CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, characteristics)) {
				return true;
			}
		} else {
			Log.e (TAG, "isManualFocusAvailable: The camera is not initialized yet.");
		}

		return false;
	}
}
