/*
 * Tests the recording states that TrackingMapRecorderInternal reports. Each listener callback is
 * written into heard as a string, and saved maps are looked for as files in a fresh folder. The
 * first test records and saves two maps in a row. The second checks which start, stop and cancel
 * calls are expected to do nothing.
 */
package com.evvivo.common.tracking.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvivo.common.tracking.RecognizedTarget;
import com.evvivo.common.tracking.TrackingMapRecorder;
import com.evvivo.common.tracking.TrackingMapRecorderEventListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingMapRecorderInternalTest {

   /**
    * JUnit creates a new folder for each test and deletes it afterwards, so files from one test
    * never reach the other.
    */
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();
   private final List<String> heard = new ArrayList<>();
   private final TrackingMapRecorderEventListener listener = new TrackingMapRecorderEventListener() {
      @Override public void onTrackingMapRecordingStateChanged(boolean recording) { heard.add("recording " + recording); }
      @Override public void onTrackingMapRecordingQualityChanged(int current, int remaining) { heard.add("quality " + current + "/" + remaining); }
      @Override public void onTrackingMapRecordingUpdate(RecognizedTarget target) { heard.add("update"); }
      @Override public void onTrackingMapRecordingCanceled() { heard.add("canceled"); }
      @Override public void onFinishedSavingTrackingMap(File trackingMap) { heard.add("saved " + trackingMap.getName()); }
      @Override public void onErrorSavingTrackingMap(String message) { heard.add("error"); }
   };

   @Test
   public void recordsAndSavesOneMapAfterAnother() throws Exception {
      TrackingMapRecorderInternal recorder = new TrackingMapRecorderInternal(5, folder.getRoot().getPath());
      recorder.registerTrackingMapRecorderEventListener(listener);
      // The same object typed as the public interface, so these calls show the methods are
      // reachable through TrackingMapRecorder.
      TrackingMapRecorder api = recorder;

      api.startRecording();
      assertTrue(api.isRecording());
      recorder.trackingMapRecordingQualityChanged(40, 60);
      api.trackingMapRecordingDidUpdate(new RecognizedTarget());
      // first.map ends up in the folder root, so getTrackingMapStorageLocation is expected to
      // return the path given to the constructor.
      api.stopRecording(new File(api.getTrackingMapStorageLocation(), "first.map").getPath());
      assertFalse(api.isRecording());
      api.startRecording();
      api.stopRecording(new File(folder.getRoot(), "second.map").getPath());

      assertTrue(new File(folder.getRoot(), "first.map").isFile());
      assertTrue(new File(folder.getRoot(), "second.map").isFile());
      // Stopping reports recording false before saved, and the second recording, fed nothing,
      // gives no quality or update.
      assertEquals(List.of("recording true", "quality 40/60", "update", "recording false", "saved first.map",
            "recording true", "recording false", "saved second.map"), heard);
      recorder.destroyNative();
      assertEquals(0, recorder.getNativePtr());
   }

   @Test
   public void stopAndCancelActOnlyWhileRecording() {
      TrackingMapRecorderInternal recorder = new TrackingMapRecorderInternal(5, folder.getRoot().getPath());
      recorder.registerTrackingMapRecorderEventListener(listener);

      // Neither cancel nor stop is expected to report anything before recording starts, and stop
      // writes no file.
      recorder.cancelRecording();
      recorder.stopRecording(new File(folder.getRoot(), "none.map").getPath());
      recorder.startRecording();
      // A start while already recording is expected to report nothing more.
      recorder.startRecording();
      // Cancel reports recording false and then canceled, and saves nothing.
      recorder.cancelRecording();
      recorder.startRecording();
      // Saving into a subfolder that does not exist is expected to report error after recording
      // false.
      recorder.stopRecording(new File(folder.getRoot(), "missing/failed.map").getPath());
      recorder.startRecording();
      recorder.stopRecording(new File(folder.getRoot(), "after.map").getPath());

      assertFalse(new File(folder.getRoot(), "none.map").exists());
      assertEquals(List.of("recording true", "recording false", "canceled", "recording true", "recording false", "error",
            "recording true", "recording false", "saved after.map"), heard);
   }
}
