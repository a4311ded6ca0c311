package com.evvivo.common;

/**
 * A platform service that the native engine asks for by name through ServiceManagerInternal.
 */
public interface PlatformService {

    enum State { STARTED, STOPPED }

    /**
     * Returns the pointer of the service's native counterpart.
     */
    long initialize(long nativePtr);

    boolean start();

    boolean isStarted();

    void stop();

    void teardown();
}
