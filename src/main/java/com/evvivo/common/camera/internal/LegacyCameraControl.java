/*
 * Implements the same camera settings through the deprecated android.hardware.Camera API. Each
 * method takes the Camera to act on, reads its Parameters, changes them and writes them back with
 * setParameters. A null camera makes a method do nothing or return a default. Zoom is expressed by
 * the API as ratios in hundredths (100 means 1x), which the methods convert to and from plain
 * factors. The only state held is the current position and a pending position, both set and read
 * by callers.
 */
package com.evvivo.common.camera.internal;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.Log;

import com.evvivo.common.camera.CameraSettings.CameraFocusMode;
import com.evvivo.common.camera.CameraSettings.CameraPosition;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
class LegacyCameraControl {
	private static final String	TAG					= "DeviceCameraControl";
	/**
	 * Current position and one requested for later; this class only stores both and never switches
	 * between them.
	 */
	private CameraPosition		cameraPosition;
	private CameraPosition		pendingPosition;

	LegacyCameraControl(final CameraPosition _cameraPosition) {
		this.cameraPosition = _cameraPosition;
	}

	void setZoom(final Camera _camera, final float _value) {
		if (_camera != null) {
			final Camera.Parameters params = _camera.getParameters();
			if (params.isZoomSupported()) {
				final List<Integer> zoomRatios = params.getZoomRatios();
				// The score is the larger of r/(100v) and 100v/r, which is 1 at an exact match.
				// For example, v 2 with ratios 100, 200 and 300 scores 2, 1 and 1.5, so index 1
				// wins. bestDiff starts at the requested value and a ratio must score strictly
				// below it, otherwise index 0 is kept.
				float bestDiff = _value;
				int bestIdx = 0;
				for (int i = 0; i < zoomRatios.size(); i++) {
					// pick the supported ratio closest to the requested zoom
					final float score = Math.max(zoomRatios.get(i).floatValue() / _value / 100, (100 * _value) / zoomRatios.get(i).floatValue());
					if (score < bestDiff) {
						bestIdx = i;
						bestDiff = score;
					}
				}
				// setZoom takes the index into the ratio list, not the ratio itself.
				params.setZoom(bestIdx);
				_camera.setParameters(params);
			}
		}
	}

	void setFocusMode(final Camera _camera, final CameraFocusMode _mode) {
		if (_camera != null) {
			final Camera.Parameters params = _camera.getParameters();
			// AUTO is the default, so a null mode asks for AUTO but takes the non-ONCE branch
			// below.
			String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
			if (_mode == CameraFocusMode.ONCE) {
				focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
			} else if (_mode == CameraFocusMode.CONTINUOUS) {
				focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
			} else if (_mode == CameraFocusMode.OFF) {
				focusMode = Camera.Parameters.FOCUS_MODE_FIXED;
			}

			// A mode the device does not list is logged and not applied.
			if (params.getSupportedFocusModes().contains(focusMode)) {
				try {
					params.setFocusMode(focusMode);
					if (_mode == CameraFocusMode.ONCE) {
						// Clearing focus areas leaves the choice of area to the driver, and this
						// is done only when the camera supports areas.
						if (params.getMaxNumFocusAreas() > 0) {
							params.setFocusAreas(null);
						}
						// Parameters are written before autoFocus so that the one-shot scan runs
						// in AUTO mode; the callback only logs.
						_camera.setParameters(params);
						_camera.autoFocus(new Camera.AutoFocusCallback() {
							@Override
							public void onAutoFocus(final boolean _success, final Camera _camera) {
								Log.i(TAG, "Autofocus Ok");
							}
						});
					} else {
						_camera.setParameters(params);
						// The other modes cancel any autofocus scan still running.
						_camera.cancelAutoFocus();
					}
				} catch (Exception e) {
					Log.w(TAG, "Could not set focus mode", e);
				}
			} else {
				Log.w(TAG, "Could not set focus mode");
			}
		}
	}

