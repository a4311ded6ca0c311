/*
 * Exercises DeviceCamera, built on the deprecated android.hardware.Camera API, against
 * Robolectric's camera shadow. Setup registers a back and a front camera and writes view angles,
 * sizes, zoom ratios, focus and flash modes into their parameters. The tests open the camera and
 * drive zoom, focus, torch, exposure and position. They check the field of view pushed to the
 * native interface shadow and cover opens that fail.
 */
package com.evvivo.common.camera.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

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
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class DeviceCameraTest {

	/**
	 * Ordered log of listener callbacks, compared as whole lists.
	 */
	private final List<String> events = new ArrayList<>();
	private final CameraStateListener listener = new CameraStateListener() {
		@Override public void onCameraOpen() { events.add("open"); }
		@Override public void onCameraOpenAbort() { events.add("abort"); }
		@Override public void onCameraReleased() { events.add("released"); }
	};
	private Activity activity;
	/**
	 * Holds camera 0's parameters object from setUp; assertions read it to see the values
	 * DeviceCamera set.
	 */
	private Camera.Parameters parameters;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 270);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
		// Runs from 1 down to 0 so that the field ends on camera 0's parameters, the back camera
		// that most tests use.
		for (int id = 1; id >= 0; id--) {
			Camera camera = Camera.open(id);
			parameters = camera.getParameters();
			parameters.set("horizontal-view-angle", "60");
			parameters.set("vertical-view-angle", "47");
			parameters.set("picture-size-values", "1280x960,640x480");
			parameters.set("preview-size-values", "640x480,1280x720");
			parameters.set("zoom-supported", "true");
			// Ratios 100 to 250 give a maximum zoom of 2.5 and zoom indices 0 to 3.
			parameters.set("zoom-ratios", "100,150,200,250");
			// The modes auto, continuous-video and fixed surface as ONCE, CONTINUOUS and OFF.
			parameters.set("focus-mode-values", "auto,continuous-video,fixed");
			parameters.set("flash-mode-values", "off,torch");
			parameters.set("flash-mode", "off");
			camera.release();
		}
	}

	/**
	 * Registers camera info for an id; both cameras use sensor orientation 270 here.
	 */
	private static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	@Test
	public void opensReportsAndReleasesTheCamera() {
		DeviceCamera camera = new DeviceCamera(activity, new StartupConfiguration(), listener, 7);
		// initialize is expected to return a nonzero pointer and to hand 42 to the native side.
		long ptr = camera.initialize(42);
		ShadowAndroidCameraInterface nativeSide = Shadow.extract(camera.cameraInterface);

		assertTrue(camera.startCamera());

		assertTrue(ptr != 0);
		assertEquals(42, nativeSide.instanceNativePtr);
		assertEquals(7, nativeSide.targetTextureId);
		assertTrue(nativeSide.coreRendering);
		assertFalse(nativeSide.mirrored);
		assertFalse(nativeSide.landscape);
		assertTrue(nativeSide.backCameraRotated);
		assertFalse(nativeSide.frontCameraRotated);
		assertTrue(nativeSide.fieldOfView > 0);
		ShadowCamera shadowCamera = Shadow.extract(camera.camera);
		assertTrue(shadowCamera.isPreviewing());
		// Of the two preview sizes, 1280×720 is chosen.
		assertEquals(1280, parameters.getPreviewSize().width);
		assertEquals(CameraPosition.BACK, camera.getPosition());

		camera.releaseCamera();
		camera.destroy();

		assertTrue(shadowCamera.isReleased());
		assertEquals(List.of("open", "released"), events);
		assertEquals(1, nativeSide.stops);
		assertEquals(0, camera.cameraInterface.getNativePtr());
	}

	@Test
	public void controlsActOnTheOpenCamera() {
		DeviceCamera camera = new DeviceCamera(activity, new StartupConfiguration(), listener, 7);
		camera.initialize(42);
		camera.startCamera();

		assertArrayEquals(new String[] {"BACK", "FRONT"}, camera.getCameraPositions());
		assertArrayEquals(new String[] {"ONCE", "CONTINUOUS", "OFF"}, camera.getSupportedFocusModes());
		assertEquals(2.5f, camera.getMaxZoom(), 0);
		// Zoom 2 selects index 2 (ratio 200), 1.7 lands on ratio 150, and 0.5 falls to index 0
		// (ratio 100).
		camera.setZoom(2f);
		assertEquals(2, parameters.getZoom());
		camera.setZoom(1.7f);
		assertEquals(1.5f, camera.getZoom(), 0);
		camera.setZoom(0.5f);
		assertEquals(0, parameters.getZoom());

		// OFF writes fixed, ONCE requests an autofocus run, and CONTINUOUS writes
		// continuous-video.
		camera.setFocusMode(CameraFocusMode.OFF);
		assertEquals("fixed", parameters.getFocusMode());
		assertEquals(CameraFocusMode.OFF, camera.getFocusMode());
		camera.setFocusMode(CameraFocusMode.ONCE);
		assertEquals(CameraFocusMode.ONCE, camera.getFocusMode());
		assertTrue(((ShadowCamera) Shadow.extract(camera.camera)).hasRequestedAutoFocus());
		camera.setFocusMode(CameraFocusMode.CONTINUOUS);
		assertEquals("continuous-video", parameters.getFocusMode());
		assertEquals(CameraFocusMode.CONTINUOUS, camera.getFocusMode());

		camera.setTorch(true);
		assertTrue(camera.isTorchOn());
		camera.setTorch(false);
		assertFalse(camera.isTorchOn());

		camera.setExposureCompensation(3);
		assertEquals(3, parameters.getExposureCompensation());
		assertEquals(7, ((ShadowAndroidCameraInterface) Shadow.extract(camera.cameraInterface)).targetTextureId);

		// Switching to FRONT releases the camera and reopens it with no looper to idle. It opens
		// camera id 1 and mirrors the image.
		camera.setPosition(CameraPosition.FRONT);
		assertEquals(List.of("open", "released", "open"), events);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(((ShadowAndroidCameraInterface) Shadow.extract(camera.cameraInterface)).mirrored);
	}

	@Test
	public void fieldOfViewFollowsZoomAndRotation() {
		DeviceCamera camera = new DeviceCamera(activity, new StartupConfiguration(), listener, 7);
		camera.initialize(42);
		camera.startCamera();
		ShadowAndroidCameraInterface nativeSide = Shadow.extract(camera.cameraInterface);
		// The expectations use picture size 1280×960 as the frame, the preview ratio
		// (1280/720)/(1280/960) = 4/3, and the 60° and 47° angles.
		float[] unzoomed = CameraCapabilities.calculateFieldOfView(60, 47, 100, 1280f * 960 / (720 * 1280), new CameraSize(1280, 960));
		assertEquals(unzoomed[0], nativeSide.fieldOfView, 1e-4);

		camera.setZoom(2f);
		float[] zoomed = CameraCapabilities.calculateFieldOfView(60, 47, 200, 1280f * 960 / (720 * 1280), new CameraSize(1280, 960));
		assertEquals(zoomed[0], nativeSide.fieldOfView, 1e-4);

		// In landscape the zoomed vertical angle is pushed. Orientation 2 after 0 adds no update,
		// while 3 adds exactly one.
		RuntimeEnvironment.setQualifiers("+land");
		camera.onOrientationChanged(0);
		assertEquals(zoomed[1], nativeSide.fieldOfView, 1e-4);
		int updates = nativeSide.fieldOfViewUpdates;
		camera.onOrientationChanged(2);
		assertEquals(updates, nativeSide.fieldOfViewUpdates);
		camera.onOrientationChanged(3);
		assertEquals(updates + 1, nativeSide.fieldOfViewUpdates);
	}

	@Test
	public void aFailedOpenAbortsAndReleasesTheDevice() {
		// An application context in place of an activity makes startCamera fail without any
		// listener event.
		DeviceCamera camera = new DeviceCamera(activity.getApplication(), new StartupConfiguration(), listener, 7);
		camera.initialize(42);
		assertFalse(camera.startCamera());
		assertEquals(List.of(), events);

		// Without a horizontal view angle the open fails after the device was taken. An abort is
		// reported and the camera field is null, and a later release adds no released event.
		parameters.remove("horizontal-view-angle");
		camera = new DeviceCamera(activity, new StartupConfiguration(), listener, 7);
		camera.initialize(42);
		assertFalse(camera.startCamera());

		assertEquals(List.of("abort"), events);
		assertNull(camera.camera);
		camera.releaseCamera();
		assertEquals(List.of("abort"), events);
	}
}
