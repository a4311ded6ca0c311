/*
 * Smoothing whose weight grows with the jump: factor = |input − output| / alpha, and at 1 or more
 * the input is taken outright. With alpha 25, output 0 and input 5 give factor 0.2, so output
 * becomes 1. Output must be at least as long as input.
 */
package com.evvivo.common.services.sensors.internal;

public class AlphaSmoothingFilter {

    private final int alpha;

    public AlphaSmoothingFilter(int alphaValue) {
        if (alphaValue < 1 || alphaValue > 360) {
            throw new IllegalArgumentException("Alpha need to be between 1 and 360");
        }

        alpha = alphaValue;
    }

    public void smooth(float[] input, float[] output) {
        for (int i = 0; i < input.length; i++) {
            float factor = Math.abs(input[i] - output[i])
                    / alpha;

            if (factor >= 1.0f) {
                output[i] =  input[i];
            } else {
                output[i] =  factor * input[i] + (1.0f - factor) * output[i];
            }
        }
    }

}
