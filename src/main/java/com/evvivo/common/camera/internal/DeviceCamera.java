/*
 * Drives a device camera through the older android.hardware.Camera API for a native renderer.
 * initialize must run first, because it creates the AndroidCameraInterface that the field-of-view,
 * sensor and release calls use. startCamera posts an OpenCameraTask to the UI thread and blocks
 * until that task has opened and configured the camera and signalled through shared flags. Zoom,
 * focus, torch and exposure calls then go to LegacyCameraControl together with the open camera.
 * releaseCamera and destroy tear things down, while a camera error only releases the held camera.
 */
package com.evvivo.common.camera.internal;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.camera.CameraSize;
import com.evvivo.common.orientation.internal.OrientationListener;
import com.evvivo.common.startup.StartupConfiguration;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceCamera implements Camera.ErrorCallback, CameraControl, CameraControl2, OrientationListener {

  /**
   * Created by initialize; releaseCamera, destroy and updateSensorPositioning use it without a
   * null check, so initialize must have run before them.
   */
  AndroidCameraInterface   cameraInterface;
  LegacyCameraControl      control;
  Context                  context;
  CameraStateListener      stateListener;
  FieldOfViewTracker       fieldOfViewTracker;
  /**
   * The camera in use, set by OpenCameraTask and cleared on release or error; startCamera refuses
   * to open another one while it is set.
   */
  Camera camera         = null;
  /**
   * Cache returned by getOpenedCamera, so a camera that is already open is handed out again
   * instead of being opened twice.
   */
  Camera openedCamera = null;
  final StartupConfiguration configuration;
  private final int textureId;
  /**
   * Set by startCamera before the open task runs and cleared by releaseCamera; setPosition only
   * reopens, and destroy only releases, when it is set.
   */
  private boolean started = false;
  /**
   * -1 means no orientation has been seen yet.
   */
  private int lastOrientation = -1;

  public DeviceCamera(Context context, StartupConfiguration configuration, CameraStateListener stateListener,
               int textureId) {
    control = new LegacyCameraControl(configuration.getCameraPosition());
    fieldOfViewTracker = new FieldOfViewTracker();
    // Picks a size for the configured position so the tracker has one before any camera opens;
    // OpenCameraTask selects it again on each open.
    CameraSize selectedSize = CameraCapabilities.selectCameraSize(context, configuration.getCameraResolution(), configuration
        .getCameraPosition(), false);
    fieldOfViewTracker.setCameraSize(selectedSize);
    this.context = context;
    this.stateListener = stateListener;
    this.textureId = textureId;
    this.configuration = configuration;
  }

  final Camera getOpenedCamera() {
    if (openedCamera != null) {
      return openedCamera;
    }
    return openCamera();
  }

  /**
   * Opens the camera for the wanted position and overwrites both the current and pending positions
   * with the facing actually found. For example, asking for FRONT on a device whose only camera
   * faces back gives id 0, so both positions become BACK and a later setPosition sees them as
   * equal.
   */
  private Camera openCamera() {
    int cameraId = findCameraId(control.getCameraPosition());

    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, info);
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      control.setPendingPosition(CameraSettings.CameraPosition.FRONT);
      control.setCameraPosition(CameraSettings.CameraPosition.FRONT);
    } else {
      control.setPendingPosition(CameraSettings.CameraPosition.BACK);
      control.setCameraPosition(CameraSettings.CameraPosition.BACK);
    }

    return Camera.open(cameraId);
  }

  /**
   * Returns the index of the first camera with the requested facing, or 0 when the position is
   * DEFAULT, the device has at most one camera, or no camera matches.
   */
  static int findCameraId(CameraSettings.CameraPosition position) {
    int cameraId = 0;
    int numberOfCameras = Camera.getNumberOfCameras();
    if (position != CameraSettings.CameraPosition.DEFAULT && numberOfCameras > 1) {
      int searchedFacing = position == CameraSettings.CameraPosition.BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      for (int i = 0; i < numberOfCameras; i++) {
        Camera.getCameraInfo(i, cameraInfo);
        if (cameraInfo.facing == searchedFacing) {
          cameraId = i;
          break;
        }
      }
    }
    return cameraId;
  }

  /**
   * Sets a flag when any camera of that facing reports the listed sensor orientation, such as a
   * back camera at 270 degrees, then passes both flags to the native side.
   */
  final void updateSensorPositioning() {
    boolean backCameraSensorRotation = false;
    boolean frontCameraSensorRotation = false;

    int numberOfCameras = Camera.getNumberOfCameras();
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    for (int i = 0; i < numberOfCameras; i++) {
      Camera.getCameraInfo(i, cameraInfo);

      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && cameraInfo.orientation == BACK_CAMERA_SENSOR_ORIENTATION) {
        backCameraSensorRotation = true;
      }
      if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && cameraInfo.orientation == FRONT_CAMERA_SENSOR_ORIENTATION) {
        frontCameraSensorRotation = true;
      }
    }
    cameraInterface.setSensorPositioning(backCameraSensorRotation, frontCameraSensorRotation);
  }

  final void updateFieldOfView() {
    // Does nothing until initialize has run and a camera is held.
    if (cameraInterface != null && camera != null) {
      final float cameraSensorHorizontalViewingAngle = camera.getParameters().getHorizontalViewAngle();
      final float cameraSensorViewingAngle =
          camera.getParameters().getVerticalViewAngle();

      // Zoom is scaled by 100 before the calculation, so a control zoom of 1.5 is passed as 150.
      float zoom = getZoom() * 100;

      // The first supported picture size serves as the camera size for the calculation.
      List<Camera.Size> pictureSizes = camera.getParameters().getSupportedPictureSizes();
      CameraSize cameraSize = new CameraSize(pictureSizes.get(0).width, pictureSizes.get(0).height);
      float[] fieldOfView = CameraCapabilities.calculateFieldOfView(cameraSensorHorizontalViewingAngle, cameraSensorViewingAngle, zoom, fieldOfViewTracker.getFieldOfViewScale(),
          cameraSize);
      // Index 1 of the result is sent in landscape and index 0 otherwise.
      cameraInterface.updateCameraFieldOfView(CameraCapabilities.isLandscape(context) ? fieldOfView[1] : fieldOfView[0]);
    }
  }

  @Override
  public long initialize(long instanceNativePtr) {
    cameraInterface = new AndroidCameraInterface(instanceNativePtr);
    cameraInterface.setTargetTextureId(this.textureId);
    fieldOfViewTracker.setCameraInterface(cameraInterface);
    return cameraInterface.getNativePtr();
  }

  @Override
  public void setZoom(float zoom) {
    control.setZoom(camera, zoom);
    // Recomputed after every zoom change because the field of view depends on the current zoom.
    updateFieldOfView();
  }

  @Override
  public void onOrientationChanged(int orientation) {
    // Recomputes only on the first call or when the new value differs from the last by an odd
    // amount: 0 then 1 recomputes, 0 then 2 does not.
    if (lastOrientation == -1 || (orientation - lastOrientation) % 2 != 0) {
      lastOrientation = orientation;
      updateFieldOfView();
    }
  }

  @Override
  public void setFocusMode(CameraSettings.CameraFocusMode focusMode) {
    control.setFocusMode(camera, focusMode);
  }

  @Override
  public void setPosition(CameraSettings.CameraPosition position) {
    // Returns early when nothing would change: the requested position already holds or is DEFAULT,
    // and no pending change is outstanding.
    if ((control.getCameraPosition() == position || position == CameraSettings.CameraPosition.DEFAULT)
        && control.getCameraPosition() == control.getPendingPosition()) {
      return;
    }
    control.setCameraPosition(position);
    // A running camera is reopened to switch position; when stopped, the new position is used at
    // the next start.
    if (started) {
      releaseCamera();
      startCamera();
    }
  }

  @Override
  public void setTorch(boolean enabled) {
    control.setTorch(camera, enabled);
  }

  @Override
  public void setManualFocusDistance(float focusDistance) {
    Log.i(DeviceCamera.TAG, "Only Camera2 supports setting the camera focus distance manually.");
  }

  @Override
  public boolean startCamera() {
    // Only one camera is held at a time; while one is held this reports false and changes nothing.
    if (camera != null) {
      return false;
    }

    if (context instanceof Activity) {
      started = true;

      Activity activity = (Activity) context;
      // The task sets these shared flags and calls notifyAll on its own monitor, which is why this
      // thread waits on the task object.
      final AtomicBoolean taskFinished = new AtomicBoolean(false);
      final AtomicBoolean openCameraSuccess = new AtomicBoolean(false);
      OpenCameraTask openCameraTask = new OpenCameraTask(this, taskFinished, openCameraSuccess);
      activity.runOnUiThread(openCameraTask);

      synchronized (openCameraTask) {
        // The loop guards against spurious wakeups, and an interrupt does not end the wait.
        while (!taskFinished.get()) {
          try {
            openCameraTask.wait();
          } catch (InterruptedException e) {
            openCameraSuccess.set(false);
          }
        }
      }

      // Only failure is reported here; success reaches the listener from the task through
      // onCameraOpen.
      if (!openCameraSuccess.get()) {
        stateListener.onCameraOpenAbort();
      }

      return openCameraSuccess.get();

    } else {
      Log.e(DeviceCamera.TAG, "startCamera: mActivityContext is not an activity context.");
      return false;
    }
  }

  @Override
  public void releaseCamera() {
    // Acts only while a camera is held, so a second call does nothing.
    if (camera != null) {
      fieldOfViewTracker.removeCamera(camera);
      camera.release();
      openedCamera = null;
      camera = null;
      started = false;
      stateListener.onCameraReleased();
      cameraInterface.stopCamera();
    }
  }

  @Override
  public void setExposureCompensation(int value) {
    control.setExposureCompensation(camera, value);
  }

  @Override
  public void onError(int error, Camera camera) {
    // Releases the held camera and clears the field, which lets startCamera open a camera again.
    if (this.camera != null) {
      this.camera.release();
      this.camera = null;
    }
  }

  @Override
  public void destroy() {
    if (started) {
      releaseCamera();
    }
    // Native teardown runs unconditionally, so initialize must have been called first.
    cameraInterface.destroyNative();
  }

  // Getters

  @Override public boolean isTorchOn() {
    return control.isTorchOn(camera);
  }

  @Override public float getZoom() {
    return control.getZoom(camera);
  }

  @Override public float getMaxZoom() {
    return control.getMaxZoom(camera);
  }

  @Override public String[] getSupportedFocusModes() {
    return control.getSupportedFocusModes(camera);
  }

  @Override public CameraSettings.CameraPosition getPosition() {
    return control.getCameraPosition();
  }

  @Override public boolean isManualFocusAvailable() {
    return false;
  }

  @Override public float getManualFocusDistance() {
    Log.i(DeviceCamera.TAG, "Only Camera2 supports setting the camera focus distance manually.");
    return 0;
  }

  @Override public CameraSettings.CameraFocusMode getFocusMode() {
    return control.getFocusMode(camera);
  }

  @Override public String[] getCameraPositions() {
    return control.getCameraPositions();
  }

  static String TAG = "DeviceCamera";
  /**
   * Sensor orientations, in degrees, that updateSensorPositioning flags for each facing.
   */
  private static final int    BACK_CAMERA_SENSOR_ORIENTATION  = 270;
  private static final int    FRONT_CAMERA_SENSOR_ORIENTATION = 90;
}
