/*
 * Tests the sensor pipeline under Robolectric. Accelerometer and magnetometer events sent through
 * ShadowSensorManager reach SensorService, whose processing runs on its own thread. They come out
 * as 4x4 matrices, both on the native side, read through ShadowAndroidDeviceMotionInterface, and
 * at MotionListeners. RecordingListener and the MotionCallback write into the thread-safe list
 * heard, so the order of axis, accuracy, start and stop events can be compared. The helpers feed,
 * await and changes let the tests wait for that thread and drop repeats. Further tests cover
 * SensorDispatcher registration, gyroscope integration in SensorEventThread and
 * AlphaSmoothingFilter.
 */
package com.evvivo.common.services.sensors.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	private final ShadowSensorManager sensors = shadowOf(sensorManager);
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
	private final List<String> heard = new CopyOnWriteArrayList<>();

	private class RecordingListener implements MotionListener {
		/**
		 * These fields are atomic and volatile because the processing thread writes them while the
		 * test thread polls them. The orientation is cloned so the stored snapshot does not change
		 * with the array that was passed in.
		 */
		final AtomicInteger matrices = new AtomicInteger();
		volatile float[] orientation;

		@Override public void onDeviceOrientationChanged(float[] values) { orientation = values.clone(); matrices.incrementAndGet(); }
		@Override public void onDeviceRotationChanged(float[] values) { }
		@Override public void onRotationChanged(int rotation) { heard.add("axis " + rotation); }
		@Override public void notifyRotationChanged(int rotation) { heard.add("accuracy " + rotation); }
		@Override public void onAccuracyChanged(int accuracy) { }
	}

	private final MotionCallback callback = new MotionCallback() {
		@Override public void onSensorServiceStarted() { heard.add("started"); }
		@Override public void onSensorServiceStopped() { heard.add("stopped"); }
	};

	/**
	 * Sends twenty pairs of accelerometer and magnetometer events, with the field always along x.
	 * It then sleeps 100 ms so the processing thread can act on them before the caller checks
	 * results.
	 */
	private void feed(float[] gravity) throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build(), accelerometer);
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {30, 0, 0}).build(), magnetometer);
		}
		Thread.sleep(100);
	}

	/**
	 * What was heard, without repeats: an added listener asks for the current axis again.
	 */
	private List<String> changes() {
		List<String> changes = new ArrayList<>();
		for (String event : heard) {
			// Drops an event only when it equals the one just before it, so axis 0, axis 0, axis
			// 3, axis 0 becomes axis 0, axis 3, axis 0.
			if (changes.isEmpty() || !changes.get(changes.size() - 1).equals(event)) {
				changes.add(event);
			}
		}
		return changes;
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms, at most 300 times (about three seconds), then asserts, so a condition
		// that is never met fails instead of hanging.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void readingsBecomeMatricesForNativeAndListeners() throws Exception {
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);
		SensorService service = new SensorService(context, callback);
		assertTrue(service.initialize(0) != 0);
		RecordingListener listener = new RecordingListener();
		service.addListener(listener);
		assertTrue(service.start());

		feed(new float[] {0, 9.81f, 0});

		// Gravity along y and the field along x give the world axes (x, y, z) = (z, x, y) of the device.
		float[] rotation = {0, 0, 1, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1};
		float[] axis = new float[16];
		float[] expectedOrientation = new float[16];
		float[] expectedRotation = new float[16];
		// expectedOrientation is rotation times a 90 degree turn about x. expectedRotation is a
		// 180 degree turn about x times rotation, and then a -90 degree turn about z times that;
		// multiplyMM takes its left operand first.
		Matrix.setRotateM(axis, 0, 90, 1, 0, 0);
		Matrix.multiplyMM(expectedOrientation, 0, rotation, 0, axis, 0);
		Matrix.setRotateM(axis, 0, 180, 1, 0, 0);
		Matrix.multiplyMM(expectedRotation, 0, axis, 0, rotation, 0);
		Matrix.setRotateM(axis, 0, -90, 0, 0, 1);
		// The clone is needed because the result of multiplyMM is undefined when the result array
		// is also an operand.
		Matrix.multiplyMM(expectedRotation, 0, axis, 0, expectedRotation.clone(), 0);
		// motionInterface is private, so it is read by reflection; its shadow holds the last
		// matrices passed to the native side.
		ShadowAndroidDeviceMotionInterface nativeSide = Shadow.extract(ReflectionHelpers.getField(service, "motionInterface"));
		assertArrayEquals(expectedOrientation, nativeSide.orientationMatrix, 1e-5f);
		assertArrayEquals(expectedRotation, nativeSide.rotationMatrix, 1e-5f);
		assertArrayEquals(expectedOrientation, listener.orientation, 1e-5f);
		int matrices = listener.matrices.get();
		// With no more readings fed, matrices are expected to keep arriving: at least three more
		// than were counted.
		await(() -> listener.matrices.get() > matrices + 2);

		service.stop();
		assertTrue(sensors.getListeners().isEmpty());
		service.teardown();
		assertEquals(0, ((AndroidDeviceMotionInterface) ReflectionHelpers.getField(service, "motionInterface")).getNativePtr());
		// The processor thread may report the axis before start() fires its callback.
		assertTrue(heard.remove("started"));
		assertEquals(List.of("axis 0", "stopped"), changes());
	}

	@Test
	public void axisFollowsGravityAgainstDisplayRotation() throws Exception {
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);
		SensorService service = new SensorService(context, callback);
		service.initialize(0);
		service.start();
		service.addListener(new RecordingListener());
		feed(new float[] {0, 9.81f, 0});
		// With gravity along y the axis is expected to run against the display: rotation 1 (90)
		// gives axis 3, and rotation 3 (270) gives axis 1.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		await(() -> heard.contains("axis 3"));
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		await(() -> heard.contains("axis 1"));
		// Gravity along x with the display at 270 gives axis 2. The display back at 0 then gives
		// axis 1 again, found as an axis 1 heard after the first axis 2.
		feed(new float[] {9.81f, 0, 0});
		await(() -> heard.contains("axis 2"));
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		await(() -> heard.lastIndexOf("axis 1") > heard.indexOf("axis 2"));

		// The service's magnetic listener, found among those registered with the shadow manager;
		// get throws if none is registered.
		SensorEventListener magneticListener = sensors.getListeners().stream().filter(l -> l instanceof MagneticListener).findFirst().get();
		magneticListener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		Thread.sleep(50);
		// The same high accuracy a second time, 50 ms later, is expected to produce no second
		// accuracy 3.
		magneticListener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
		service.stop();
		assertEquals(List.of("started", "axis 0", "axis 3", "axis 1", "axis 2", "axis 1", "accuracy 3", "stopped"), changes());
		assertEquals(1, heard.stream().filter("accuracy 3"::equals).count());
	}

	@Test
	public void aRemovedListenerHearsNoMore() throws Exception {
		// No sensors are added here, yet matrices are still expected to reach the listener.
		SensorService service = new SensorService(context, callback);
		service.initialize(0);
		service.start();
		RecordingListener listener = new RecordingListener();
		service.addListener(listener);
		await(() -> listener.matrices.get() > 0);

		service.removeListener(listener);
		int matrices = listener.matrices.get();
		service.stop();
		// A stop and start cycle after removal must not bring the listener back, so its count
		// stays the same.
		service.start();
		Thread.sleep(100);
		service.stop();
		assertEquals(matrices, listener.matrices.get());
	}

	@Test
	public void theDispatcherTakesListenersAndStopsInAnyOrder() throws Exception {
		sensors.addSensor(accelerometer);
		sensors.addSensor(magnetometer);
		SensorDispatcher dispatcher = new SensorDispatcher(context, SensorManager.SENSOR_DELAY_GAME);
		RecordingListener listener = new RecordingListener();
		dispatcher.addListener(listener);
		// Adding a listener registers nothing with the manager; start later registers two sensor
		// listeners.
		assertTrue(sensors.getListeners().isEmpty());

		dispatcher.start();
		await(() -> listener.matrices.get() > 0);
		assertEquals(2, sensors.getListeners().size());
		dispatcher.stop();
		// A second stop is expected to do nothing, and clear still works after stop with a new
		// listener added.
		dispatcher.stop();
		dispatcher.addListener(new RecordingListener());
		dispatcher.clear();
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void gyroscopeSamplesAddUpToOneRotation() {
		SensorEventThread thread = new SensorEventThread("gyroscope", null, context);
		float[] gyroRotation = ReflectionHelpers.getField(thread, "gyroRotation");
		// getField returns the thread's own array, so setting identity here sets its starting
		// rotation, and the assertion below reads its result.
		Matrix.setIdentityM(gyroRotation, 0);
		// 1 rad/s about z, sampled every 5 ms ten hours after boot.
		for (int i = 0; i < 3; i++) {
			thread.integrateGyroscope(new float[] {0, 0, 1}, 36_000_000_000_000L + i * 5_000_000L);
		}
		float[] expected = new float[16];
		// Three samples 5 ms apart are expected to give two 5 ms steps, which is 10 ms at 1 rad/s,
		// or 0.01 rad about z. A rotation vector holds sin and cos of half that angle, 0.005.
		SensorManager.getRotationMatrixFromVector(expected, new float[] {0, 0, (float) Math.sin(0.005), (float) Math.cos(0.005)});
		assertArrayEquals(expected, gyroRotation, 1e-6f);
	}

	@Test
	public void smoothingMovesByTheGapOverAlphaAndCopiesLargeGaps() {
		AlphaSmoothingFilter filter = new AlphaSmoothingFilter(25);
		float[] output = {0, 0, 100};
		filter.smooth(new float[] {5, 30, 90}, output);
		// The values fit a step of the gap times its size over 25: a gap of 5 moves 1 (25/25), a
		// gap of -10 moves -4 (100/25), and a gap of 30 is copied whole.
		assertArrayEquals(new float[] {1, 30, 96}, output, 1e-5f);
		assertThrows(IllegalArgumentException.class, () -> new AlphaSmoothingFilter(0));
		assertThrows(IllegalArgumentException.class, () -> new AlphaSmoothingFilter(361));
	}
}
