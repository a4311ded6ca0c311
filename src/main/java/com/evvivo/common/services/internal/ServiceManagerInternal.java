/*
 * Keeps a name-to-service map and drives each service's lifecycle by name: initService creates one
 * through the factory and initializes it, start and stop act only when the entry exists and its
 * started state calls for it, and teardown removes it. Names with no entry are ignored or give
 * null, false or 0.
 */
package com.evvivo.common.services.internal;

import com.evvivo.common.PlatformService;

import java.util.HashMap;
import java.util.Map;

public class ServiceManagerInternal {

    private final ServiceFactory factory;

    private Map<String, PlatformService> services = new HashMap<>();

    public ServiceManagerInternal(ServiceFactory serviceFactory) {
        factory = serviceFactory;
    }

    public PlatformService getService(String name) {
        return services.get(name);
    }

    public long initService(String name, long handle) {
        // A second init under the same name replaces the map entry, and the earlier instance gets
        // no teardown here.
        services.put(name, factory.create(name));
        PlatformService service = services.get(name);

        if (service != null) {
            return service.initialize(handle);
        }

        return 0;
    }

    public boolean startService(String name) {
        PlatformService service = services.get(name);

        return service != null && !service.isStarted() && service.start();
    }

    public void stopService(String name) {
        PlatformService service = services.get(name);

        if (service != null && service.isStarted()) {
            service.stop();
        }
    }

    /**
     * A registered service is torn down and removed from the map, started or stopped.
     */
    public void teardownService(String name) {
        PlatformService service = services.get(name);

        if (service != null) {
            service.teardown();
            services.remove(name);
        }
    }
}
