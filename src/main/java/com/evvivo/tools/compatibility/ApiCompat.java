/*
 * Android compatibility helpers. callMethod and callMethodNoResult build lookup keys of the form
 * "SimpleName::method" for the object's class, its direct interfaces and its superclasses. They
 * check those keys against a static API-level table, then find and invoke the method by
 * reflection. A method missing from the table is treated as available. The class also chooses a
 * camera focus mode, computes the camera display orientation from sensor and screen rotation, and
 * detects Glass by trying to load a class.
 */
package com.evvivo.tools.compatibility;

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

public class ApiCompat {
   /**
    * Built once at class initialisation and only read afterwards.
    */
   private static final Map<String, Integer> apiLevels = createApiLevelTable();

   /**
    * getMethod matches parameter types exactly, so boxed runtime classes are mapped to primitives.
    * An Integer argument therefore matches an int parameter but not a parameter declared as
    * Integer.
    */
   private static Class toPrimitiveClass(Class clazz) {
      if (clazz == Boolean.class) {
         return boolean.class;
      } else if (clazz == Byte.class) {
         return byte.class;
      } else if (clazz == Character.class) {
         return char.class;
      } else if (clazz == Double.class) {
         return double.class;
      } else if (clazz == Float.class) {
         return float.class;
      } else if (clazz == Integer.class) {
         return int.class;
      } else if (clazz == Long.class) {
         return long.class;
      } else if (clazz == Short.class) {
         return short.class;
      }
      return clazz;
   }

   /**
    * The method is looked up by the arguments' runtime classes, with boxed types matching
    * primitive parameters. A null argument throws at getClass(). Reflection failures are logged
    * and yield null.
    */
   public static Object callMethod(Object object, String methodName, Object... arguments) {
      // build a list of possible lookup keys
      String[] keys = ApiCompat.buildMethodKeys(object, methodName);

      // check if we should call the method or not
      if (isApiAvailable(keys)) {
         List<Class<?>> argumentClasses = new ArrayList<Class<?>>();
         for (Object argument : arguments) {
            argumentClasses.add(toPrimitiveClass(argument.getClass()));
         }
         try {
            // getMethod finds only public methods, inherited ones included, whose declared
            // parameter types equal the argument classes; a subclass argument does not match a
            // supertype parameter.
            Method m = object.getClass().getMethod(methodName, argumentClasses.toArray(new Class<?>[argumentClasses.size()]));
            return m.invoke(object, arguments);
         } catch (Exception e) {
            // Lookup failures and exceptions thrown by the invoked method both end up here.
            Log.w("CapsuleAPI", "could not invoke method " + methodName + " of class "
                  + object.getClass().getCanonicalName());
         }
         return null;
      }
      // keys[0] is always the runtime class's own key.
      Log.i("CapsuleAPI", "Method " + keys[0] + " not available in this android version");
      return null;
   }

   /**
    * Same gating and lookup as callMethod; the result is discarded and failures are only logged.
    */
   public static void callMethodNoResult(Object object, String methodName, Object... arguments) {
      String[] keys = ApiCompat.buildMethodKeys(object, methodName);
      if (isApiAvailable(keys)) {
         List<Class<?>> argumentClasses = new ArrayList<Class<?>>();
         for (Object argument : arguments) {
            argumentClasses.add(toPrimitiveClass(argument.getClass()));
         }
         try {
            Method m = object.getClass().getMethod(methodName, argumentClasses.toArray(new Class<?>[argumentClasses.size()]));
            m.invoke(object, arguments); // ignore result
         } catch (Exception e) {
            Log.w("CapsuleAPI", "could not invoke method " + methodName + " of class "
                  + object.getClass().getCanonicalName());
         }
      } else {
         Log.i("CapsuleAPI", "Method " + keys[0] + " not available in this android version");
      }
   }

   public static void setContinuousFocusMode(Camera.Parameters params) {
      // Continuous video focus is preferred, auto is the fallback, and if neither is supported the
      // focus mode stays as it was.
      List<String> supportedFocusModes = params.getSupportedFocusModes();
      if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
         params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
      } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
         params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
      }
   }

   public static void setCameraDisplayOrientation(Activity activity, int cameraID, Camera camera) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraID, info);
      int degreesOffset = info.orientation;
      int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
      int degrees = 0;
      switch (rotation) {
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
         // An unknown rotation is logged, and degrees stays 0.
         Log.w("Architect", "Don't know how to handle orientation " + rotation);
      }

      // Example: camera orientation 90 and display rotation 270 give (90 - 270 + 360) % 360 = 180.
      // A front camera turns the other way and its preview is mirrored, which (360 - x) undoes.
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
         // Example: sensor 270 and display 90 give (270 + 90) % 360 = 0, so 360 - 0 = 360, and the
         // outer % 360 brings it back to 0.
         camera.setDisplayOrientation((360 - (degreesOffset + degrees) % 360) % 360);
      } else {
         camera.setDisplayOrientation((degreesOffset - degrees + 360) % 360);
      }
   }

   public static boolean isGoogleGlass() {
      try {
         // Succeeds only if that class is on the classpath; not finding it is the non-Glass
         // answer.
         Class.forName("com.google.android.glass.app.Card");
         return true;
      } catch (ClassNotFoundException e) {
         return false;
      }
   }

   private static boolean isApiAvailable(String[] keys) {
      for (String key : keys) {
         // The first key found in the table decides. Keys are checked in buildMethodKeys order:
         // own class, interfaces, then superclasses from nearest. For example, SDK 16 against an
         // entry of JELLY_BEAN_MR1 (17) gives false.
         if (apiLevels.containsKey(key)) {
            return Build.VERSION.SDK_INT >= apiLevels.get(key);
         }
      }
      Log.w("CapsuleAPI", "Method " + Arrays.toString(keys) + " not found, return TRUE, please check the API level table.");
      // Any method not listed is treated as callable, so reflection gets the final say.
      return true;
   }

   private static String[] buildMethodKeys(Object object, String method) {
      List<String> keys = new ArrayList<String>();
      keys.add(object.getClass().getSimpleName() + "::" + method);
      // getInterfaces returns only interfaces the runtime class declares directly, not those of
      // its superclasses.
      for (Class<?> iface : object.getClass().getInterfaces()) {
         keys.add(iface.getSimpleName() + "::" + method);
      }
      // The loop condition moves to the superclass before each pass, so the class itself is not
      // added twice and Object is never added.
      for (Class<?> superClass = object.getClass(); (superClass = superClass.getSuperclass()) != null 
            && !superClass.equals(Object.class);) {
         keys.add(superClass.getSimpleName() + "::" + method);
      }
      return keys.toArray(new String[keys.size()]);
   }

   private static Map<String, Integer> createApiLevelTable() {
      Map<String, Integer> apiLevels = new HashMap<String, Integer>();
      // The table holds a single entry; every other method falls through to the default true in
      // isApiAvailable.
      apiLevels.put("WebSettings::setMediaPlaybackRequiresUserGesture", Build.VERSION_CODES.JELLY_BEAN_MR1);
      return apiLevels;
   }
}
