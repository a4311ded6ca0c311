/*
 * Tests two rendering internals under Robolectric. RenderDispatcher is expected to pass each
 * surface and lifecycle event first to a NativeRenderer, whose native methods ShadowNativeRenderer
 * replaces with recorders, and then to each extension in the order added. RecordingExtension
 * writes every call into calls so that order can be asserted. RenderTimer is expected to call
 * requestRender on a view at a set rate until it is stopped.
 */
package com.evvivo.common.rendering.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Surface;

import com.evvivo.common.rendering.RenderExtension;
import com.evvivo.common.rendering.RenderSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class RenderDispatcherTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> calls = new ArrayList<>();

	private class RecordingExtension implements RenderExtension {
		private final String name;

		RecordingExtension(String name) {
			this.name = name;
		}

		@Override public void onSurfaceCreated(GL10 gl, EGLConfig config) { calls.add(name + " created"); }
		@Override public void onSurfaceChanged(GL10 gl, int width, int height) { calls.add(name + " changed " + width + "x" + height); }
		@Override public void onDrawFrame(GL10 gl) { calls.add(name + " draw"); }
		@Override public void onPause() { calls.add(name + " pause"); }
		@Override public void onResume() { calls.add(name + " resume"); }
	}

	@Test
	public void surfaceEventsReachTheNativeRendererAndEachExtension() {
		NativeRenderer renderer = new NativeRenderer(77);
		// The shadow behind this renderer; its fields show what reached the native methods.
		ShadowNativeRenderer nativeSide = Shadow.extract(renderer);
		RenderDispatcher dispatcher = new RenderDispatcher(renderer, new RecordingExtension("first"), activity);
		RecordingExtension second = new RecordingExtension("second");
		dispatcher.addExtension(second);
		// A null extension is expected to be skipped without throwing, and calls holds entries
		// only for first and second.
		dispatcher.addExtension(null);

		dispatcher.onSurfaceCreated(null, null);
		dispatcher.onSurfaceChanged(null, 640, 480);
		dispatcher.onResume();
		dispatcher.onDrawFrame(null);
		dispatcher.removeExtension(second);
		// With second removed only first draws, while framesDrawn on the native side still reaches
		// 2.
		dispatcher.onDrawFrame(null);
		// Goes to the renderer directly, not through the dispatcher, and replaces the orientation
		// stored by onSurfaceChanged.
		renderer.onOrientationChanged(Surface.ROTATION_270);

		assertEquals(77, nativeSide.rendererInterface);
		assertEquals(1, nativeSide.surfacesCreated);
		assertEquals(640, nativeSide.width);
		assertEquals(2, nativeSide.framesDrawn);
		assertTrue(nativeSide.resumed && dispatcher.resumed);
		assertEquals(Surface.ROTATION_270, nativeSide.orientation);
		dispatcher.onPause();
		assertFalse(nativeSide.resumed || dispatcher.resumed);
		assertEquals(List.of("first created", "second created", "first changed 640x480", "second changed 640x480",
			"first resume", "second resume", "first draw", "second draw", "first draw", "first pause"), calls);
		// The shadow's createNative gives a non-zero pointer, and destroy is expected to reach
		// destroyNative, which sets it to 0.
		assertTrue(renderer.getNativePtr() != 0);
		dispatcher.destroy();
		assertEquals(0, renderer.getNativePtr());
	}

	@Test
	public void theTimerRequestsFramesAtItsRateUntilStopped() throws Exception {
		CountDownLatch frames = new CountDownLatch(5);
		RenderSurfaceView view = new RenderSurfaceView(activity) {
			@Override
			public void requestRender() {
				frames.countDown();
			}
		};
		RenderTimer timer = new RenderTimer(view, 50);
		long start = System.nanoTime();
		timer.startRendering();
		assertTrue(frames.await(2, TimeUnit.SECONDS));
		long elapsedMillis = (System.nanoTime() - start) / 1000000;
		timer.stopRendering();

		// At 50 per second the calls are 20 ms apart, so five calls span at least 80 ms from the
		// first; the check allows 75.
		assertTrue("five frames at 50 per second took " + elapsedMillis + " ms", elapsedMillis >= 75);
	}
}
