/*
 * Callbacks a tracking-map recording reports: recording state, quality changes, per-target
 * updates, cancellation, and whether saving produced a map file or failed with a message.
 */
package com.evvivo.common.tracking;

import java.io.File;

public interface TrackingMapRecorderEventListener {

   void onTrackingMapRecordingStateChanged(boolean recording);

   void onTrackingMapRecordingQualityChanged(int currentQuality, int remainingQuality);

   void onTrackingMapRecordingUpdate(RecognizedTarget target);

   void onTrackingMapRecordingCanceled();

   void onFinishedSavingTrackingMap(File trackingMap);

   void onErrorSavingTrackingMap(String message);
}
