package com.evvivo.common.files.internal;

import android.content.Context;

import java.io.File;

/**
 * Helper class for easier cache dir creation and management.
 */
public class CacheDirectories {

	private static final String TMP_CACHE_DIR = "sdk-tmp-cache";
	private static final String CORE_CACHE_DIR = "sdk-core-cache";

	private final Context context;
	private final String sessionName;

	/**
	 * Deletes the base tmp cache directory of the SDK including all of its content.
	 *
	 * @param appContext The {@link Context} which is used to find the cache directory. This could also be the application
	 *                   context.
	 */
	public static void clearTmpCache(final Context appContext) {
		// The directory is created first if it is missing. If that fails, the returned app cache
		// directory is what gets deleted.
		final File tmpCacheDir = getOrCreateDir(appContext, appContext.getCacheDir(), TMP_CACHE_DIR);

		//remove the directory with all its content
		deleteRecursively(tmpCacheDir);
	}

	/**
	 * Constructor to be used to manage the session cache directory.
	 *
	 * @param appContext The {@link Context} which is used to find the cache directory. This could also be the application
	 *                   context.
	 */
	public CacheDirectories(final Context appContext) {
		this.context = appContext;
		// The session name is the creation time in milliseconds, so instances created in the same
		// millisecond share a directory.
		this.sessionName = String.valueOf(System.currentTimeMillis());
	}

	public static File getTmpCacheDir(final Context appContext) {
		return getOrCreateDir(appContext, appContext.getCacheDir(), TMP_CACHE_DIR);
	}

	/**
	 * Returns the existing or newly created directory. If it cannot be created, the app cache
	 * directory itself is returned.
	 */
	private static File getOrCreateDir(final Context appContext, final File dir, final String directoryName) {
		try {
			final File targetDir = new File(dir, directoryName);
			if (!targetDir.exists()) {
				if (!targetDir.mkdirs()) {
					throw new Exception("Cache directory could not be created.");
				}
			}
			return targetDir;
		} catch (final Exception e) {
			return appContext.getCacheDir();
		}
	}

	/**
	 * Children are deleted before their directory, because File.delete() does not remove a
	 * non-empty directory.
	 */
	private static void deleteRecursively(final File f) {
		if (f.isDirectory()) {
			for (final File child : f.listFiles()) {
				deleteRecursively(child);
			}
		}
		f.delete();
	}

	public static File getCoreCacheDir(final Context appContext) {
		return getOrCreateDir(appContext, appContext.getCacheDir(), CORE_CACHE_DIR);
	}

	/**
	 * @return The session cache dir for the SDK. If it does not exist or can not be created the app's cache dir will be
	 * returned.
	 */
	public File getSessionDir() {
		// The session directory lives inside the tmp cache directory, so clearTmpCache also
		// removes it.
		return getOrCreateDir(context, getTmpCacheDir(context), sessionName);
	}

	public void clearSession() {
		deleteRecursively(getSessionDir());
	}
}
