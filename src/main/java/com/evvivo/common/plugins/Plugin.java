package com.evvivo.common.plugins;

import com.evvivo.common.tracking.Frame;
import com.evvivo.common.tracking.RecognizedTarget;

/**
 * Subclasses must implement cameraFrameAvailable and update. The lifecycle hooks are empty by
 * default, so overriding them is optional.
 */
public abstract class Plugin {

	private String identifier;
	/**
	 * Starts false, so a new plugin stays disabled until setEnabled(true) is called.
	 */
	private boolean enabled;

	/**
	 * The identifier is stored as given and is not checked for null.
	 */
	public Plugin(final String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @return True if plugin is enabled, false otherwise.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Activates/deactivates a plugin.
	 *
	 * @param enable If true Plugin is active.
	 */
	public void setEnabled(final boolean enable) {
		enabled = enable;
	}

	/**
	 * Gets called when the Plugin is resumed.
	 */
	protected void resume(final long delay) {

	}

	/**
	 * Gets called when the Plugin is paused.
	 */
	protected void pause() {
	}

	/**
	 * Gets called when the Plugin is destroyed.
	 * All resource a Plugin allocated must be freed here.
	 */
	protected void destroy() {

	}

	/**
	 * Gets called when the Plugin is initialized.
	 */
	protected void initialize() {

	}

	/**
	 * Gets called when rendering starts.
	 */
	protected void startRender() {

	}

	/**
	 * Gets called when rendering ends.
	 */
	protected void endRender() {

	}

	/**
	 * Gets called if a new {@link Frame} of the camera arrives.
	 *
	 * @param frame {@link Frame} containing the camera data
	 */
	public abstract void cameraFrameAvailable(Frame frame);

	/**
	 * Gets called if new {@link RecognizedTarget}s are available and ready to be processed by the {@link Plugin}.
	 *
	 * @param recognizedTargets collection of one or multiple {@link RecognizedTarget}s
	 */
	public abstract void update(RecognizedTarget[] recognizedTargets);
}
