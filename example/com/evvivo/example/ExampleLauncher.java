/*
 * Registers the hardware through Robolectric shadows before the activity is built, because the
 * activity looks for the camera and sensors only after the grant. Robolectric shows no permission
 * dialog, so the test grants the permission and delivers the result itself, then polls the
 * activity's heard list until the camera opens. It reads the library's state from shadow classes,
 * some taken out of private fields by reflection, and prints it.
 */
package com.evvivo.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;
import android.util.SizeF;
import android.view.Surface;

import com.evvivo.common.camera.internal.ShadowAndroidCameraInterface;
import com.evvivo.common.rendering.internal.ShadowNativeRenderer;
import com.evvivo.common.services.sensors.internal.ShadowAndroidDeviceMotionInterface;
import com.evvivo.common.services.sensors.internal.SensorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the example: Robolectric creates ExampleActivity on a device with one back
 * camera, an accelerometer and a magnetometer, answers the permission request, sends sensor
 * readings, turns the display and draws a frame, then prints what reached the native stand-in.
 * Started by the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

	@Test
	public void launch() throws Exception {
		final Application application = RuntimeEnvironment.getApplication();
		final CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
		final ShadowCameraCharacteristics camera = Shadow.extract(characteristics);
		// Back-facing and mounted at 270 degrees, which the printout reports as backCameraRotated.
		camera.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
		camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
		// Through CameraCapabilities.calculateFocalAngle, 5.6 mm and 4.2 mm at a 4.3 mm focal
		// length give 2·atan(5.6/8.6) ≈ 66.2 and 2·atan(4.2/8.6) ≈ 52.1 degrees.
		camera.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(5.6f, 4.2f));
		camera.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[] {4.3f});
		camera.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
		camera.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
		camera.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO});
		// The YUV_420_888 size is the frame that getFieldOfViewScale compares the preview against,
		// so a 1280x720 preview gives a scale above 1 and calculateFieldOfView trims the vertical
		// angle.
		camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
			.addOutputSize(new Size(640, 480)).addOutputSize(new Size(1280, 720))
			.addOutputSize(ImageFormat.YUV_420_888, new Size(4000, 3000)).build());
		// This is the only camera, so a getCameraId lookup for BACK or DEFAULT finds "0".
		shadowOf((CameraManager) application.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", characteristics);
		final SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		// Both sensors exist before the grant, when the activity starts its orientation monitor
		// and its motion service.
		shadowOf(sensorManager).addSensor(accelerometer);
		shadowOf(sensorManager).addSensor(magnetometer);

		// setup runs onCreate through onResume; ShadowActivity records the permission request that
		// onCreate makes, and the test reads it back below.
		final ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		final ExampleActivity activity = controller.get();
		final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		System.out.println("The activity asks for " + Arrays.toString(request.requestedPermissions) + "; the user grants it.");
		// The grant goes into the shadow application first, then the test delivers the result by
		// hand, and PermissionManager answers with permissionsGranted.
		shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		// The camera opens only once its capture session is configured, so the test polls for the
		// label.
		await(() -> activity.heard.contains("camera open"));

		// cameraInterface is a private field, so reflection fetches it and Shadow.extract returns
		// the shadow whose fields the printout reads.
		final ShadowAndroidCameraInterface cameraSide = Shadow.extract(ReflectionHelpers.getField(activity.camera, "cameraInterface"));
		System.out.println("Camera: field of view " + cameraSide.fieldOfView + " degrees in portrait, mirrored " + cameraSide.mirrored
			+ ", back sensor mounted at 270 degrees " + cameraSide.backCameraRotated + ", focus modes "
			+ Arrays.toString(activity.camera.getSupportedFocusModes()) + ", max zoom " + activity.camera.getMaxZoom());
		activity.camera.setZoom(2f);
		// Rotation and qualifier change together: with +land and ROTATION_90,
		// CameraCapabilities.isLandscapeDevice computes true != true, which is false, so the
		// device counts as portrait at rotation 0.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		RuntimeEnvironment.setQualifiers("+land");

		final ShadowAndroidDeviceMotionInterface motionSide = Shadow.extract(ReflectionHelpers.getField(
			activity.serviceManager.getService(SensorService.DEVICE_MOTION), "motionInterface"));
		// Five paired accelerometer and magnetometer readings, 20 ms apart, leave the sensor
		// processing time to run between rounds.
		for (int i = 0; i < 5; i++) {
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.81f, 0f, 0.5f}).build(), accelerometer);
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {0f, 30f, -20f}).build(), magnetometer);
			Thread.sleep(20);
		}
		// The test drives the dispatcher itself, in the order a GL thread would: surface created,
		// resized to 1920x1080, then one frame.
		activity.renderDispatcher.onSurfaceCreated(null, null);
		activity.renderDispatcher.onSurfaceChanged(null, 1920, 1080);
		activity.renderDispatcher.onDrawFrame(null);

		System.out.println("Display turned to landscape: camera field of view " + cameraSide.fieldOfView + " degrees at zoom "
			+ activity.camera.getZoom());
		System.out.println("Motion rotation matrix: " + Arrays.toString(motionSide.rotationMatrix));
		System.out.println("Motion orientation matrix: " + Arrays.toString(motionSide.orientationMatrix));
		final ShadowNativeRenderer renderer = Shadow.extract(activity.nativeRenderer);
		System.out.println("Renderer: surface " + renderer.width + "x" + renderer.height + ", display rotation " + renderer.orientation
			+ ", frames drawn " + renderer.framesDrawn);
		// Destroying runs onDestroy's teardown, so release and stop labels can join heard before
		// it is printed.
		controller.pause().stop().destroy();
		System.out.println("Listeners heard: " + activity.heard);
	}

	/**
	 * Polls up to 500 times at 10 ms, about 5 seconds, and returns without failing if the
	 * condition never holds.
	 */
	private static void await(final BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
	}
}
