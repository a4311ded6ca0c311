/*
 * Drives a camera through the camera2 API for a native renderer, and each open completes
 * asynchronously. startCamera posts an OpenCamera2Task to the UI thread, which starts a background
 * handler thread, takes the one-permit cameraOpenLock and opens the device with this object as its
 * state callback. onOpened gives the lock back, reads the device characteristics, sends field of
 * view, mirroring and sensor positioning to the native interface and opens a capture session on
 * the background handler. The session manager is given this object, and onCameraOpen applies the
 * configured focus settings before forwarding the event. Failures end in onCameraOpenAbort, which
 * tears down and informs the outer listener.
 */
package com.evvivo.common.camera.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.SizeF;

import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.camera.CameraSize;
import com.evvivo.common.orientation.internal.OrientationListener;
import com.evvivo.common.startup.StartupConfiguration;

import java.util.concurrent.Semaphore;

public class DeviceCamera2 extends CameraDevice.StateCallback
    implements CameraControl, CameraStateListener, CameraControl2, OrientationListener {

  CameraManager cameraManager;
  /**
   * One permit guards opening: OpenCamera2Task takes it before openCamera, onOpened,
   * onDisconnected and onError give it back, and closeSession also receives it.
   */
  Semaphore     cameraOpenLock         = new Semaphore(1);
  final Camera2CameraControl cameraControl;
  final CaptureSessionManager sessionManager;
  final Context context;
  final StartupConfiguration configuration;
  private final CameraStateListener stateListener;
  private AndroidCameraInterface cameraInterface;
  private int textureId;
  /**
   * Set by OpenCamera2Task just before the device is opened and cleared by releaseCamera or abort;
   * while it is clear, onCameraOpen is ignored and onOpened closes the device.
   */
  boolean started;
  /**
   * Set by abort and reset by startCamera. While it is set, releaseCamera returns at once.
   */
  private boolean abortRequested = false;
  /**
   * -1 means no orientation has been seen yet.
   */
  private int lastOrientation = -1;
  private HandlerThread backgroundThread;
  /**
   * Handler on the background thread, which receives the callbacks from openCamera and
   * openSession; it is replaced on every start and cleared when the thread stops.
   */
  Handler backgroundHandler;
  /**
   * Set in onOpened and cleared on release or abort; getFieldOfView throws without it.
   */
  private CameraCharacteristics characteristics;

  public DeviceCamera2(Context context, StartupConfiguration configuration, CameraStateListener stateListener, int textureId) {
    sessionManager = new CaptureSessionManager(this);
    cameraControl = new Camera2CameraControl(sessionManager, configuration.getCameraPosition());
    CameraSize selectedSize = CameraCapabilities.selectCameraSize(context, configuration.getCameraResolution(), configuration.getCameraPosition(),
        true);
    // Gives the session manager a size for the configured position before any open;
    // OpenCamera2Task selects it again for the position current at each open.
    sessionManager.setCameraSize(selectedSize);
    this.context = context;
    this.stateListener = stateListener;
    this.textureId = textureId;
    this.configuration = configuration;
  }

  @Override
  public long initialize(long instanceNativePtr) {
    cameraInterface = new AndroidCameraInterface(instanceNativePtr);
    cameraInterface.setTargetTextureId(textureId);
    sessionManager.setCameraInterface(cameraInterface);
    // OpenCamera2Task and getCameraPositions rely on this manager, so initialize must run before
    // startCamera.
    cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    return cameraInterface.getNativePtr();
  }

  @Override
  public void setZoom(float zoom) {
    cameraControl.setZoom(zoom);
  }

  @Override
  public void onOrientationChanged(int orientation) {
    // Recomputes on the first call, or when the value changes by an odd amount such as 0 then 3,
    // and only while a camera is started; a missing characteristic is only logged and leaves the
    // previous field of view in place.
    if ((lastOrientation == -1 || (orientation - lastOrientation) % 2 != 0) && started && this.cameraInterface != null) {
      lastOrientation = orientation;
      try {
        float[] fieldOfView = getFieldOfView();
        this.cameraInterface.updateCameraFieldOfView(CameraCapabilities.isLandscape(context) ? fieldOfView[1] : fieldOfView[0]);
      } catch (NullPointerException e) {
        Log.w(DeviceCamera2.TAG, "onOrientationChanged: Field of view could not be recalculated", e);
      }
    }
  }

  @Override
  public void setFocusMode(CameraSettings.CameraFocusMode focusMode) {
    cameraControl.setFocusMode(focusMode);
  }

  @Override
  public void setPosition(CameraSettings.CameraPosition position) {

    // A different position is stored, and a running camera is closed and reopened so that the new
    // position is used.
    if (cameraControl.getPosition() == position) {
      return;
    }

    cameraControl.setPosition(position);
    if (started) {
      releaseCamera();
      startCamera();
    }
  }

  @Override
  public void setTorch(boolean enabled) {
    cameraControl.setTorch(enabled);
  }

  @Override
  public boolean startCamera() {
    // Clears an earlier abort so that releaseCamera works again. The open finishes later on other
    // threads, so this always returns false and the result arrives as onCameraOpen or
    // onCameraOpenAbort. context must be an Activity, or the cast throws ClassCastException.
    abortRequested = false;
    ((Activity) context).runOnUiThread(new OpenCamera2Task(this));
    return false;
  }

  @Override
  public void releaseCamera() {
    // Skipped when not started, or after an abort, which has already closed the session and
    // stopped the background thread.
    if (!started || abortRequested) {
      return;
    }

    // started is cleared first, so a device that finishes opening after this point is closed in
    // onOpened.
    started = false;
    characteristics = null;
    sessionManager.closeSession(cameraOpenLock);
    if (cameraInterface != null) {
      cameraInterface.stopCamera();
    }
    stopBackgroundThread();

    // The listener is told only after the session, the native side and the background thread are
    // down.
    stateListener.onCameraReleased();
  }

  @Override
  public void setManualFocusDistance(float focusDistance) {
    cameraControl.setManualFocusDistance(focusDistance);
  }

  @Override
  public void setExposureCompensation(int value) {
    cameraControl.setExposureCompensation(value);
  }

  @Override
  public void destroy() {
    // The manager is dropped before release, and native teardown runs only if initialize created
    // the interface.
    cameraManager = null;
    releaseCamera();

    if (cameraInterface != null) {
      cameraInterface.destroyNative();
    }
  }

  // Getters

  @Override public boolean isTorchOn() {
    return cameraControl.isTorchOn();
  }

  @Override public float getZoom() {
    return cameraControl.getZoom();
  }

  @Override public float getMaxZoom() {
    return cameraControl.getMaxZoom();
  }

  @Override public String[] getSupportedFocusModes() {
    return cameraControl.getSupportedFocusModes();
  }

  @Override public CameraSettings.CameraPosition getPosition() {
    return cameraControl.getPosition();
  }

  @Override public boolean isManualFocusAvailable() {
    return cameraControl.isManualFocusAvailable();
  }

  @Override public float getManualFocusDistance() {
    return cameraControl.getManualFocusDistance();
  }

  @Override public CameraSettings.CameraFocusMode getFocusMode() {
    return cameraControl.getFocusMode();
  }

  @Override public String[] getCameraPositions() {
    return cameraControl.getCameraPositions(cameraManager);
  }

  // CameraStateListener

  @Override
  public void onCameraOpen() {
    // Ignored when the camera was released or aborted while the session was opening.
    if (!started) {
      return;
    }

    try {
      if (cameraInterface == null) {
        // Thrown into the catch below, so a missing interface ends in the same abort path as a
        // failed field-of-view calculation.
        throw new NullPointerException("AndroidCameraInterface is not available.");
      }

      float[] fieldOfView = getFieldOfView();
      cameraInterface.updateCameraFieldOfView(CameraCapabilities.isLandscape(context) ? fieldOfView[1] : fieldOfView[0]);
      setFocusMode(configuration.getCameraFocusMode());
      setManualFocusDistance(configuration.getCameraManualFocusDistance());

      // The outer listener hears of the open only after the field of view and focus settings are
      // applied.
      stateListener.onCameraOpen();
    } catch (NullPointerException e) {
      Log.e(DeviceCamera2.TAG, "onCameraOpen: ", e);
      onCameraOpenAbort();
    }
  }

  @Override
  public void onCameraOpenAbort() {
    // abort runs before the listener is told, so teardown is complete by the time the listener
    // reacts.
    abort();
    stateListener.onCameraOpenAbort();
  }

  @Override
  public void onCameraReleased() {
    stateListener.onCameraReleased();
  }

  // CameraDevice.StateCallback

  @Override
  public void onDisconnected(CameraDevice camera) {
    // Giving the lock back keeps a later open from waiting out the 2500 ms timeout.
    cameraOpenLock.release();
    Log.e(DeviceCamera2.TAG, "onDisconnected");
    // releaseCamera clears started and reports the release, so the abort that follows only sets
    // abortRequested and then reports the abort.
    releaseCamera();
    onCameraOpenAbort();
  }

  @Override
  public void onError(CameraDevice camera, int error) {
    cameraOpenLock.release();
    String message = "Callback function onError called.";
    // Unknown codes leave only the base text in the log.
    switch (error) {
      case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
        message += "ERROR_CAMERA_DEVICE received, indicating that the camera device has encountered a fatal error.";
        break;
      case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
        message += "ERROR_CAMERA_DISABLED received, indicating that the camera device could not be opened due to a " +
            "device policy.";
        break;
      case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
        message += "ERROR_CAMERA_IN_USE received, indicating that the camera device is in use already.";
        break;
      case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
        message += "ERROR_CAMERA_SERVICE received, indicating that the camera service has encountered a fatal " +
            "error.";
        break;
      case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
        message += "ERROR_MAX_CAMERAS_IN_USE received, indicating that the camera device could not be opened " +
            "because there are too many other open camera devices.";
        break;
    }
    Log.e(DeviceCamera2.TAG, message);
    // No release callback is sent here; abort tears down directly if the camera was started.
    onCameraOpenAbort();
  }

  @Override
  public void onOpened(CameraDevice camera) {
    try {
      // Released first so the lock is free on every path below, including the early return and the
      // catch.
      cameraOpenLock.release();
      // A release during the open has already closed the session, so the device is closed here.
      if (!started) {
        camera.close();
        return;
      }

      if (cameraManager == null) {
        throw new NullPointerException("CameraManager is not initialized.");
      }
      if (cameraInterface == null) {
        throw new NullPointerException("AndroidCameraInterface is not initialized.");
      }

      characteristics = cameraManager.getCameraCharacteristics(camera.getId());
      cameraControl.setCharacteristics(characteristics);
      sessionManager.setCharacteristics(characteristics);

      float[] fieldOfView = getFieldOfView();
      cameraInterface.updateCameraFieldOfView(CameraCapabilities.isLandscape(context) ? fieldOfView[1] : fieldOfView[0]);

      // Front-facing lenses are mirrored. A missing LENS_FACING or SENSOR_ORIENTATION entry
      // unboxes to a NullPointerException, which the catch below turns into an abort.
      boolean mirrored = characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT;
      Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
      cameraInterface.setCameraMirrored(mirrored);
      // The back flag needs a back lens at 270 degrees and the front flag a front lens at 90
      // degrees, so at most one of them is true.
      cameraInterface.setSensorPositioning(!mirrored && orientation == BACK_CAMERA_SENSOR_ORIENTATION,
          mirrored && orientation == FRONT_CAMERA_SENSOR_ORIENTATION);

      // The session uses the background handler that OpenCamera2Task started.
      sessionManager.openSession(camera, backgroundHandler);
    } catch (CameraAccessException | NullPointerException e) {
      Log.e(DeviceCamera2.TAG, "onOpened: Error while starting the capture session.", e);
      onCameraOpenAbort();
    }
  }

  // Private Helpers

  private void abort() {
    // Set even when nothing is running, so a releaseCamera after an abort does nothing until the
    // next startCamera.
    abortRequested = true;
    // Same teardown as releaseCamera, but no release callback reaches the listener.
    if (started) {
      started = false;
      characteristics = null;
      sessionManager.closeSession(cameraOpenLock);

      if (cameraInterface != null) {
        cameraInterface.stopCamera();
      }
      stopBackgroundThread();
    }
  }

  private float[] getFieldOfView() {

    // Angles come from the sensor's physical width and height and the first available focal
    // length. Each missing characteristic throws a NullPointerException, which every caller
    // catches and turns into a log entry or an abort.
    if (characteristics != null) {
      SizeF cameraSensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
      float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);

      if (cameraSensorSize == null) {
        throw new NullPointerException("Could not get the physical size of the camera sensor.");
      }
      if (focalLengths == null) {
        throw new NullPointerException("Could not get the available focal lengths.");
      }

      float cameraSensorHorizontalViewingAngle = CameraCapabilities.calculateFocalAngle(cameraSensorSize.getWidth(),
              focalLengths[0]);

      float cameraSensorViewingAngle = CameraCapabilities.calculateFocalAngle(cameraSensorSize.getHeight(),
              focalLengths[0]);

      StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
      if (streamConfigurationMap == null) {
        throw new NullPointerException("StreamConfigurationMap is not available.");
      }
      // The first YUV_420_888 output size serves as the camera size.
      android.util.Size cameraSize = streamConfigurationMap.getOutputSizes(ImageFormat.YUV_420_888)[0];

      // Zoom is scaled by 100, so 2.0 is passed as 200.
      float zoom = cameraControl.getZoom() * 100;

      return CameraCapabilities.calculateFieldOfView(cameraSensorHorizontalViewingAngle, cameraSensorViewingAngle, zoom,
        sessionManager.getFieldOfViewScale(), new CameraSize(cameraSize.getWidth(), cameraSize.getHeight()));
    }
    throw new NullPointerException("Could not get CameraCharacteristics.");
  }

  final void startBackgroundThread() {
    // A new thread is created on each start, so a stopped thread is never reused.
    backgroundThread = new HandlerThread("CameraBackground");
    backgroundThread.start();
    backgroundHandler = new Handler(backgroundThread.getLooper());
  }

  private void stopBackgroundThread() {
    // quitSafely lets already queued messages run before the looper ends. join waits for the
    // thread, unless this runs on it, from a device callback. On interrupt, both fields stay set.
    backgroundThread.quitSafely();
    try {
      if (backgroundThread != Thread.currentThread()) {
        backgroundThread.join();
      }
      backgroundThread = null;
      backgroundHandler = null;
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  // Constants/Types

  private static final String TAG                          = "DeviceCamera2";
  /**
   * Sensor orientations, in degrees, matched in onOpened.
   */
  private static final int    BACK_CAMERA_SENSOR_ORIENTATION  = 270;
  private static final int    FRONT_CAMERA_SENSOR_ORIENTATION = 90;
}
