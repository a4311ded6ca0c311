/*
 * Runs one shared scenario, through the Calls adapter, against two helpers that offer the same
 * calls: CompatibilityUtils and ApiCompat. The scenario covers reflective method calls gated by
 * API level and matching boxed arguments to primitive parameters. It also covers the camera
 * display orientation for back and front cameras, the choice of a continuous focus mode with
 * fallback, and the Glass device check.
 */
package com.evvivo.common.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvivo.tools.compatibility.ApiCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * ApiCompat and CompatibilityUtils offer the same calls; each is tested on its own.
 */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class CompatibilityTest {

	/**
	 * A freshly set-up activity per test instance, used for the WebView and the
	 * display-orientation calls.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Adapter that lets check() run unchanged against either helper.
	 */
	private interface Calls {
		Object invoke(Object object, String method, Object... arguments);

		void invokeNoResult(Object object, String method, Object... arguments);

		void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera);

		void setContinuousFocusMode(Camera.Parameters parameters);

		boolean isGoogleGlass();
	}

	private void check(Calls calls) {
		// The API level table is found through WebSettings, the superclass of the settings object.
		WebSettings settings = new WebView(activity).getSettings();
		// At the real SDK level the setter runs, so the getter reads false.
		calls.invokeNoResult(settings, "setMediaPlaybackRequiresUserGesture", false);
		assertEquals(Boolean.FALSE, calls.invoke(settings, "getMediaPlaybackRequiresUserGesture"));
		int sdk = Build.VERSION.SDK_INT;
		// At API 16 the setter, which was added in API 17, is expected to be skipped, so true is
		// never applied. SDK_INT is restored before the assertion so that later code sees the real
		// level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN);
		calls.invokeNoResult(settings, "setMediaPlaybackRequiresUserGesture", true);
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		assertFalse(settings.getMediaPlaybackRequiresUserGesture());

		// Boxed arguments match primitive parameters.
		List<String> list = new ArrayList<>(List.of("a", "b"));
		// Integer 0 matches get(int) and returns "a". A String argument finds no method and yields
		// null.
		assertEquals("a", calls.invoke(list, "get", 0));
		assertNull(calls.invoke(list, "get", "0"));
		// The boxed 0 must bind to remove(int) and delete index 0. Binding to remove(Object) would
		// remove nothing, since the list holds no Integer.
		calls.invokeNoResult(list, "remove", 0);
		assertEquals(List.of("b"), list);

		Camera.CameraInfo info = new Camera.CameraInfo();
		info.orientation = 90;
		ShadowCamera.addCameraInfo(0, info);
		Camera camera = Camera.open(0);
		// Back camera at 90 with the display at 270°: (90 − 270 + 360) % 360 = 180.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
		calls.setCameraDisplayOrientation(activity, 0, camera);
		assertEquals(180, ((ShadowCamera) shadowOf(camera)).getDisplayOrientation());
		// A front camera turns the other way and is mirrored.
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Front camera at 270 with the display at 90°: (270 + 90) % 360 = 0, and mirrored (360 −
		// 0) % 360 = 0.
		info.orientation = 270;
		ShadowCamera.addCameraInfo(1, info);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		calls.setCameraDisplayOrientation(activity, 1, camera);
		assertEquals(0, ((ShadowCamera) shadowOf(camera)).getDisplayOrientation());

		Camera.Parameters parameters = camera.getParameters();
		// continuous-video is picked when it is offered, otherwise auto. With only fixed
		// available, the mode stays auto.
		parameters.set("focus-mode-values", "auto,continuous-video");
		calls.setContinuousFocusMode(parameters);
		assertEquals("continuous-video", parameters.getFocusMode());
		parameters.set("focus-mode-values", "fixed,auto");
		calls.setContinuousFocusMode(parameters);
		assertEquals("auto", parameters.getFocusMode());
		parameters.set("focus-mode-values", "fixed");
		calls.setContinuousFocusMode(parameters);
		assertEquals("auto", parameters.getFocusMode());
		// The Robolectric device is not reported as Glass.
		assertFalse(calls.isGoogleGlass());
	}

	@Test
	public void compatibilityUtils() {
		check(new Calls() {
			@Override public Object invoke(Object object, String method, Object... arguments) { return CompatibilityUtils.invokeMethod(object, method, arguments); }
			@Override public void invokeNoResult(Object object, String method, Object... arguments) { CompatibilityUtils.invokeMethodNoResult(object, method, arguments); }
			@Override public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) { CompatibilityUtils.setCameraDisplayOrientation(activity, cameraId, camera); }
			@Override public void setContinuousFocusMode(Camera.Parameters parameters) { CompatibilityUtils.setContinuousFocusMode(parameters); }
			@Override public boolean isGoogleGlass() { return CompatibilityUtils.isGoogleGlass(); }
		});
	}

	@Test
	public void apiCompat() {
		check(new Calls() {
			@Override public Object invoke(Object object, String method, Object... arguments) { return ApiCompat.callMethod(object, method, arguments); }
			@Override public void invokeNoResult(Object object, String method, Object... arguments) { ApiCompat.callMethodNoResult(object, method, arguments); }
			@Override public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) { ApiCompat.setCameraDisplayOrientation(activity, cameraId, camera); }
			@Override public void setContinuousFocusMode(Camera.Parameters parameters) { ApiCompat.setContinuousFocusMode(parameters); }
			@Override public boolean isGoogleGlass() { return ApiCompat.isGoogleGlass(); }
		});
	}
}
