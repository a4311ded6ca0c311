/*
 * An immutable width and height pair for preview and frame sizes.
 */
package com.evvivo.common.camera;

public final class CameraSize {

	public final int width;
	public final int height;

	public CameraSize(final int width, final int height) {
		this.width = width;
		this.height = height;
	}
}
