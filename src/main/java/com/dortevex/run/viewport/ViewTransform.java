package com.dortevex.run.viewport;

/**
 * An object of the game world: the top-left corner of its position and its size, in world units.
 */
public interface ViewTransform {

    float getPosX();

    float getPosY();

    float getWidth();

    float getHeight();
}
