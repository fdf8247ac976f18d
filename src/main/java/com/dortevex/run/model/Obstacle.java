/*
 * A falling obstacle with a fixed size and a kind name. enemy1 and enemy3 drift toward the runner
 * of the owning GameWorld; every other kind moves sideways at horizontalSpeed and bounces between
 * minX and maxX, and static kinds, whose speed is 0, only fall. GameWorld sets the bounds, x, y
 * and horizontal speed after construction and calls update with the scroll step. Collisions use
 * only the lower half of the box.
 */
package com.dortevex.run.model;

import com.dortevex.run.viewport.ViewportBounds;

public class Obstacle implements ViewportBounds {
    private float posX;
    private float posY;
    private float width;
    private float height;
    private int lane;
    /**
     * Multiplies the step in update, like the 3.0 of coins and gems, so obstacles fall with the
     * pickups.
     */
    private double fallSpeed = 3.0;
    private double horizontalSpeed;
    private double initialVelocity;
    private float minX;
    private float maxX;
    private String kind;
    /**
     * Read by enemy1 and enemy3 to follow the runner's x.
     */
    private GameWorld world;

    public Obstacle(float posX, float posY, float width, float height,
                    double horizontalSpeed, double initialVelocity, String kind, GameWorld world) {
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
        this.horizontalSpeed = horizontalSpeed;
        this.initialVelocity = initialVelocity;
        this.kind = kind;
        this.world = world;
    }

    public void update(double delta) {
        posY += fallSpeed * delta;
        // Bounce: when x passes a bound, it is clamped there and the direction flips; for example,
        // maxX 270, x 269, speed 2 and step 1 give x 270 and speed -2.
        if (!kind.equals("enemy1") && !kind.equals("enemy3")) {
            posX += horizontalSpeed * delta;
            if (posX > maxX) {
                posX = maxX;
                horizontalSpeed = -horizontalSpeed;
            }
            if (posX < minX) {
                posX = minX;
                horizontalSpeed = -horizontalSpeed;
            }
        } else {
            // These enemies steer towards the runner's horizontal position
            if (posX > world.getRunner().getPosX() + 3) {
                // These enemies move at half of the absolute horizontalSpeed, so the stored sign
                // does not matter, and the 3-unit dead zone keeps them from jittering across the
                // runner's x. For example, speed 1.2 and step 2.4 move them 1.44 per update.
                posX -= Math.abs(horizontalSpeed) / 2.0 * delta;
            } else if (posX < world.getRunner().getPosX() - 3) {
                posX += Math.abs(horizontalSpeed) / 2.0 * delta;
            }
            // Clamped without reversing, because the direction comes from the runner's position.
            // minX and maxX default to 0, so until setMinX and setMaxX are called, every update
            // pins x at 0.
            if (posX > maxX) {
                posX = maxX;
            }
            if (posX < minX) {
                posX = minX;
            }
        }
    }

    @Override
    public float getPosX() { return posX; }

    public void setPosX(float posX) { this.posX = posX; }

    public void setLane(int lane) { this.lane = lane; }

    @Override
    public float getPosY() { return posY; }

    public void setHorizontalSpeed(double horizontalSpeed) {
        this.horizontalSpeed = horizontalSpeed;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    @Override
    public float getWidth() {
        return width;
    }

    public void setMinX(float minX) {
        this.minX = minX;
    }

    @Override
    public float getHeight() {
        return height;
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    /**
     * The hit box is the lower half of the obstacle. For example, a brick at posY -64 gives a hit
     * box y of -32 and a hit box height of 32.
     */
    @Override
    public float getHitBoxX() {
        return this.posX;
    }

    @Override
    public float getHitBoxY() {
        return this.posY + height/2.0f;
    }

    @Override
    public float getHitBoxWidth() {
        return width;
    }

    @Override
    public float getHitBoxHeight() {
        return height/2.0f;
    }

    public double getHorizontalSpeed() {
        return this.horizontalSpeed;
    }

    public String getKind() {
        return this.kind;
    }
}
