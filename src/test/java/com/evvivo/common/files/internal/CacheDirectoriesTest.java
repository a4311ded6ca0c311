/*
 * Checks CacheDirectories on Robolectric. The tmp and core directories sit directly in the app
 * cache, and a session directory sits in tmp. Clearing the session removes nested content, and
 * clearing the tmp cache deletes tmp but keeps core.
 */
package com.evvivo.common.files.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheDirectoriesTest {

	@Test
	public void directoriesAreCreatedInTheCacheAndCleared() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File tmp = CacheDirectories.getTmpCacheDir(context);
		File core = CacheDirectories.getCoreCacheDir(context);
		CacheDirectories directories = new CacheDirectories(context);
		File session = directories.getSessionDir();

		assertTrue(tmp.isDirectory() && core.isDirectory() && session.isDirectory());
		assertEquals(context.getCacheDir(), tmp.getParentFile());
		assertEquals(context.getCacheDir(), core.getParentFile());
		assertEquals(tmp, session.getParentFile());

		// Creates a nested maps directory holding a file, so clearSession has to remove
		// directories recursively.
		assertTrue(new File(new File(session, "maps"), "map.bin").getParentFile().mkdirs());
		assertTrue(new File(session, "maps/map.bin").createNewFile());
		directories.clearSession();
		assertFalse(new File(session, "maps").exists());

		assertTrue(new File(tmp, "file").createNewFile());
		CacheDirectories.clearTmpCache(context);
		// The tmp directory itself is removed, not just emptied, while core stays.
		assertFalse(tmp.exists());
		assertTrue(core.exists());
	}
}
