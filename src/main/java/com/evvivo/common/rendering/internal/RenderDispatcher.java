/*
 * Acts as the GLSurfaceView renderer, forwarding each surface and frame callback first to the
 * native renderer and then to every registered extension. Pause and destroy run the native call on
 * a new thread and join it, so the caller waits until native code finishes. The context must be an
 * Activity, since surface changes read its display rotation.
 */
package com.evvivo.common.rendering.internal;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Process;

import com.evvivo.common.rendering.RenderExtension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer dispatching calls of {@link GLSurfaceView} to {@link NativeRenderer} and the registered extensions.
 */
public class RenderDispatcher implements GLSurfaceView.Renderer, RenderExtension {

	/**
	 * Extensions are called in insertion order, always after the native renderer. Those that are
	 * RenderExtensions also hear pause and resume.
	 */
	private List<RenderCallback> extensions;
	private final Context context;
	/**
	 * Public, and written only by onPause and onResume.
	 */
	public boolean resumed = false;
	final NativeRenderer renderer;

	public RenderDispatcher(final NativeRenderer renderer, final RenderExtension renderExtension, final Context context) {
		this.context = context;
		this.extensions = new ArrayList<RenderCallback>();

		this.renderer = renderer;

		// A null extension is skipped by addExtension.
		this.addExtension(renderExtension);
	}

	public void destroy() {
		Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (renderer != null) {
						renderer.release();
					}
				}
			});
		try {
			thread.start();
			if (thread.isAlive()) {
				thread.join();
			}
		} catch (InterruptedException e) {
			// An interrupted join surfaces here as an unchecked exception, whereas onPause only
			// prints it and goes on.
			throw new RuntimeException("Could not join pause/destroy thread in Acme SDK _renderService view, please check life-cycle calls");
		}
	}

	public void addExtension(final RenderCallback renderer) {
		if (renderer != null) {
			this.extensions.add(renderer);
		}
	}

	public void removeExtension(final RenderCallback renderer) {
		this.extensions.remove(renderer);
	}

	@Override
	public void onDrawFrame(final GL10 gl) {
		// Clears to fully transparent black before the native frame is drawn on top.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		renderer.onDrawFrame();

		// The list is iterated without a lock, so extensions should be added or removed only while
		// no callback is iterating it; its iterator fails fast.
		for (final Iterator<RenderCallback> i = this.extensions.iterator(); i.hasNext(); ) {
			final RenderCallback extension = i.next();
			extension.onDrawFrame(gl);
		}
	}

	@Override
	public void onPause() {
		this.resumed = false;

		// Unlike onResume, which calls native code on the calling thread, pause goes through a
		// joined thread.
		Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (renderer != null) {
						renderer.onPause();
					}
				}
			});
		thread.start();
		try {
			if (thread.isAlive()) {
				thread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		for (final Iterator<RenderCallback> i = this.extensions.iterator(); i.hasNext(); ) {
			final RenderCallback extension = i.next();
			if (extension instanceof RenderExtension) {
				((RenderExtension) extension).onPause();
			}
		}
	}

	@Override
	public void onResume() {
		this.resumed = true;
		renderer.onResume();

		for (final Iterator<RenderCallback> i = this.extensions.iterator(); i.hasNext(); ) {
			final RenderCallback extension = i.next();
			if (extension instanceof RenderExtension) {
				((RenderExtension) extension).onResume();
			}
		}
	}

	@Override
	public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
		GLES20.glViewport(0, 0, width, height);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Passes the rotation as a Surface.ROTATION_ constant from 0 to 3, read from the
		// Activity's default display.
		renderer.onSurfaceChanged(width, height, ((Activity) context).getWindowManager().getDefaultDisplay().getRotation());

		for (final Iterator<RenderCallback> i = this.extensions.iterator(); i.hasNext(); ) {
			final RenderCallback extension = i.next();
			extension.onSurfaceChanged(gl, width, height);
		}
	}

	@Override
	public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
		// run the GL thread with a slightly lowered priority
		Process.setThreadPriority(Process.THREAD_PRIORITY_LESS_FAVORABLE);

		renderer.onSurfaceCreated();

		for (final Iterator<RenderCallback> i = this.extensions.iterator(); i.hasNext(); ) {
			final RenderCallback extension = i.next();
			extension.onSurfaceCreated(gl, config);
		}
	}
}
