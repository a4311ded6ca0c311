/*
 * setCameraSize must be called before openSession, which sizes the preview texture from it, and
 * setCharacteristics must be called before getFieldOfViewScale. openSession publishes the request
 * builder only once the session is configured, so getCaptureRequestBuilder returns null until then
 * and again after closeSession. Through CaptureRequestHolder, callers edit that builder and pass
 * the built request to applyCaptureRequest, which replaces the repeating request.
 */
package com.evvivo.common.camera.internal;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.evvivo.common.camera.CameraSize;

import java.util.Collections;
import java.util.concurrent.Semaphore;

/**
 * Runs the camera2 capture session: a repeating preview request into a SurfaceTexture at the
 * selected size. The owner hears onCameraOpen once the session is configured.
 */
class CaptureSessionManager implements CaptureRequestHolder {

	private static final String TAG = "CaptureSessionManager";
	private final CameraStateListener owner;
	private CameraSize cameraSize;
	private AndroidCameraInterface cameraInterface;
	private CameraCharacteristics characteristics;
	private CameraDevice cameraDevice;
	private CameraCaptureSession captureSession;
	private CaptureRequest.Builder captureRequestBuilder;
	private Handler handler;
	private SurfaceTexture previewTexture;

	CaptureSessionManager(final CameraStateListener owner) {
		this.owner = owner;
	}

	void setCameraSize(final CameraSize cameraSize) {
		this.cameraSize = cameraSize;
	}

	void setCameraInterface(final AndroidCameraInterface cameraInterface) {
		this.cameraInterface = cameraInterface;
	}

	void setCharacteristics(final CameraCharacteristics characteristics) {
		this.characteristics = characteristics;
	}

	void openSession(final CameraDevice camera, final Handler handler) throws CameraAccessException {
		this.cameraDevice = camera;
		this.handler = handler;
		// The default buffer size sets the size of the frames that the camera writes into this
		// texture.
		previewTexture = new SurfaceTexture(false);
		previewTexture.setDefaultBufferSize(cameraSize.width, cameraSize.height);
		final Surface surface = new Surface(previewTexture);

		// The builder stays local until onConfigured, so nobody edits it before a session can take
		// its requests.
		final CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
		builder.addTarget(surface);
		camera.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
			@Override
			public void onConfigured(final CameraCaptureSession session) {
				captureSession = session;
				captureRequestBuilder = builder;
				// The preview is already repeating when the owner hears onCameraOpen.
				applyCaptureRequest(builder.build());
				owner.onCameraOpen();
			}

			@Override
			public void onConfigureFailed(final CameraCaptureSession session) {
				Log.e(TAG, "openSession: The capture session could not be configured.");
				// captureSession stays null, so applyCaptureRequest ignores any later requests.
				owner.onCameraOpenAbort();
			}
		}, handler);
	}

	@Override
	public CaptureRequest.Builder getCaptureRequestBuilder() {
		return captureRequestBuilder;
	}

	@Override
	public void applyCaptureRequest(final CaptureRequest request) {
		// Null before configuration and after closeSession, and in that case the request is
		// dropped.
		if (captureSession != null) {
			try {
				captureSession.setRepeatingRequest(request, null, handler);
			} catch (CameraAccessException | IllegalStateException e) {
				Log.e(TAG, "applyCaptureRequest: ", e);
			}
		}
	}

	/**
	 * Closes the session and the device while holding the lock, which an open in progress holds
	 * until the device reports back.
	 */
	void closeSession(final Semaphore lock) {
		// Uninterruptible, so the teardown still waits for an open in progress even if the thread
		// is interrupted.
		lock.acquireUninterruptibly();
		try {
			// Cleared first so that getCaptureRequestBuilder returns null from here on.
			captureRequestBuilder = null;
			if (captureSession != null) {
				captureSession.close();
				captureSession = null;
			}
			if (cameraDevice != null) {
				cameraDevice.close();
				cameraDevice = null;
			}
			// The texture is released last, after the session and the device that write into it
			// are closed.
			if (previewTexture != null) {
				previewTexture.release();
				previewTexture = null;
			}
		} finally {
			lock.release();
		}
	}

	/**
	 * The scale against the frame that DeviceCamera2 takes, the first YUV_420_888 output size.
	 */
	float getFieldOfViewScale() {
		// Index 0 is the first YUV_420_888 size: with 4000x3000 and a 1280x720 preview, the scale
		// is 1280·3000 / (720·4000) ≈ 1.33.
		final Size frameSize = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(ImageFormat.YUV_420_888)[0];
		return CameraCapabilities.calculateFieldOfViewScale(cameraSize, frameSize.getWidth(), frameSize.getHeight());
	}
}
