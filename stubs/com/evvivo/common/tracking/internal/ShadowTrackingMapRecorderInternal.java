package com.evvivo.common.tracking.internal;

import com.evvivo.common.jni.internal.NativePointers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the native engine's tracking-map recorder: a Robolectric shadow of
 * TrackingMapRecorderInternal's native methods. Starting, stopping and cancelling report the
 * recording state through the Java callbacks; stopping writes the map file at the given path and
 * reports the save as finished, or as failed when the file can't be written.
 */
@Implements(TrackingMapRecorderInternal.class)
public class ShadowTrackingMapRecorderInternal {

   @RealObject
   private TrackingMapRecorderInternal realObject;

   public volatile long serviceManagerPtr;
   private TrackingMapRecorderInternal callback;
   private int recordings;

   @Implementation
   protected void createNative() {
      NativePointers.create(realObject);
   }

   @Implementation
   protected void destroyNative() {
      NativePointers.destroy(realObject);
   }

   @Implementation
   protected void setServiceManagerPointer(long serviceManagerPtr) {
      this.serviceManagerPtr = serviceManagerPtr;
   }

   @Implementation
   protected void initCallback(TrackingMapRecorderInternal callback) {
      this.callback = callback;
   }

   @Implementation
   protected void startRecordingInCore(boolean stopOnStateChange) {
      recordings++;
      callback.trackingMapRecordingChangedState(true);
   }

   @Implementation
   protected void stopRecordingInCore(String savePath) {
      callback.trackingMapRecordingChangedState(false);
      File map = new File(savePath);
      try {
         Files.write(map.toPath(), ("tracking map " + recordings + " of service manager " + serviceManagerPtr + "\n")
               .getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
         callback.failedToSaveMap("Could not write " + savePath + ": " + e);
         return;
      }
      callback.finishedSavingTrackingMap(map.getAbsolutePath());
   }

   @Implementation
   protected void cancelRecordingInCore() {
      callback.trackingMapRecordingChangedState(false);
   }
}
