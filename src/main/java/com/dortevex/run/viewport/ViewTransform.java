package com.dortevex.run.viewport;

/**
 * Per-axis scale and offset; X and Y are read separately, so implementations may scale the axes
 * unevenly.
 */
public interface ViewTransform {

    float getScaleX();

    float getScaleY();

    float getOffsetX();

    float getOffsetY();
}
