package com.evvivo.common.tracking;

import java.io.File;

/**
 * Records a tracking map of the scene the camera sees and saves it to a file.
 */
public interface TrackingMapRecorder {

   File getTrackingMapStorageLocation();

   void registerTrackingMapRecorderEventListener(TrackingMapRecorderEventListener listener);

   void startRecording();

   /**
    * Ends the recording and saves the map at the given location.
    */
   void stopRecording(String location);

   void cancelRecording();

   boolean isRecording();

   void trackingMapRecordingDidUpdate(RecognizedTarget target);
}
