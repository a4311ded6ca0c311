/*
 * The same three callbacks as GLSurfaceView.Renderer: surface created, surface resized, and one
 * call for each drawn frame.
 */
package com.evvivo.common.rendering.internal;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface RenderCallback {

	void onSurfaceCreated(GL10 gl, EGLConfig config);

	void onSurfaceChanged(GL10 gl, int width, int height);

	void onDrawFrame(GL10 gl);
}
