package com.dortevex.run.model;

import android.media.MediaPlayer;

import com.dortevex.run.viewport.ViewportBounds;

public class Runner implements ViewportBounds {
    private float posX = 0.0f;
    private float posY = 335.0f;
    private double speed = 0.0d;
    private double acceleration = 0.0d;
    private float hitOffsetX;
    private float hitOffsetY;
    private boolean hit = false;
    private double distance;
    private float maxX;

    /**
     * The listener starts playback as soon as the player is prepared.
     */
    MediaPlayer.OnPreparedListener preparedListener = new RunnerPreparedListener(this);

    /**
     * The hit flag is cleared on every update. The x position is clamped to [0, maxX], and hitting
     * either edge also zeroes speed, so the runner stays there until setSpeed is called. Until
     * setMaxX is called, maxX is 0.
     */
    public void update(double delta) {
        this.hit = false;
        this.posX += this.speed * delta;
        if (this.posX < 0.0f) {
            this.posX = 0.0f;
            this.speed = 0.0d;
        }
        if (this.posX > this.maxX) {
            this.posX = this.maxX;
            this.speed = 0.0d;
        }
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

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setAcceleration(double acceleration) {
        this.acceleration = acceleration;
    }

    /**
     * Called with each accelerometer reading: the sideways speed becomes amount times
     * acceleration, so a level phone stops the runner and a stronger tilt moves it faster.
     */
    public void steer(double amount) {
        this.speed = amount * this.acceleration;
    }

    public void setHitOffsetX(float h) {
        this.hitOffsetX = h;
    }

    public void setHitOffsetY(float h) {
        this.hitOffsetY = h;
    }

    public void setDistance(double d) {
        this.distance = d;
    }

    public void setMaxX(float maxX) {
        this.maxX = maxX;
    }

    @Override
    public float getWidth() {
        return 30.0f;
    }

    @Override
    public float getHeight() {
        return 50.0f;
    }

    /**
     * The hit box starts a quarter of the width and half of the height in from the position, and
     * is half as wide and high (15 by 25). For example, posX 100 gives a hit box x of 107.5.
     */
    @Override
    public float getHitBoxX() {
        return this.posX + getWidth()/4.0f;
    }

    @Override
    public float getHitBoxY() {
        return this.posY + getHeight()/2.0f;
    }

    @Override
    public float getHitBoxWidth() {
        return getWidth()/2.0f;
    }

    @Override
    public float getHitBoxHeight() {
        return getHeight()/2.0f;
    }
}
