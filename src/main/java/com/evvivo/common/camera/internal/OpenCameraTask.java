/*
 * Opens and configures a legacy camera for DeviceCamera on the UI thread while startCamera waits
 * on this task's monitor. It reselects the size, opens or reuses the owner's camera and turns on
 * automatic antibanding when offered. It then updates the field of view, the native rendering
 * flags and sensor positioning, applies focus settings and reports onCameraOpen. Every path sets
 * finished and success and then calls notifyAll under the same monitor, which ends the wait in
 * startCamera.
 */
package com.evvivo.common.camera.internal;

import android.hardware.Camera;
import android.util.Log;

import com.evvivo.common.camera.CameraSettings;
import com.evvivo.common.camera.CameraSize;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class OpenCameraTask implements Runnable {

  // Members

  final DeviceCamera owner;
  final AtomicBoolean finished;
  final AtomicBoolean success;

  // Constructor

  OpenCameraTask(DeviceCamera owner, final AtomicBoolean finished, final AtomicBoolean success) {
    this.owner = owner;
    this.finished = finished;
    this.success = success;
  }

  // Task Implementation

  @Override
  public void run() {
    // The body runs under the monitor that startCamera waits on, so notifyAll is legal here and
    // the waiter rechecks finished only after this block exits.
    synchronized (this) {

      try {
        CameraSize selectedSize = CameraCapabilities.selectCameraSize(owner.context, owner.configuration.getCameraResolution(), owner.control.getCameraPosition(), false);
        owner.fieldOfViewTracker.setCameraSize(selectedSize);
        owner.camera = owner.getOpenedCamera();
        // The cache is cleared and set again only once a camera has come back, so a null result
        // leaves no cached camera.
        owner.openedCamera = null;
        if (owner.camera != null) {
          owner.camera.setErrorCallback(owner);
          owner.fieldOfViewTracker.setCamera(owner.camera);

          owner.openedCamera = owner.camera;
          Camera.Parameters parameters = owner.camera.getParameters();
          List<String> antibanding = parameters.getSupportedAntibanding();
          // Parameters are written back only when automatic antibanding is supported.
          if (antibanding != null && antibanding.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
            owner.camera.setParameters(parameters);
          }

          owner.updateFieldOfView();

          owner.cameraInterface.setCoreRendering(true);
          owner.cameraInterface.setCameraLandscape(CameraCapabilities.isLandscape(owner.context));
          owner.cameraInterface
              .setCameraMirrored(owner.control.getCameraPosition() == CameraSettings.CameraPosition.FRONT);

          owner.updateSensorPositioning();
          owner.setFocusMode(owner.configuration.getCameraFocusMode());
          owner.setManualFocusDistance(owner.configuration.getCameraManualFocusDistance());
          owner.stateListener.onCameraOpen();

          // finished is set before notifyAll so the waiting loop sees it when it wakes.
          finished.set(true);
          success.set(true);

        } else {
          Log.e(DeviceCamera.TAG, "startCamera: opened camera is null.");
          finished.set(true);
          success.set(false);
        }
        notifyAll();
      } catch (Exception e) {
        // Any exception releases a camera that was already assigned and reports failure, so a
        // failed setup still ends the wait in startCamera.
        if (owner.camera != null) {
          owner.camera.release();
        }
        owner.camera = null;
        Log.e(DeviceCamera.TAG, "startCamera: Exception while up Camera: " + e.getMessage() + ".");
        finished.set(true);
        success.set(false);

        notifyAll();
      }
    }
  }
}
