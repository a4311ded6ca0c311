/*
 * Drives rendering at a fixed frame rate by calling requestRender on the surface view from a
 * java.util.Timer thread.
 */
package com.evvivo.common.rendering.internal;

import com.evvivo.common.rendering.RenderSurfaceView;

import java.util.Timer;
import java.util.TimerTask;

public class RenderTimer {
	private final int frameInterval;
	private Timer timer = null;
	final RenderSurfaceView surfaceView;

	public RenderTimer(final RenderSurfaceView glSurfaceView, final int frameInterval) {
		this.surfaceView = glSurfaceView;
		this.frameInterval = frameInterval;
	}

	public void startRendering() {
		//cancel a running timer before starting a new one
		if (this.timer != null) {
			this.timer.cancel();
		}

		this.timer = new Timer();
		this.timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					surfaceView.requestRender();
				}
			}, 0, 1000 / this.frameInterval);
	}

	public void stopRendering() {
		this.timer.cancel();
		this.timer = null;
	}
}
