package com.evvivo.common.tracking;

/**
 * A target the engine has recognized in the camera image.
 */
public class RecognizedTarget {
}
