/*
 * Builds an anonymous Plugin whose frame and update callbacks do nothing. It then checks that
 * getIdentifier returns the constructor's string and that isEnabled starts false and follows
 * setEnabled.
 */
package com.evvivo.common.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvivo.common.tracking.Frame;
import com.evvivo.common.tracking.RecognizedTarget;

import org.junit.Test;

public class PluginTest {

	@Test
	public void aCallersPluginHasItsIdentifierAndStartsDisabled() {
		Plugin plugin = new Plugin("com.example.plugin") {
			@Override public void cameraFrameAvailable(Frame frame) { }
			@Override public void update(RecognizedTarget[] recognizedTargets) { }
		};

		assertEquals("com.example.plugin", plugin.getIdentifier());
		assertFalse(plugin.isEnabled());
		plugin.setEnabled(true);
		assertTrue(plugin.isEnabled());
	}
}
