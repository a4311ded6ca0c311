package com.evvivo.common.camera.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import com.evvivo.common.camera.CameraSettings.CameraPosition;
import com.evvivo.common.camera.CameraSettings.CameraResolution;
import com.evvivo.common.camera.CameraSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a camera supports, and the field of view that follows from it.
 */
@SuppressWarnings("deprecation")
public final class CameraCapabilities {

	private static final String TAG = "CameraCapabilities";
	/**
	 * Hardware levels from the least to the most capable.
	 */
	private static final List<Integer> HARDWARE_LEVELS = Arrays.asList(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY,
		CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
		CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3);

	private CameraCapabilities() {
	}

	/**
	 * Returns the preview size of the camera at the given position that is closest to the requested
	 * resolution: among the SurfaceTexture output sizes on camera2, among the preview sizes on the
	 * legacy camera. The requested size itself is returned when the camera's sizes can't be read.
	 */
	static CameraSize selectCameraSize(final Context context, final CameraResolution resolution, final CameraPosition position,
		final boolean camera2) {
		final List<CameraSize> sizes = new ArrayList<CameraSize>();
		try {
			if (camera2) {
				final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
				final String cameraId = getCameraId(cameraManager, position);
				if (cameraId != null) {
					for (Size size : cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
						.getOutputSizes(SurfaceTexture.class)) {
						sizes.add(new CameraSize(size.getWidth(), size.getHeight()));
					}
				}
			} else {
				final Camera camera = Camera.open(DeviceCamera.findCameraId(position));
				try {
					for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
						sizes.add(new CameraSize(size.width, size.height));
					}
				} finally {
					camera.release();
				}
			}
		} catch (CameraAccessException | RuntimeException e) {
			Log.w(TAG, "selectCameraSize: The supported sizes could not be read.", e);
		}

		CameraSize selectedSize = new CameraSize(resolution.width, resolution.height);
		int smallestDistance = Integer.MAX_VALUE;
		for (CameraSize size : sizes) {
			final int distance = Math.abs(size.width - resolution.width) + Math.abs(size.height - resolution.height);
			if (distance < smallestDistance) {
				smallestDistance = distance;
				selectedSize = size;
			}
		}
		return selectedSize;
	}

	/**
	 * Returns the first camera facing the given position, the first camera at all for DEFAULT, and
	 * null when there is none.
	 */
	static String getCameraId(final CameraManager cameraManager, final CameraPosition position) throws CameraAccessException {
		for (String cameraId : cameraManager.getCameraIdList()) {
			final Integer facing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
			if (position == CameraPosition.DEFAULT || (facing != null && facing == (position == CameraPosition.FRONT
				? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK))) {
				return cameraId;
			}
		}
		return null;
	}

	/**
	 * True when the device's hardware level is the required one or a more capable one.
	 */
	static boolean isHardwareLevelSupported(final int requiredLevel, final CameraCharacteristics characteristics) {
		final Integer deviceLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
		return deviceLevel != null && HARDWARE_LEVELS.indexOf(deviceLevel) >= HARDWARE_LEVELS.indexOf(requiredLevel);
	}

	/**
	 * The angle in degrees that a sensor dimension covers at the given focal length (both in mm).
	 */
	static float calculateFocalAngle(final float sensorDimension, final float focalLength) {
		return (float) Math.toDegrees(2 * Math.atan(sensorDimension / (2 * focalLength)));
	}

	/**
	 * The preview's aspect ratio against the frame's, which calculateFieldOfView takes as
	 * fieldOfViewScale: above 1 the preview keeps less of the frame's height, below 1 less of its
	 * width.
	 */
	static float calculateFieldOfViewScale(final CameraSize previewSize, final int frameWidth, final int frameHeight) {
		return (float) previewSize.width * frameHeight / (previewSize.height * frameWidth);
	}

	/**
	 * Returns the field of view in degrees across the screen, portrait first and landscape second.
	 * The sensor's angles are narrowed by the zoom (scaled by 100), cropped to the frame's aspect
	 * ratio, then by the preview's (fieldOfViewScale, the preview's aspect ratio against the
	 * frame's).
	 */
	static float[] calculateFieldOfView(final float horizontalAngle, final float verticalAngle, final float zoom,
		final float fieldOfViewScale, final CameraSize frameSize) {
		double horizontal = Math.tan(Math.toRadians(horizontalAngle / 2)) * 100 / zoom;
		double vertical = Math.tan(Math.toRadians(verticalAngle / 2)) * 100 / zoom;

		final double frameAspectRatio = (double) frameSize.width / frameSize.height;
		if (horizontal / vertical > frameAspectRatio) {
			horizontal = vertical * frameAspectRatio;
		} else {
			vertical = horizontal / frameAspectRatio;
		}
		// A wider preview keeps less of the frame's height, a narrower one less of its width.
		if (fieldOfViewScale > 1) {
			vertical /= fieldOfViewScale;
		} else {
			horizontal *= fieldOfViewScale;
		}
		return new float[] {(float) Math.toDegrees(2 * Math.atan(vertical)), (float) Math.toDegrees(2 * Math.atan(horizontal))};
	}

	public static boolean isLandscape(final Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * True when the device's natural orientation, at rotation 0, is landscape.
	 */
	public static boolean isLandscapeDevice(final Context context) {
		final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		return isLandscape(context) != (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
	}
}
