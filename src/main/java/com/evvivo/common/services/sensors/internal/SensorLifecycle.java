/*
 * The lifecycle steps that a sensor component goes through, from preparing to clearing.
 */
package com.evvivo.common.services.sensors.internal;

interface SensorLifecycle {

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    void clear();
}
