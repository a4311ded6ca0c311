package com.evvivo.common.camera.internal;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.evvivo.common.camera.CameraSize;

import java.io.IOException;

/**
 * Runs the legacy camera's preview at the selected size and knows how much of the camera's frame
 * that preview keeps.
 */
@SuppressWarnings("deprecation")
class FieldOfViewTracker {

	private CameraSize cameraSize;
	private AndroidCameraInterface cameraInterface;
	private SurfaceTexture previewTexture;
	private float fieldOfViewScale = 1.0f;

	void setCameraSize(final CameraSize cameraSize) {
		this.cameraSize = cameraSize;
	}

	void setCameraInterface(final AndroidCameraInterface cameraInterface) {
		this.cameraInterface = cameraInterface;
	}

	/**
	 * Sets the preview to the selected size and starts it. The frame is the first supported picture
	 * size, as DeviceCamera.updateFieldOfView takes it.
	 */
	void setCamera(final Camera camera) throws IOException {
		final Camera.Parameters params = camera.getParameters();
		params.setPreviewSize(cameraSize.width, cameraSize.height);
		camera.setParameters(params);

		final Camera.Size frameSize = params.getSupportedPictureSizes().get(0);
		fieldOfViewScale = CameraCapabilities.calculateFieldOfViewScale(cameraSize, frameSize.width, frameSize.height);

		previewTexture = new SurfaceTexture(false);
		camera.setPreviewTexture(previewTexture);
		camera.startPreview();
	}

	void removeCamera(final Camera camera) {
		camera.stopPreview();
		if (previewTexture != null) {
			previewTexture.release();
			previewTexture = null;
		}
	}

	float getFieldOfViewScale() {
		return fieldOfViewScale;
	}
}
