package com.evvivo.common.rendering;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The surface the SDK renders on, with the OpenGL ES 2.0 context that RenderDispatcher draws with.
 * RenderTimer asks it for each frame.
 */
public class RenderSurfaceView extends GLSurfaceView {

	public RenderSurfaceView(final Context context) {
		super(context);
		setEGLContextClientVersion(2);
	}
}
