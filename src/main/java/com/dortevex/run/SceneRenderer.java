/*
 * Paints one frame of the game world onto a Canvas: a scrolling tiled ground, then coins, gems,
 * powerups, obstacles and the runner with its shield ball and boost flame, each layer over the
 * ones before. Every draw goes through drawSprite, drawLabel or drawBox, which map world
 * coordinates to screen pixels with the ScreenFitter's scale and offset. drawScene reads positions
 * and timers from the shared GameWorld and keeps the runner's pose and the distance of its last
 * change across calls, so it must run once per frame for the runner to animate. Moving enemies
 * animate from the wall clock instead.
 */
package com.dortevex.run;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dortevex.run.model.Coin;
import com.dortevex.run.model.CoinType;
import com.dortevex.run.model.Gem;
import com.dortevex.run.model.GameWorld;
import com.dortevex.run.model.Obstacle;
import com.dortevex.run.model.Powerup;
import com.dortevex.run.model.PowerupType;
import com.dortevex.run.model.Runner;
import com.dortevex.run.viewport.ScreenFitter;

/**
 * Draws the game objects.
 */
public class SceneRenderer {

    private BitmapCache assets;
    private ScreenFitter viewport;
    private GameWorld gameState;
    private Paint shadowPaint;
    /**
     * Runner pose 0 to 3; drawScene advances it whenever the distance has grown by more than 5
     * since lastDistanceStep.
     */
    private int frameIndex = 0;
    private double lastDistanceStep = 0;

    public SceneRenderer(Resources resources, GameWorld gameState, ScreenFitter viewport) {
        this.gameState = gameState;
        this.viewport = viewport;
        // Sprites are fetched once here and reused for every frame.
        assets = DangerRunApplication.getSprites(resources, viewport);
        shadowPaint = new Paint();
        // 128 of 255 makes anything drawn with this paint about half transparent; drawScene uses
        // it for the shield ball and the flame.
        shadowPaint.setAlpha(128);
    }

    /**
     * Does nothing for a null canvas or sprite, so an unset asset is skipped rather than failing.
     * x and y are the sprite's top-left corner in world units.
     */
    public void drawSprite(Canvas canvas, Bitmap sprite, float x, float y, Paint paint, boolean isJittering) {
        if (canvas == null || sprite == null) {
            return;
        }
        // The shake is added in world units before scaling and follows the clock, not the frame: t
        // is the millisecond within the current second, so at t = 0 there is no shift, and x moves
        // up to 1 unit and y up to 1.5 units either way.
        if (isJittering) {
            final float amplitude = 1;
            final double frequency = 0.075;
            final float vibeAmplitude = 1.5f;
            int t = (int)(System.currentTimeMillis() % 1000);
            float shiftX = (float)Math.sin(0.05 * t) * amplitude;
            float shiftY = (float)Math.sin(frequency * t) * vibeAmplitude;
            x += shiftX;
            y += shiftY;
        }
        // World to screen: a world x of 100 with scale 2 and offset 40 lands at pixel 240.
        canvas.drawBitmap(sprite,
                x * viewport.getScaleX() + viewport.getOffsetX(),
                y * viewport.getScaleY() + viewport.getOffsetY(), paint);
    }

    /**
     * Places the text's anchor with the same mapping as drawSprite; the paint decides alignment
     * and size.
     */
    public void drawLabel(Canvas canvas, String text, float x, float y, Paint paint) {
        if (canvas != null) {
            canvas.drawText(text,
                    x * viewport.getScaleX() + viewport.getOffsetX(),
                    y * viewport.getScaleY() + viewport.getOffsetY(), paint);
        }
    }

    /**
     * Maps both corners, so the rectangle scales with the world: minX 10 and maxX 20 at scale 2
     * become 20 px apart.
     */
    public void drawBox(Canvas canvas, float minX, float minY, float maxX, float maxY, Paint paint) {
        if (canvas == null) return;
        canvas.drawRect(minX * viewport.getScaleX() + viewport.getOffsetX(),
                minY * viewport.getScaleY() + viewport.getOffsetY(),
                maxX * viewport.getScaleX() + viewport.getOffsetX(),
                maxY * viewport.getScaleY() + viewport.getOffsetY(), paint);
    }

    /**
     * y here is a distance along the background, not a screen row.
     */
    private Bitmap getGroundTile(float y) {
        // A cycle 27000 long: three textures, with short transition tiles between them
        float current = y % 27000;
        // Java's remainder keeps the sign, so a negative y stays negative and falls in this first
        // range. Examples: 9500 gives sandTexture, 17950 gives sandStone.
        if (current < 8900) {
            return assets.grassTexture;
        } else if (current < 9000) {
            return assets.grassStone;
        } else if (current < 17900) {
            return assets.sandTexture;
        } else if (current < 18000) {
            return assets.sandStone;
        } else if (current < 26900) {
            return assets.groundTexture;
        } else {
            return assets.sandGrass;
        }
    }

