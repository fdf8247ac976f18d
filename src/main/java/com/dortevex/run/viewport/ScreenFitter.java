/*
 * Maps screen pixels to game coordinates under one uniform scale that fits the whole game area on
 * screen, centred with equal margins on the side that has room to spare. For an 800x480 game on a
 * 1920x1080 screen, the ratios are 2.4 and 2.25, so the scale is 2.25. offsetX is (1920-1800)/2 =
 * 60 and offsetY is 0, so toGameX(960) = 400.
 */
package com.dortevex.run.viewport;

public class ScreenFitter {

    private float scaleX;
    private float scaleY;
    private float offsetX;
    private float offsetY;

    public ScreenFitter(int gameWidth, int gameHeight, int screenWidth, int screenHeight) {
        float ratioX = (screenWidth * 1f) / gameWidth;
        float ratioY = (screenHeight * 1f) / gameHeight;
        float ratio = Math.min(ratioX, ratioY);

        scaleX = ratio;
        scaleY = ratio;

        offsetX = (screenWidth - gameWidth * scaleX) / 2;
        offsetY = (screenHeight - gameHeight * scaleY) / 2;
    }

    public float toGameX(float screenX) {
        return (screenX - offsetX) / scaleX;
    }

    public float toGameY(float screenY) {
        return (screenY - offsetY) / scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
