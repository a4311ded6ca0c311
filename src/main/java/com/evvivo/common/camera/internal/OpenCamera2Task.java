/*
 * Runs on the UI thread to begin a camera2 open for DeviceCamera2. It starts the owner's
 * background thread, resolves the camera id and size for the current position and marks the owner
 * started. After taking the open lock, it calls openCamera with the owner as state callback.
 * Failures before the device callbacks take over are reported through the owner's
 * onCameraOpenAbort.
 */
package com.evvivo.common.camera.internal;

import android.hardware.camera2.CameraAccessException;
import android.util.Log;

import com.evvivo.common.camera.CameraSize;

import java.util.concurrent.TimeUnit;

class OpenCamera2Task implements Runnable {

  // Members

  final DeviceCamera2 owner;

  // Constructor

  OpenCamera2Task(DeviceCamera2 owner) {
    this.owner = owner;
  }

  @Override
  public void run() {

    try {
      owner.startBackgroundThread();

      String cameraId = CameraCapabilities.getCameraId(owner.cameraManager, owner.cameraControl.getPosition());
      CameraSize selectedSize = CameraCapabilities.selectCameraSize(owner.context, owner.configuration.getCameraResolution(), owner.cameraControl.getPosition(), true);
      // Chosen for the position at this open, so a position change gets a matching size.
      owner.sessionManager.setCameraSize(selectedSize);

      if (cameraId == null) {
        throw new NullPointerException("No camera available");
      }
      if (owner.cameraManager == null) {
        throw new NullPointerException("CameraManager is not available");
      }
      // Set before openCamera so that onOpened accepts the device; a release in between makes
      // onOpened close it instead.
      owner.started = true;

      try {
        // A timeout or interrupt becomes a CameraAccessException, so it aborts like a failed open.
        if (!owner.cameraOpenLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
          throw new CameraAccessException(CameraAccessException.CAMERA_IN_USE, "Time out waiting to lock camera opening.");
        }
        owner.cameraManager.openCamera(cameraId, owner, owner.backgroundHandler);

      } catch (CameraAccessException e) {
        Log.e("DeviceCamera2", "startCamera: ", e);
        owner.onCameraOpenAbort();

      } catch (InterruptedException e) {
        throw new CameraAccessException(CameraAccessException.CAMERA_ERROR, "Interrupted while trying to lock camera opening.", e);
      }

    } catch (CameraAccessException | NullPointerException e) {
      Log.e("DeviceCamera2", "startCamera: ", e);
      owner.onCameraOpenAbort();
    }
  }
}
