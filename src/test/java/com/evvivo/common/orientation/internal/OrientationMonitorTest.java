/*
 * Checks that OrientationMonitor passes display rotations on to its listeners. The rotation of the
 * Robolectric shadow display is set before each orientation callback, and each listener's list of
 * heard values is compared at the end.
 */
package com.evvivo.common.orientation.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.SensorManager;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrientationMonitorTest {

	@Test
	public void listenersHearEachDisplayRotationOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		OrientationMonitor monitor = new OrientationMonitor(activity, SensorManager.SENSOR_DELAY_NORMAL);
		List<Integer> first = new ArrayList<>();
		List<Integer> second = new ArrayList<>();
		// Kept in a variable because removeListener needs the instance that was added, and writing
		// second::add again need not give an equal object.
		OrientationListener secondListener = second::add;
		monitor.addListener(first::add);
		monitor.addListener(secondListener);

		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		monitor.onOrientationChanged(80);
		// Another angle while the display still reports ROTATION_90 is expected to add nothing, so
		// a rotation is heard only once until it changes.
		monitor.onOrientationChanged(95);
		monitor.removeListener(secondListener);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		monitor.onOrientationChanged(270);

		// Both lists start with ROTATION_0, heard before any callback; only first, still
		// registered, hears ROTATION_270.
		assertEquals(List.of(Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_270), first);
		assertEquals(List.of(Surface.ROTATION_0, Surface.ROTATION_90), second);
	}
}
