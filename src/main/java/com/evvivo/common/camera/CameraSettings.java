package com.evvivo.common.camera;

public final class CameraSettings {

	public enum CameraPosition { DEFAULT, BACK, FRONT }

	public enum CameraFocusMode { CONTINUOUS, ONCE, OFF }

	/**
	 * The requested preview size; the camera uses the supported size closest to it.
	 */
	public enum CameraResolution {
		SD_640x480(640, 480), HD_1280x720(1280, 720), FULL_HD_1920x1080(1920, 1080);

		public final int width;
		public final int height;

		CameraResolution(final int width, final int height) {
			this.width = width;
			this.height = height;
		}
	}

	private CameraSettings() {
	}
}
