package com.evvivo.common.orientation.internal;

public interface OrientationListener {

	/**
	 * @param orientation the display rotation, one of the Surface.ROTATION_ constants
	 */
	void onOrientationChanged(int orientation);
}
