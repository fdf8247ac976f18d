package com.dortevex.run.viewport;

/**
 * Adds minimum and maximum X and Y limits to the scale and offset inherited from ViewTransform.
 */
public interface ViewportBounds extends ViewTransform {

    float getMinX();

    float getMinY();

    float getMaxX();

    float getMaxY();
}