	void setTorch(final Camera _camera, final boolean _switchTorch) {
		if (_camera != null) {
			Camera.Parameters params = _camera.getParameters();
			// The mode changes only when the device reports a flash mode and lists torch support.
			if (params.getFlashMode() != null && params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				params.setFlashMode(_switchTorch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
				_camera.setParameters(params);
			}
		}
	}

	void setExposureCompensation(final Camera _camera, final int _value) {
		if (_camera != null) {
			final Camera.Parameters params = _camera.getParameters();
			params.setExposureCompensation(_value);
			_camera.setParameters(params);
		}
	}

	void setCameraPosition(final CameraPosition _cameraPosition) {
		this.cameraPosition = _cameraPosition;
	}

	boolean isTorchOn(final Camera _camera) {
		if (_camera != null) {
			String status = _camera.getParameters().getFlashMode();

			if (status == null) {
				return false; // NO Flash shipped with device
			} else {
				if (status.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
					return true;
				}
			}
		}
		return false;
	}

	String[] getCameraPositions() {
		ArrayList<String> arr = new ArrayList<String>(2);
		int numberOfCameras = Camera.getNumberOfCameras();
		CameraInfo cameraInfo = new CameraInfo();
		// Adds one entry per camera, so duplicates are possible; for example, two back cameras
		// give BACK twice.
		for (int i = 0; i < numberOfCameras; ++i) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
				arr.add(CameraPosition.BACK.name());
			}
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
				arr.add(CameraPosition.FRONT.name());
			}
		}
		return arr.toArray(new String[arr.size()]);
	}

	float getZoom(final Camera _camera) {
		if (_camera != null) {
			final Camera.Parameters params = _camera.getParameters();
			// zoom ratios are null when zoom is not supported
			if (params.isZoomSupported()) {
				// getZoom is an index into the ratio list, so a ratio of 200 at that index gives
				// 2.0.
				return params.getZoomRatios().get(params.getZoom()) / 100.0f;
			}
		}

		return 1.0f;
	}

	CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	void setPendingPosition(final CameraPosition _cameraPosition) {
		this.pendingPosition = _cameraPosition;
	}

	float getMaxZoom(final Camera _camera) {
		float maxZoom = 1;
		if (_camera != null) {
			final Camera.Parameters params = _camera.getParameters();
			// zoom ratios are null when zoom is not supported
			if (params.isZoomSupported()) {
				// Takes the largest ratio over 100, never below 1; for example, ratios 100 to 400
				// give 4.0.
				for (Integer i : params.getZoomRatios()) {
					if (i / 100.0f > maxZoom) {
						maxZoom = i / 100.0f;
					}
				}
			}
		}

		return maxZoom;
	}

	CameraPosition getPendingPosition() {
		return pendingPosition;
	}

	CameraFocusMode getFocusMode(final Camera _camera) {
		if (_camera != null) {
			final Camera.Parameters params = _camera.getParameters();

			if (Camera.Parameters.FOCUS_MODE_AUTO.equals(params.getFocusMode())) {
				return CameraFocusMode.ONCE;
			} else if (Camera.Parameters.FOCUS_MODE_FIXED.equals(params.getFocusMode())) {
				return CameraFocusMode.OFF;
			} else {
				return CameraFocusMode.CONTINUOUS;
			}
		}

		// Without a camera, ONCE is returned as the default.
		return CameraFocusMode.ONCE;
	}

	String[] getSupportedFocusModes(final Camera _camera) {
		ArrayList<String> arr = new ArrayList<String>(2);
		if (_camera != null) {
			final Camera.Parameters params = _camera.getParameters();
			// Names come out in the fixed order ONCE, CONTINUOUS, OFF, whatever order the device
			// lists its modes in.
			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				arr.add(CameraFocusMode.ONCE.name());
			}
			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				arr.add(CameraFocusMode.CONTINUOUS.name());
			}
			if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
				arr.add(CameraFocusMode.OFF.name());
			}
		}
		return arr.toArray(new String[arr.size()]);
	}

}
