package com.evvivo.common.services.internal;

import com.evvivo.common.PlatformService;

/**
 * Creates the service registered under a name; returns null for an unknown name.
 */
public interface ServiceFactory {

    PlatformService create(String name);
}
