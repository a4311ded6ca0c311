/*
 * Builds nothing until the camera permission is granted: onCreate only asks, a denial finishes the
 * activity, and a rationale request is accepted at once. After the grant, the renderer, camera and
 * motion service each receive ENGINE_HANDLE, and the orientation monitor passes display rotations
 * to both the camera and the renderer. Each listener callback appends a label to heard, which
 * ExampleLauncher polls and prints.
 */
package com.evvivo.example;

import android.Manifest;
import android.app.Activity;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.evvivo.common.camera.CameraSettings.CameraPosition;
import com.evvivo.common.camera.internal.CameraStateListener;
import com.evvivo.common.camera.internal.DeviceCamera2;
import com.evvivo.common.orientation.internal.OrientationMonitor;
import com.evvivo.common.permission.PermissionManager;
import com.evvivo.common.permission.internal.PermissionManagerImpl;
import com.evvivo.common.rendering.RenderSurfaceView;
import com.evvivo.common.rendering.internal.NativeRenderer;
import com.evvivo.common.rendering.internal.RenderDispatcher;
import com.evvivo.common.rendering.internal.RenderTimer;
import com.evvivo.common.services.internal.ServiceManagerInternal;
import com.evvivo.common.services.sensors.internal.MotionCallback;
import com.evvivo.common.services.sensors.internal.SensorService;
import com.evvivo.common.startup.StartupConfiguration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screen an app writes to use the library: once the camera permission is granted, it renders
 * at a fixed frame rate, runs the back camera over camera2 and the device-motion service, and
 * tells the camera and the renderer of display rotations.
 */
public class ExampleActivity extends Activity implements PermissionManager.PermissionManagerCallback, CameraStateListener,
	MotionCallback {

	/**
	 * The native engine's handle; the engine's native side hands it to the library.
	 */
	static final long ENGINE_HANDLE = 0x5e55107L;
	private static final int CAMERA_REQUEST = 1;
	private static final int CAMERA_TEXTURE_ID = 1;
	private static final int FRAMES_PER_SECOND = 30;

	/**
	 * Thread-safe because onCameraOpen can arrive on the camera's handler thread while
	 * ExampleLauncher reads the list from its own thread.
	 */
	final List<String> heard = new CopyOnWriteArrayList<String>();
	private final PermissionManager permissionManager = new PermissionManagerImpl();
	/**
	 * Package-private so ExampleLauncher can read these objects; each stays null until
	 * permissionsGranted runs.
	 */
	NativeRenderer nativeRenderer;
	RenderDispatcher renderDispatcher;
	private RenderTimer renderTimer;
	DeviceCamera2 camera;
	private OrientationMonitor orientationMonitor;
	ServiceManagerInternal serviceManager;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The answer comes back through permissionsGranted, permissionsDenied or
		// showPermissionRationale, and nothing else is set up until then.
		permissionManager.checkPermissions(this, new String[] {Manifest.permission.CAMERA}, CAMERA_REQUEST, this);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Without this forwarding, PermissionManager never learns the user's answer and none of
		// the callbacks fire.
		permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void permissionsGranted(final int requestCode) {
		heard.add("permission granted");
		nativeRenderer = new NativeRenderer(ENGINE_HANDLE);
		renderDispatcher = new RenderDispatcher(nativeRenderer, null, this);
		final RenderSurfaceView surfaceView = new RenderSurfaceView(this);
		// setRenderer must come before setRenderMode, and WHEN_DIRTY draws only when RenderTimer
		// asks, at FRAMES_PER_SECOND.
		surfaceView.setRenderer(renderDispatcher);
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		setContentView(surfaceView);
		renderTimer = new RenderTimer(surfaceView, FRAMES_PER_SECOND);
		renderTimer.startRendering();

		final StartupConfiguration configuration = new StartupConfiguration();
		configuration.setCameraPosition(CameraPosition.BACK);
		camera = new DeviceCamera2(this, configuration, this, CAMERA_TEXTURE_ID);
		// initialize with the engine handle must precede startCamera; the result of the open
		// arrives later as onCameraOpen or onCameraOpenAbort.
		camera.initialize(ENGINE_HANDLE);
		camera.startCamera();

		orientationMonitor = new OrientationMonitor(this, SensorManager.SENSOR_DELAY_NORMAL);
		// Both listeners are added before startListening so that neither misses a rotation the
		// monitor reports.
		orientationMonitor.addListener(camera);
		orientationMonitor.addListener(nativeRenderer);
		orientationMonitor.startListening();

		// The factory builds a SensorService only for DEVICE_MOTION and returns null for any other
		// name; initService must run before startService.
		serviceManager = new ServiceManagerInternal(name -> SensorService.DEVICE_MOTION.equals(name) ? new SensorService(this, this) : null);
		serviceManager.initService(SensorService.DEVICE_MOTION, ENGINE_HANDLE);
		serviceManager.startService(SensorService.DEVICE_MOTION);
	}

	@Override
	public void permissionsDenied(final String[] deniedPermissions) {
		heard.add("permission denied");
		// camera stays null here, so onDestroy skips the teardown.
		finish();
	}

	@Override
	public void showPermissionRationale(final int requestCode, final String[] permissions) {
		// No rationale is shown; accepting at once makes PermissionManager request the permissions
		// again.
		permissionManager.positiveRationaleResult(requestCode, permissions);
	}

	@Override
	protected void onDestroy() {
		// Everything below is created together in permissionsGranted, so a null camera means none
		// of it exists.
		if (camera != null) {
			// The timer stops first so that no more frames are requested during the teardown.
			renderTimer.stopRendering();
			orientationMonitor.stopListening();
			camera.destroy();
			serviceManager.stopService(SensorService.DEVICE_MOTION);
			serviceManager.teardownService(SensorService.DEVICE_MOTION);
			renderDispatcher.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onCameraOpen() {
		// ExampleLauncher waits for this label before it reads the camera's state.
		heard.add("camera open");
	}

	@Override
	public void onCameraOpenAbort() {
		heard.add("camera open aborted");
	}

	@Override
	public void onCameraReleased() {
		heard.add("camera released");
	}

	@Override
	public void onSensorServiceStarted() {
		heard.add("motion started");
	}

	@Override
	public void onSensorServiceStopped() {
		heard.add("motion stopped");
	}
}
