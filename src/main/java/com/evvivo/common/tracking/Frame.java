package com.evvivo.common.tracking;

/**
 * A camera frame handed to plugins.
 */
public class Frame {
}
