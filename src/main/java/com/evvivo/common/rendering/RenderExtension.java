package com.evvivo.common.rendering;

import com.evvivo.common.rendering.internal.RenderCallback;

/**
 * A {@link RenderCallback} that also follows the pause and resume of rendering.
 */
public interface RenderExtension extends RenderCallback {

	void onPause();

	void onResume();
}
