/*
 * Java side of a native tracking-map recorder: the constructor creates the native object, passes
 * it the service manager pointer and registers this instance as its callback target.
 * startRecording, stopRecording and cancelRecording check the recording and savePath flags before
 * forwarding to the core. The public notification methods update those flags and hand each event
 * to every registered listener in registration order. savePath is non-null from a stop until a
 * finished or failed save is reported.
 */
package com.evvivo.common.tracking.internal;

import com.evvivo.common.jni.internal.NativeBinding;
import com.evvivo.common.tracking.RecognizedTarget;
import com.evvivo.common.tracking.TrackingMapRecorder;
import com.evvivo.common.tracking.TrackingMapRecorderEventListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TrackingMapRecorderInternal implements NativeBinding, TrackingMapRecorder {

   private long nativePtr;
   private final String storageLocation;
   private List<TrackingMapRecorderEventListener> listeners = new ArrayList<TrackingMapRecorderEventListener>();
   /**
    * Non-null while a save is pending: set by stopRecording and cleared by
    * finishedSavingTrackingMap or failedToSaveMap.
    */
   private String savePath = null;
   private boolean recording = false;
   private boolean stopOnStateChange = false;

   public TrackingMapRecorderInternal(long serviceManagerNativePointer, String storageLocation) {
      // The native object is created first, then given its service manager and callback;
      // storageLocation is assigned only after these native calls return.
      createNative();
      setServiceManagerPointer(serviceManagerNativePointer);
      initCallback(this);
      this.storageLocation = storageLocation;
   }

   @Override
   public native void createNative();

   @Override
   public native void destroyNative();

   @Override
   public long getNativePtr() {
      return this.nativePtr;
   }

   private native void setServiceManagerPointer(long serviceManagerPtr);

   private native void initCallback(TrackingMapRecorderInternal callback);

   @Override
   public File getTrackingMapStorageLocation() {
      return new File(storageLocation);
   }

   @Override
   public void registerTrackingMapRecorderEventListener(TrackingMapRecorderEventListener listener) {
      listeners.add(listener);
   }

   @Override
   public void startRecording() {
      // A second start while recording is ignored, so the core receives one start per session.
      if (!recording) {
         recording = true;
         startRecordingInCore(stopOnStateChange);
      }
   }

   private native void startRecordingInCore(boolean stopOnStateChange);

   @Override
   public void stopRecording(String location) {
      // Only the first stop while recording takes effect: savePath is set here and cleared once the
      // save has finished or failed, so stop and cancel calls in between are ignored.
      if (savePath == null && recording) {
         savePath = location;
         stopRecordingInCore(savePath);
         // recording drops at once, but savePath stays set until the save outcome arrives, which
         // blocks a new stop or cancel in between.
         recording = false;
      }
   }

   private native void stopRecordingInCore(String savePath);

   @Override
   public void cancelRecording() {
      // Once a stop is issued, cancel does nothing until the save has finished or failed.
      if ((savePath == null) && recording) {
         cancelRecordingInCore();
         canceledTrackingMapRecording();
      }
   }

   /**
    * Clears recording before notifying, so listeners that query isRecording see false;
    * cancelRecording calls this right after the native cancel.
    */
   public void canceledTrackingMapRecording() {
      recording = false;
      for (int i = 0; i < listeners.size(); i++) {
         listeners.get(i).onTrackingMapRecordingCanceled();
      }
   }

   private native void cancelRecordingInCore();

   @Override
   public boolean isRecording() {
      return recording;
   }

   public void failedToSaveMap(String message) {
      // Clearing savePath lets a later stopRecording take effect again.
      savePath = null;
      for (int i = 0; i < listeners.size(); i++) {
         listeners.get(i).onErrorSavingTrackingMap(message);
      }
   }

   public void finishedSavingTrackingMap(String absolutePath) {
      savePath = null;
      for (int i = 0; i < listeners.size(); i++) {
         // Each listener gets its own File built from the path the save reported.
         listeners.get(i).onFinishedSavingTrackingMap(new File(absolutePath));
      }
   }

   public void trackingMapRecordingChangedState(boolean currentRecordingState) {
      // Only when stopOnStateChange, the flag passed to the core at start, does a state change end
      // local recording.
      if (stopOnStateChange) {
         recording = false;
      }

      for (int i = 0; i < listeners.size(); i++) {
         listeners.get(i).onTrackingMapRecordingStateChanged(currentRecordingState);
      }
   }

   @Override
   public void trackingMapRecordingDidUpdate(RecognizedTarget target) {
      for (int i = 0; i < listeners.size(); i++) {
         listeners.get(i).onTrackingMapRecordingUpdate(target);
      }
   }

   public void trackingMapRecordingQualityChanged(int currentQuality, int remainingQuality) {
      for (int i = 0; i < listeners.size(); i++) {
         // Both quality values are forwarded unchanged.
         listeners.get(i).onTrackingMapRecordingQualityChanged(currentQuality, remainingQuality);
      }
   }

}
