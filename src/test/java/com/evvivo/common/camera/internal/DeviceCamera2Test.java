/*
 * Drives DeviceCamera2 end to end against Robolectric's camera2 shadows. Fake cameras are
 * registered with fixed optics, and the camera is opened on its background looper. Assertions read
 * the listener's event log, the session's capture request builder and the shadow of the native
 * camera interface. The tests cover open and release, the request controls, manual focus by
 * hardware level and field-of-view updates. They also cover the failure paths: a missing camera, a
 * lock held too long, a device that opens after release, and disconnect or error callbacks on the
 * camera thread.
 */
package com.evvivo.common.camera.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.util.SizeF;

import com.evvivo.common.camera.CameraSettings.CameraFocusMode;
import com.evvivo.common.camera.CameraSettings.CameraPosition;
import com.evvivo.common.camera.CameraSize;
import com.evvivo.common.startup.StartupConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceCamera2Test {

	/**
	 * The list is thread-safe because listener callbacks can arrive on the camera's background
	 * thread while the test thread reads it. Entries are compared as ordered logs.
	 */
	private final List<String> events = new CopyOnWriteArrayList<>();
	private final CameraStateListener listener = new CameraStateListener() {
		@Override public void onCameraOpen() { events.add("open"); }
		@Override public void onCameraOpenAbort() { events.add("abort"); }
		@Override public void onCameraReleased() { events.add("released"); }
	};
	private Activity activity;
	/**
	 * Each test asks for BACK unless it changes the position before it constructs the camera.
	 */
	private final StartupConfiguration configuration = new StartupConfiguration();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		configuration.setCameraPosition(CameraPosition.BACK);
	}

	/**
	 * Registers a fake camera whose optics make the expected values easy to compute: a 4×3 sensor
	 * with focal length 2 (angles 90° and about 73.7°), minimum focus distance 10, maximum digital
	 * zoom 4 and a 4000×3000 active array. Back cameras get sensor orientation 270 and front
	 * cameras 90.
	 */
	private void addCamera(String id, int facing, int hardwareLevel) {
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
		shadow.set(CameraCharacteristics.LENS_FACING, facing);
		shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, facing == CameraMetadata.LENS_FACING_BACK ? 270 : 90);
		shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(4f, 3f));
		shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {2f});
		shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
		shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
		shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
		shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, hardwareLevel);
		shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES,
			new int[] {CameraMetadata.CONTROL_AF_MODE_AUTO, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO, CameraMetadata.CONTROL_AF_MODE_OFF});
		// The expectations below assume a 1280×720 preview from the default-format outputs and a
		// 4000×3000 frame from the YUV output.
		shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
			.addOutputSize(new Size(640, 480)).addOutputSize(new Size(1280, 720))
			.addOutputSize(ImageFormat.YUV_420_888, new Size(4000, 3000)).build());
		shadowOf((CameraManager) activity.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
	}

	/**
	 * Texture id 5 and native pointer 9 are values checked later on the shadow. Idling the
	 * background looper runs the queued open and session setup before any assertion.
	 */
	private DeviceCamera2 startedCamera() {
		DeviceCamera2 camera = new DeviceCamera2(activity, configuration, listener, 5);
		camera.initialize(9);
		camera.startCamera();
		shadowOf(camera.backgroundHandler.getLooper()).idle();
		return camera;
	}

	/**
	 * Reads the private cameraInterface field by reflection and returns its shadow, which records
	 * what was pushed to the native side.
	 */
	private static ShadowAndroidCameraInterface nativeSide(DeviceCamera2 camera) {
		return Shadow.extract(ReflectionHelpers.getField(camera, "cameraInterface"));
	}

	/**
	 * Reads a key from the session manager's current capture request builder, which is null once
	 * the camera has been released.
	 */
	private static <T> T requested(DeviceCamera2 camera, CaptureRequest.Key<T> key) {
		return camera.sessionManager.getCaptureRequestBuilder().get(key);
	}

	@Test
	public void opensASessionReportsAndReleases() {
		addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		DeviceCamera2 camera = startedCamera();
		ShadowAndroidCameraInterface nativeSide = nativeSide(camera);

		assertEquals(List.of("open"), events);
		assertEquals(9, nativeSide.instanceNativePtr);
		assertEquals(5, nativeSide.targetTextureId);
		assertFalse(nativeSide.mirrored);
		// Sensor orientation 270 on the back camera is expected to set only the back-rotated flag.
		assertTrue(nativeSide.backCameraRotated);
		assertFalse(nativeSide.frontCameraRotated);
		// The expected horizontal angle uses zoom 100 and the preview ratio (1280/720)/(4000/3000)
		// = 4/3.
		float[] expected = CameraCapabilities.calculateFieldOfView(CameraCapabilities.calculateFocalAngle(4f, 2f),
			CameraCapabilities.calculateFocalAngle(3f, 2f), 100, 1280f * 3000 / (720 * 4000), new CameraSize(4000, 3000));
		assertEquals(expected[0], nativeSide.fieldOfView, 1e-4);
		assertEquals(CameraFocusMode.CONTINUOUS, camera.getFocusMode());

		// After release and destroy the test expects one released event, one stop on the native
		// side, no request builder, and a native pointer reset to 0.
		camera.releaseCamera();
		camera.destroy();

		assertEquals(List.of("open", "released"), events);
		assertEquals(1, nativeSide.stops);
		assertNull(camera.sessionManager.getCaptureRequestBuilder());
		assertEquals(0, ((AndroidCameraInterface) ReflectionHelpers.getField(camera, "cameraInterface")).getNativePtr());
	}

	@Test
	public void controlsChangeTheRepeatingRequest() {
		addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		addCamera("1", CameraMetadata.LENS_FACING_FRONT, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		DeviceCamera2 camera = startedCamera();

		assertArrayEquals(new String[] {"BACK", "FRONT"}, camera.getCameraPositions());
		// These focus names come from the advertised AF modes AUTO, CONTINUOUS_VIDEO and OFF.
		assertArrayEquals(new String[] {"ONCE", "CONTINUOUS", "OFF"}, camera.getSupportedFocusModes());
		assertEquals(4f, camera.getMaxZoom(), 0);

		// Zoom 1 crops nothing. Zoom 2 halves the horizontal span to 2000 around the centre. Zoom
		// 10 is clamped to the maximum of 4, which halves the span again to 1000, and getZoom
		// reports the clamped 4.
		camera.setZoom(1f);
		assertEquals(new Rect(0, 0, 4000, 3000), requested(camera, CaptureRequest.SCALER_CROP_REGION));
		camera.setZoom(2f);
		assertEquals(new Rect(1000, 748, 3000, 2252), requested(camera, CaptureRequest.SCALER_CROP_REGION));
		camera.setZoom(10f);
		assertEquals(new Rect(1500, 1124, 2500, 1876), requested(camera, CaptureRequest.SCALER_CROP_REGION));
		assertEquals(4f, camera.getZoom(), 0);

		// Every enum value round-trips through the setter and getter. Afterwards the builder is
		// expected to still carry an autofocus START trigger.
		for (CameraFocusMode mode : CameraFocusMode.values()) {
			camera.setFocusMode(mode);
			assertEquals(mode, camera.getFocusMode());
		}
		assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, (int) requested(camera, CaptureRequest.CONTROL_AF_TRIGGER));

		camera.setTorch(true);
		assertTrue(camera.isTorchOn());
		camera.setTorch(false);
		assertFalse(camera.isTorchOn());

		// Exposure compensation goes straight into the request, and the texture id on the native
		// side stays unchanged.
		camera.setExposureCompensation(-2);
		assertEquals(-2, (int) requested(camera, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
		assertEquals(5, nativeSide(camera).targetTextureId);

		// Switching position releases the camera and reopens it on the background thread, so the
		// looper must be idled before the second open shows. The front camera is mirrored and sets
		// the front-rotated flag.
		camera.setPosition(CameraPosition.FRONT);
		shadowOf(camera.backgroundHandler.getLooper()).idle();
		assertEquals(List.of("open", "released", "open"), events);
		assertTrue(nativeSide(camera).mirrored);
		assertTrue(nativeSide(camera).frontCameraRotated);
	}

	@Test
	public void manualFocusOnlyOnFullDevices() {
		addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		addCamera("1", CameraMetadata.LENS_FACING_FRONT, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
		DeviceCamera2 camera = startedCamera();

		// Manual focus is offered only on the FULL back camera; the front camera is LIMITED.
		assertTrue(camera.isManualFocusAvailable());
		// The normalized 0.25 becomes 10 × (1 − 0.25) = 7.5 with minimum focus distance 10. An
		// out-of-range 2 leaves the reported distance at 0.
		camera.setManualFocusDistance(0.25f);
		assertEquals(7.5f, requested(camera, CaptureRequest.LENS_FOCUS_DISTANCE), 1e-6);
		assertEquals(7.5f, camera.getManualFocusDistance(), 1e-6);
		camera.setManualFocusDistance(2f);
		assertEquals(0f, camera.getManualFocusDistance(), 0);

		// After the switch to the LIMITED front camera, manual focus is unavailable, the request
		// gets no focus distance and the getter reports 0.
		camera.setPosition(CameraPosition.FRONT);
		shadowOf(camera.backgroundHandler.getLooper()).idle();
		assertFalse(camera.isManualFocusAvailable());
		camera.setManualFocusDistance(0.25f);
		assertNull(requested(camera, CaptureRequest.LENS_FOCUS_DISTANCE));
		assertEquals(0f, camera.getManualFocusDistance(), 0);
	}

	@Test
	public void fieldOfViewFollowsZoomAndRotation() {
		addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		DeviceCamera2 camera = startedCamera();
		ShadowAndroidCameraInterface nativeSide = nativeSide(camera);
		// The baseline portrait angle and update count are taken before the zoom and rotation.
		float portrait = nativeSide.fieldOfView;
		int updates = nativeSide.fieldOfViewUpdates;

		camera.setZoom(2f);
		// Landscape qualifiers plus an orientation callback are expected to push the vertical
		// angle at zoom 200 as the field of view.
		RuntimeEnvironment.setQualifiers("+land");
		camera.onOrientationChanged(1);
		float landscape = nativeSide.fieldOfView;
		camera.onOrientationChanged(3);

		float[] expected = CameraCapabilities.calculateFieldOfView(CameraCapabilities.calculateFocalAngle(4f, 2f),
			CameraCapabilities.calculateFocalAngle(3f, 2f), 200, 1280f * 3000 / (720 * 4000), new CameraSize(4000, 3000));
		assertEquals(expected[1], landscape, 1e-4);
		assertTrue(landscape < CameraCapabilities.calculateFocalAngle(4f, 2f) && expected[0] < portrait);
		// Exactly one field-of-view update is expected across the zoom change and both orientation
		// callbacks.
		assertEquals(updates + 1, nativeSide.fieldOfViewUpdates);
	}

	@Test
	public void aFailedOpenAbortsAndALaterOpenCanBeReleased() {
		addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		// Only a back camera exists, so asking for FRONT makes startCamera return false and report
		// an abort.
		configuration.setCameraPosition(CameraPosition.FRONT);
		DeviceCamera2 camera = new DeviceCamera2(activity, configuration, listener, 5);
		camera.initialize(9);

		assertFalse(camera.startCamera());
		assertEquals(List.of("abort"), events);

		// A later open at BACK still works, and its release tears down the background handler.
		camera.setPosition(CameraPosition.BACK);
		camera.startCamera();
		shadowOf(camera.backgroundHandler.getLooper()).idle();
		camera.releaseCamera();

		assertEquals(List.of("abort", "open", "released"), events);
		assertNull(camera.backgroundHandler);
	}

	@Test
	public void anOpenThatWaitsTooLongForTheLockAborts() throws Exception {
		addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		DeviceCamera2 camera = new DeviceCamera2(activity, configuration, listener, 5);
		camera.initialize(9);
		// An earlier open holds the lock past the timeout, then its device reports back.
		camera.cameraOpenLock.acquire();
		// The lock is freed only after five seconds, so startCamera is expected to give up first,
		// report an abort and leave no background handler.
		Executors.newSingleThreadScheduledExecutor().schedule(() -> camera.cameraOpenLock.release(), 5, TimeUnit.SECONDS);

		camera.startCamera();

		assertEquals(List.of("abort"), events);
		assertNull(camera.backgroundHandler);
	}

	@Test
	public void aDeviceThatOpensAfterTheReleaseIsClosed() throws Exception {
		addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		DeviceCamera2 camera = new DeviceCamera2(activity, configuration, listener, 5);
		camera.initialize(9);

		// Opens the device directly, without startCamera, so no open is pending when onOpened
		// arrives. The camera is expected to close that device and report nothing.
		camera.cameraManager.openCamera("0", camera, new Handler(Looper.getMainLooper()));
		// The shadow camera manager keeps the last opened device in a static field, which is read
		// here by reflection.
		CameraDevice device = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "lastDevice");
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ReflectionHelpers.<Boolean>getField(Shadow.extract(device), "closed"));
		assertEquals(List.of(), events);
	}

	@Test
	public void deviceCallbacksOnTheCameraThreadEndThatThread() throws Exception {
		addCamera("0", CameraMetadata.LENS_FACING_BACK, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		DeviceCamera2 camera = startedCamera();
		// Captures the camera thread so the test can wait for it to end.
		Thread cameraThread = camera.backgroundHandler.getLooper().getThread();
		// A disconnect is expected to report released and then abort, and to let the thread finish
		// within five seconds.
		shadowOf(camera.cameraManager).triggerDisconnect();
		cameraThread.join(5000);
		assertFalse(cameraThread.isAlive());

		// A fresh start creates a new thread. An error posted onto it must end that thread too and
		// report another abort.
		camera.startCamera();
		shadowOf(camera.backgroundHandler.getLooper()).idle();
		cameraThread = camera.backgroundHandler.getLooper().getThread();
		camera.backgroundHandler.post(() -> camera.onError(null, CameraDevice.StateCallback.ERROR_CAMERA_DEVICE));
		cameraThread.join(5000);
		assertFalse(cameraThread.isAlive());
		assertEquals(List.of("open", "released", "abort", "open", "abort"), events);
	}
}