    public void drawScene(Canvas canvas) {

        if (canvas == null || gameState == null || viewport == null) {
            return;
        }

        // The ground scrolls three times as fast as the distance counter.
        float backgroundPosition = (float)gameState.getDistance() * 3.0F;
        float x = 0;
        // Rows start up to one screen height above the top and step down, so they fill the screen
        // while shifting with distance: distance 1000 gives position 3000, and with a screen
        // height of 800 the first row is at 3000 % 800 - 800 = -200.
        float y = (backgroundPosition % gameState.getScreenHeight()) - gameState.getScreenHeight();
        // With the boost timer above 2000, every sprite drawn this frame shakes.
        boolean isJittering = gameState.getBoostTimer() > 2000;
        // Rows are 100 apart and columns 99 apart. Each tile is picked by backgroundPosition - y,
        // so rows higher on screen read further along the 27000 cycle and new textures enter from
        // the top.
        for (; y < gameState.getScreenHeight(); y += 100)
            for (x = 0; x < gameState.getScreenWidth(); x += 99)
                drawSprite(canvas, getGroundTile(backgroundPosition - y), x, y, null, isJittering);
        Bitmap sprite = null;
        // Each of the 12 coin types maps to its own size and colour sprite.
        for (Coin coin : gameState.getCoins()) {
            if (coin.getType() == CoinType.COIN_TYPE_1) {
                sprite = assets.smallGoldCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_2) {
                sprite = assets.smallRedCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_3) {
                sprite = assets.smallPurpleCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_4) {
                sprite = assets.smallBlueCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_5) {
                sprite = assets.smallTurquoiseCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_6) {
                sprite = assets.smallGreenCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_7) {
                sprite = assets.largeGoldCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_8) {
                sprite = assets.largeRedCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_9) {
                sprite = assets.largePurpleCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_10) {
                sprite = assets.largeBlueCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_11) {
                sprite = assets.largeTurquoiseCoin;
            } else if (coin.getType() == CoinType.COIN_TYPE_12) {
                sprite = assets.largeGreenCoin;
            }
            drawSprite(canvas, sprite, coin.getPosX(), coin.getPosY(), null, isJittering);
        }
        for (Gem gem : gameState.getGems()) {
            drawSprite(canvas, assets.gem,  gem.getPosX(), gem.getPosY(), null, isJittering);
        }
        for (Powerup powerup : gameState.getPowerups()) {
            if (powerup.getType() == PowerupType.COIN_MAGNET) {
                drawSprite(canvas, assets.magnet,  powerup.getPosX(), powerup.getPosY(), null, isJittering);
            } else if (powerup.getType() == PowerupType.BOOST) {
                drawSprite(canvas, assets.energy,  powerup.getPosX(), powerup.getPosY(), null, isJittering);
            } else if (powerup.getType() == PowerupType.COIN_TORRENT) {
                drawSprite(canvas, assets.star,  powerup.getPosX(), powerup.getPosY(), null, isJittering);
            } else if (powerup.getType() == PowerupType.SHIELD) {
                drawSprite(canvas, assets.shield, powerup.getPosX(), powerup.getPosY(), null, isJittering);
            }
        }
        for (Obstacle obstacle : gameState.getObstacles()) {
            // Obstacles with no horizontal speed are scenery picked by kind, with a fallback
            // sprite for unknown kinds; moving ones are enemies animated by time.
            if (obstacle.getHorizontalSpeed() == 0) {
                if (obstacle.getKind().equals("brick")) {
                    drawSprite(canvas, assets.tree, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                } else if (obstacle.getKind().equals("wall")) {
                    drawSprite(canvas, assets.wall, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                } else if (obstacle.getKind().equals("stone")) {
                    drawSprite(canvas, assets.stone, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                } else if (obstacle.getKind().equals("cactus")) {
                    drawSprite(canvas, assets.cactus, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                } else {
                    drawSprite(canvas, assets.defaultObstacle, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                }
            } else {
                if (obstacle.getKind().equals("enemy1")) {
                    // Two frames, each shown for 500 ms.
                    if (System.currentTimeMillis() / 500 % 2 == 0) {
                        drawSprite(canvas, assets.enemy1Frame1, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                    } else {
                        drawSprite(canvas, assets.enemy1Frame2, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                    }
                } else if (obstacle.getKind().equals("enemy3")) {
                    // Four 250 ms steps show frames 1, 2, 3, 2, so the animation swings back and
                    // forth once a second.
                    if (System.currentTimeMillis() / 250 % 4 == 0) {
                        drawSprite(canvas, assets.enemy3Frame1, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                    } else if (System.currentTimeMillis() / 250 % 4 == 2) {
                        drawSprite(canvas, assets.enemy3Frame3, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                    } else {
                        drawSprite(canvas, assets.enemy3Frame2, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                    }
                } else {
                    // Any other moving kind uses the enemy2 frames, cycling 1, 2, 3 every 750 ms.
                    if (System.currentTimeMillis() / 250 % 3 == 0) {
                        drawSprite(canvas, assets.enemy2Frame1, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                    } else if (System.currentTimeMillis() / 250 % 3 == 1) {
                        drawSprite(canvas, assets.enemy2Frame2, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                    } else {
                        drawSprite(canvas, assets.enemy2Frame3, obstacle.getPosX(), obstacle.getPosY(),null, isJittering);
                    }
                }
            }
        }

        Runner runner = gameState.getRunner();
        // frameIndex only takes 0 to 3, so one of these branches draws the runner.
        if (frameIndex == 0) { // 1st frame
            drawSprite(canvas, assets.player1, runner.getPosX(), runner.getPosY(), null, isJittering);
        } else if (frameIndex == 1) { // 2nd frame
            drawSprite(canvas, assets.player2, runner.getPosX(), runner.getPosY(), null, isJittering);
        } else if (frameIndex == 2) { // 3rd frame
            drawSprite(canvas, assets.player3, runner.getPosX(), runner.getPosY(), null, isJittering);
        } else if (frameIndex == 3) { // 4th frame
            drawSprite(canvas, assets.player4, runner.getPosX(), runner.getPosY(), null, isJittering);
        }
        // Centers a 64-unit ball on the runner. A 48-unit runner gives a shift of 8 up and left.
        float deltaX = (64f - runner.getWidth()) / 2f;
        float deltaY = (64f - runner.getHeight()) / 2f;
        float drawX = runner.getPosX() - deltaX;
        float drawY = runner.getPosY() - deltaY;
        Bitmap ball = null;
        // Boost above 2000 always shows the red ball. With boost between 0 and 2000, frames 0 and
        // 1 show red, and frames 2 and 3 show the plain shield ball only if the shield timer is
        // above 2000, otherwise nothing, so red blinks as boost ends. With no boost, a shield
        // above 2000 shows steadily, and one at or below 2000 shows only on frames 0 and 1, so it
        // blinks.
        if (gameState.getBoostTimer() > 2000) {
            ball = assets.shieldBallRed;
        } else if (gameState.getBoostTimer() > 0) {
            if (gameState.getShieldTimer() > 2000) {
                if (frameIndex > 1) {
                    ball = assets.shieldBall;
                } else {
                    ball = assets.shieldBallRed;
                }
            } else if (gameState.getShieldTimer() > 0) {
                if (frameIndex > 1) {
                    ball = null;
                } else {
                    ball = assets.shieldBallRed;
                }
            } else {
                if (frameIndex > 1) {
                    ball = null;
                } else {
                    ball = assets.shieldBallRed;
                }
            }
        } else {
            if (gameState.getShieldTimer() > 2000) {
                ball = assets.shieldBall;
            } else if (gameState.getShieldTimer() > 0) {
                if (frameIndex > 1) {
                    ball = null;
                } else {
                    ball = assets.shieldBall;
                }
            } else{
                ball = null;
            }
        }
        if(ball != null) {
            drawSprite(canvas, ball, drawX, drawY, shadowPaint, isJittering);
        }
        // Centers the 32-unit flame under the runner: a 48-wide runner gives deltaX -8, so the
        // flame starts 8 right of the runner's x. Its top sits half the runner's width below the
        // runner's top, 24 units for width 48.
        deltaX = (32f - runner.getWidth()) / 2f;
        drawX = runner.getPosX() - deltaX;
        drawY = runner.getPosY() + runner.getWidth() / 2f;
        if (gameState.getBoostTimer() > 0)  {
            drawSprite(canvas, assets.fire, drawX, drawY, shadowPaint, isJittering);
        }

        double runnerDistance = gameState.getDistance();
        // The pose advances by distance, not time, so the runner stops animating when progress
        // stops. Example: last step at 100, distance 105.5 moves to the next pose and records
        // 105.5; after pose 3 it wraps to 0. This runs after drawing, so the new pose shows on the
        // next frame.
        if (runnerDistance - lastDistanceStep > 5) {
            frameIndex++;
            if (frameIndex == 4) {
                frameIndex = 0;
            }
            lastDistanceStep = runnerDistance;
        }
    }
}
