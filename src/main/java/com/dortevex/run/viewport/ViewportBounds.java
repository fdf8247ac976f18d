package com.dortevex.run.viewport;

/**
 * Adds the hit box that obstacle hits are tested with: its top-left corner and its size.
 */
public interface ViewportBounds extends ViewTransform {

    float getHitBoxX();

    float getHitBoxY();

    float getHitBoxWidth();

    float getHitBoxHeight();
}
