/*
 * A falling 24 by 24 powerup of a given PowerupType; GameWorld spawns it, moves it down with
 * update and applies its type when the runner's center comes within 27 units of it.
 */
package com.dortevex.run.model;

import com.dortevex.run.viewport.ViewTransform;

public class Powerup implements ViewTransform {
    private float posX, posY;
    private double speed = 3.0;
    private PowerupType type;

    public Powerup(PowerupType type, float posX, float posY) {
        this.type = type;
        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Falls by 3.0 times the step, matching coins and gems.
     */
    public void update(double delta) {
        posY += speed * delta;
    }

    @Override
    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    @Override
    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    @Override
    public float getWidth() {
        return 24.0f;
    }

    @Override
    public float getHeight() {
        return 24.0f;
    }

    public PowerupType getType() {
        return type;
    }
}
