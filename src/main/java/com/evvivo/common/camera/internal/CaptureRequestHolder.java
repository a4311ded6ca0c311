package com.evvivo.common.camera.internal;

import android.hardware.camera2.CaptureRequest;

/**
 * Holds the request builder of the running capture session.
 */
interface CaptureRequestHolder {

	/**
	 * Null until a capture session exists.
	 */
	CaptureRequest.Builder getCaptureRequestBuilder();

	void applyCaptureRequest(CaptureRequest request);
}
