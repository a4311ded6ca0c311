/*
 * Checks the static helpers of CameraCapabilities under Robolectric: the field-of-view math, the
 * hardware-level ranking, and the choice of capture size and camera id among cameras registered
 * with the shadow camera manager. Each test builds its own characteristics through the shadow API,
 * so no state is shared between tests.
 */
package com.evvivo.common.camera.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;

import com.evvivo.common.camera.CameraSettings.CameraPosition;
import com.evvivo.common.camera.CameraSettings.CameraResolution;
import com.evvivo.common.camera.CameraSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

@RunWith(RobolectricTestRunner.class)
public class CameraCapabilitiesTest {

	@Test
	public void fieldOfViewNarrowsWithZoomAndCropsToFrameAndPreview() {
		// With zoom 100 and matching frame and preview shapes, the sensor angles pass through
		// unchanged.
		float[] square = CameraCapabilities.calculateFieldOfView(90, 90, 100, 1, new CameraSize(100, 100));
		assertArrayEquals(new float[] {90, 90}, square, 1e-4f);
		// Zoom 200 halves the tangent of the half angle: 2·atan(tan 45° / 2) = 2·atan(0.5) ≈
		// 53.13°.
		float[] zoomed = CameraCapabilities.calculateFieldOfView(90, 90, 200, 1, new CameraSize(100, 100));
		assertArrayEquals(new float[] {53.1301f, 53.1301f}, zoomed, 1e-3f);
		// A 200×100 frame shown with preview ratio 1 narrows only the horizontal angle, by the
		// same factor of two as in the zoom case.
		float[] wideFrame = CameraCapabilities.calculateFieldOfView(90, 90, 100, 1, new CameraSize(200, 100));
		assertArrayEquals(new float[] {53.1301f, 90}, wideFrame, 1e-3f);
		// A preview ratio of 2 on a square frame gives the same horizontal narrowing, and a ratio
		// of 0.5 moves the narrowing to the vertical angle.
		float[] widePreview = CameraCapabilities.calculateFieldOfView(90, 90, 100, 2, new CameraSize(100, 100));
		assertArrayEquals(new float[] {53.1301f, 90}, widePreview, 1e-3f);
		float[] narrowPreview = CameraCapabilities.calculateFieldOfView(90, 90, 100, 0.5f, new CameraSize(100, 100));
		assertArrayEquals(new float[] {90, 53.1301f}, narrowPreview, 1e-3f);
		// A sensor size of 4 over focal length 2 gives 2·atan(4 / (2·2)) = 2·atan(1) = 90°.
		assertEquals(90, CameraCapabilities.calculateFocalAngle(4, 2), 1e-4);
	}

	@Test
	public void hardwareLevelsAreRankedFromLegacyToLevel3() {
		// Android's hardware-level constants are not numerically ordered (LEGACY has a higher
		// value than FULL), so these pairs check a ranking rather than an integer comparison: a
		// camera at one level meets any lower request and fails any higher one.
		assertTrue(CameraCapabilities.isHardwareLevelSupported(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
			characteristics(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)));
		assertTrue(CameraCapabilities.isHardwareLevelSupported(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
			characteristics(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_3)));
		assertFalse(CameraCapabilities.isHardwareLevelSupported(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL,
			characteristics(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)));
		assertFalse(CameraCapabilities.isHardwareLevelSupported(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED,
			characteristics(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)));
	}

	@Test
	public void selectsTheClosestSupportedSizeOfTheCameraAtThatPosition() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
		// Only a back-facing camera, with id "3", is registered, so there is no front camera.
		CameraCharacteristics back = characteristics(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
		ShadowCameraCharacteristics shadow = Shadow.extract(back);
		shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
		// The requested 1280×720 is not among these outputs, so selection has to pick one of the
		// three; the test expects the 1440×1080 entry.
		shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
			.addOutputSize(new Size(640, 480)).addOutputSize(new Size(1440, 1080)).addOutputSize(new Size(1920, 1080)).build());
		shadowOf(cameraManager).addCamera("3", back);

		CameraSize size = CameraCapabilities.selectCameraSize(context, CameraResolution.HD_1280x720, CameraPosition.BACK, true);
		assertEquals(1440, size.width);
		// DEFAULT resolves to the registered back camera, while FRONT finds no match and returns
		// null.
		assertEquals("3", CameraCapabilities.getCameraId(cameraManager, CameraPosition.DEFAULT));
		assertNull(CameraCapabilities.getCameraId(cameraManager, CameraPosition.FRONT));
		// With no front camera to query, selection is expected to fall back to the requested
		// 1280×720 itself.
		size = CameraCapabilities.selectCameraSize(context, CameraResolution.HD_1280x720, CameraPosition.FRONT, true);
		assertEquals(1280, size.width);
		assertEquals(720, size.height);
	}

	/**
	 * Builds blank characteristics through the shadow API and sets only the hardware level, which
	 * is all isHardwareLevelSupported needs.
	 */
	private static CameraCharacteristics characteristics(int hardwareLevel) {
		CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		((ShadowCameraCharacteristics) Shadow.extract(characteristics)).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, hardwareLevel);
		return characteristics;
	}
}
