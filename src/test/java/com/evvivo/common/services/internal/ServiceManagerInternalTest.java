/*
 * Drives ServiceManagerInternal by service name through init, start, stop and teardown. The
 * factory lambda builds a SensorService for DEVICE_MOTION and returns null for any other name. The
 * second test uses that null to check that an unknown name gives 0 or false and that stop and
 * teardown do not throw.
 */
package com.evvivo.common.services.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvivo.common.PlatformService;
import com.evvivo.common.jni.internal.NativeBinding;
import com.evvivo.common.services.sensors.internal.SensorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerInternalTest {

    private final ServiceManagerInternal manager = new ServiceManagerInternal(
            name -> SensorService.DEVICE_MOTION.equals(name) ? new SensorService(RuntimeEnvironment.getApplication(), null) : null);

    @Test
    public void servicesRunByName() {
        assertTrue(manager.initService(SensorService.DEVICE_MOTION, 1) != 0);
        PlatformService service = manager.getService(SensorService.DEVICE_MOTION);
        // Read by reflection before teardown, because afterwards getService returns null and the
        // binding could no longer be reached.
        NativeBinding nativeSide = ReflectionHelpers.getField(service, "motionInterface");

        assertTrue(manager.startService(SensorService.DEVICE_MOTION));
        // A second start of a running service is expected to return false.
        assertFalse(manager.startService(SensorService.DEVICE_MOTION));
        manager.stopService(SensorService.DEVICE_MOTION);
        assertFalse(service.isStarted());
        manager.teardownService(SensorService.DEVICE_MOTION);

        assertNull(manager.getService(SensorService.DEVICE_MOTION));
        assertEquals(0, nativeSide.getNativePtr());
    }

    @Test
    public void anUnknownNameHasNoService() {
        assertEquals(0, manager.initService("unknown", 1));
        assertFalse(manager.startService("unknown"));
        manager.stopService("unknown");
        manager.teardownService("unknown");
    }
}
