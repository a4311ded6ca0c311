package com.evvivo.common.jni.internal;

/**
 * A Java object with a native counterpart, whose pointer is kept in its nativePtr field.
 */
public interface NativeBinding {

	void createNative();

	void destroyNative();

	long getNativePtr();
}
