package com.evvivo.common.compatibility;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompatibilityUtils {

	/**
	 * Maps "SimpleName::method" keys to the minimum SDK level they need. Methods missing from this
	 * table count as available.
	 */
	private static final Map<String, Integer> apiLevels = createApiLevelTable();

	private static Map<String, Integer> createApiLevelTable() {
		final Map<String, Integer> map = new HashMap<String, Integer>();

		map.put("WebSettings::setMediaPlaybackRequiresUserGesture", Build.VERSION_CODES.JELLY_BEAN_MR1);

		return map;
	}

	/**
	 * Finds the method by the runtime classes of the arguments, with wrapper types mapped to
	 * primitives, and calls it. Every argument must be non-null because getClass() is called on
	 * it. Reflection failures are logged and swallowed.
	 */
	public static void invokeMethodNoResult(final Object object, final String methodName, final Object... arguments) {
		final String[] methodKeys = buildMethodKeys(object, methodName);

		if (isApiAvailable(methodKeys)) {

			//get parameter list to find the method on the target object
			final List<Class<?>> classes = new ArrayList<Class<?>>();
			for (Object argument : arguments) {
				// For example, Boolean.TRUE matches setX(boolean), not setX(Boolean).
				classes.add(toPrimitiveClass(argument.getClass()));
			}

			try {
				//try to find the method on the target object
				object.getClass().getMethod(methodName, classes.toArray(new Class[classes.size()])).invoke(object, arguments);
			} catch (final Exception e) {
				Log.w("CapsuleAPI", "could not invoke method " + methodName + " of class " + object.getClass().getCanonicalName());
			}

		} else {
			Log.i("CapsuleAPI", "Method " + methodKeys[0] + " not available in this android version");
		}
	}

	/**
	 * Helper method returning the primitive class for a given wrapper class; for any other class the
	 * class instance itself is returned.
	 * @param clazz to retrieve the primitive class from
	 * @return the corresponding primitive {@link Class}
	 */
	private static Class<?> toPrimitiveClass(final Class<?> clazz) {
		Class<?> primitiveClass = clazz;

		if (clazz == Boolean.class) {
			primitiveClass = Boolean.TYPE;
		} else if (clazz == Byte.class) {
			primitiveClass = Byte.TYPE;
		} else if (clazz == Character.class) {
			primitiveClass = Character.TYPE;
		} else if (clazz == Double.class) {
			primitiveClass = Double.TYPE;
		} else if (clazz == Float.class) {
			primitiveClass = Float.TYPE;
		} else if (clazz == Integer.class) {
			primitiveClass = Integer.TYPE;
		} else if (clazz == Long.class) {
			primitiveClass = Long.TYPE;
		} else if (clazz == Short.class) {
			primitiveClass = Short.TYPE;
		}

		return primitiveClass;
	}

	/**
	 * Argument classes are used as in invokeMethodNoResult, so an Integer argument matches an int
	 * parameter. Returns null when the method is unavailable, cannot be found or fails, or when it
	 * returns null itself.
	 */
	public static Object invokeMethod(final Object object, final String methodName, final Object... arguments) {
		final String[] methodKeys = buildMethodKeys(object, methodName);

		if (isApiAvailable(methodKeys)) {

			//get parameter list to find the method on the target object
			final List<Class> parameterList = new ArrayList<Class>();
			for (Object argument : arguments) {
				parameterList.add(toPrimitiveClass(argument.getClass()));
			}

			try {
				//try to find the method on the target object
				final Method method = object.getClass().getMethod(methodName, parameterList.toArray(new Class[parameterList.size()]));

				return method.invoke(object, arguments);
			} catch (final Exception e) {
				Log.w("CapsuleAPI", "could not invoke method " + methodName + " of class " + object.getClass().getCanonicalName());
			}

		} else {
			Log.i("CapsuleAPI", "Method " + methodKeys[0] + " not available in this android version");
		}

		return null;
	}

	/**
	 * The first key found in the table decides the result. Keys are checked in the order
	 * buildMethodKeys creates them. If no key is found, the method is treated as available.
	 */
	private static boolean isApiAvailable(final String[] methodKeys) {

		for (String method : methodKeys) {
			if (apiLevels.containsKey(method)) {
				final int requiredApiLevel = apiLevels.get(method);
				return Build.VERSION.SDK_INT >= requiredApiLevel;
			}
		}

		Log.w("CapsuleAPI", "Method " + Arrays.toString(methodKeys) + " not found, return TRUE, please check the API level table.");

		//return true as default
		return true;
	}

	/**
	 * Key order is the class itself, then the interfaces it declares directly, then each
	 * superclass up to but excluding Object. Only simple names are used, so classes with the same
	 * name in different packages share an entry.
	 */
	private static String[] buildMethodKeys(final Object object, final String methodName) {

		final List<String> methodKeys = new ArrayList<String>();

		methodKeys.add(object.getClass().getSimpleName() + "::" + methodName);

		//add the interfaces
		for (Class interfaceClass : object.getClass().getInterfaces()) {
			methodKeys.add(interfaceClass.getSimpleName() + "::" + methodName);
		}

		//check hierarchy for given class
		Class parentClazz = object.getClass();
		while ((parentClazz = parentClazz.getSuperclass()) != null && !parentClazz.equals(Object.class)) {
			methodKeys.add(parentClazz.getSimpleName() + "::" + methodName);
		}

		return methodKeys.toArray(new String[methodKeys.size()]);
	}

	/**
	 * Sets the display orientation on the {@link Camera} matching the current display rotation.
	 *
	 * @param activity the activity that displays the camera frames.
	 * @param cameraId the id of the camera.
	 * @param camera   the {@link Camera} on which we set the orientation.
	 */
	public static void setCameraDisplayOrientation(final Activity activity, final int cameraId, final Camera camera) {

		final Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = info.orientation;
		final int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (displayRotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				// An unknown rotation leaves degrees at 0.
				Log.w("Architect", "Don't know how to handle orientation " + displayRotation);
				break;
		}

		// Adding 360 keeps the value non-negative, because Java's % keeps the sign of the left
		// operand. Example: sensor at 90 and display at 270 gives (90-270+360)%360 = 180. A front
		// camera turns the other way and its preview is mirrored, which the second step undoes.
		final int resultRotation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - (rotation + degrees) % 360) % 360
			: (rotation - degrees + 360) % 360;
		camera.setDisplayOrientation(resultRotation);
	}

	/**
	 * If neither mode is supported, the focus mode is left unchanged.
	 */
	public static void setContinuousFocusMode(final Camera.Parameters parameters) {
		// prefer continuous video focus, fall back to auto focus if supported
		final List<String> modes = parameters.getSupportedFocusModes();
		if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		} else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
	}

	/**
	 * Tries to find out if current environment is running on a Google Glass device.
	 *
	 * @return true if app runs on Google Glass, false if not.
	 */
	public static boolean isGoogleGlass() {
		boolean isGlass = false;

		try {
			// Only the presence of this class on the classpath is checked.
			Class.forName("com.google.android.glass.app.Card");
			isGlass = true;
		} catch (ClassNotFoundException e) {
			// not running on Google Glass
		}

		return isGlass;
	}
}
