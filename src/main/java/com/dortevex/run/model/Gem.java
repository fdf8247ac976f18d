/*
 * A falling 20 by 20 gem pickup; GameWorld spawns it above the screen, moves it down through
 * update and removes it once the runner reaches it.
 */
package com.dortevex.run.model;

import com.dortevex.run.viewport.ViewTransform;

public class Gem implements ViewTransform {
    private float posX, posY;
    private double speed = 3.0;

    public Gem(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Moves down by 3.0 times the step; for example, a step of 0.8 moves it 2.4.
     */
    public void update(double delta) {
        this.posY += this.speed * delta;
    }

    @Override
    public float getPosX() {
        return this.posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    @Override
    public float getPosY() {
        return this.posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    // Both are 20
    @Override
    public float getWidth() {
        return 20.0f;
    }

    @Override
    public float getHeight() {
        return 20.0f;
    }
}
