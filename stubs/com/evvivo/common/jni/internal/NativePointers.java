package com.evvivo.common.jni.internal;

import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the stand-in for the native engine: what its createNative and destroyNative do to a
 * NativeBinding's nativePtr field.
 */
public final class NativePointers {

	private NativePointers() {
	}

	/**
	 * Gives the object a non-zero pointer of its own.
	 */
	public static void create(final NativeBinding binding) {
		ReflectionHelpers.setField(binding, "nativePtr", 1L + Integer.toUnsignedLong(System.identityHashCode(binding)));
	}

	public static void destroy(final NativeBinding binding) {
		ReflectionHelpers.setField(binding, "nativePtr", 0L);
	}
}
