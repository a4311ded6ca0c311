package com.evvivo.common.camera.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import com.evvivo.common.camera.CameraSettings.CameraFocusMode;
import com.evvivo.common.camera.CameraSettings.CameraPosition;
import com.evvivo.common.startup.StartupConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class DeviceCameraTest {

	private final List<String> events = new ArrayList<>();
	private final CameraStateListener listener = new CameraStateListener() {
		@Override public void onCameraOpen() { events.add("open"); }
		@Override public void onCameraOpenAbort() { events.add("abort"); }
		@Override public void onCameraReleased() { events.add("released"); }
	};
	private Activity activity;
	private Camera.Parameters parameters;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 270);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
		Camera camera = Camera.open(0);
		parameters = camera.getParameters();
		parameters.set("horizontal-view-angle", "60");
		parameters.set("vertical-view-angle", "47");
		parameters.set("picture-size-values", "1280x960,640x480");
		parameters.set("preview-size-values", "640x480,1280x720");
		parameters.set("zoom-supported", "true");
		parameters.set("zoom-ratios", "100,150,200,250");
		parameters.set("focus-mode-values", "auto,continuous-video,fixed");
		parameters.set("flash-mode-values", "off,torch");
		parameters.set("flash-mode", "off");
		camera.release();
	}

	private static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	@Test
	public void opensReportsAndReleasesTheCamera() {
		DeviceCamera camera = new DeviceCamera(activity, new StartupConfiguration(), listener, 7);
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
		assertEquals(1280, parameters.getPreviewSize().width);
		assertEquals(CameraPosition.BACK, camera.getPosition());

		camera.releaseCamera();
		camera.destroy();

		assertTrue(shadowCamera.isReleased());
		assertEquals(List.of("open", "released"), events);
		assertEquals(1, nativeSide.stops);
		assertEquals(0, camera.cameraInterface.getNativePtr());
	}
}
