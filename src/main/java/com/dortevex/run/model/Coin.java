/*
 * A falling coin pickup whose type sets both its value and its size; GameWorld creates it above
 * the screen and moves it down each frame through update.
 */
package com.dortevex.run.model;

import com.dortevex.run.viewport.ViewTransform;

public class Coin implements ViewTransform {
    private float posX, posY;
    private double speed = 3.0;
    private CoinType type;

    public Coin(CoinType type) {
        this.type = type;
    }

    /**
     * Screen y grows downward, so a positive step moves the coin down; for example, a step of 0.8
     * moves it 3.0 * 0.8 = 2.4 units.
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
        // Premium coins are drawn 20% larger. The int cast truncates the result, so the sizes
        // are 24 and 30 instead of 20 and 25.
        return type.isPremium() ? (int) (20 * 1.2) : 20;
    }

    @Override
    public float getHeight() {
        return type.isPremium() ? (int) (25 * 1.2) : 25;
    }

    public CoinType getType() {
        return type;
    }
}
