/*
 * Unit tests for GameWorld, Obstacle and Runner that step the game one frame at a time. frame()
 * moves the last update time 20 ms back and then calls update(), so each call covers about one
 * frame without waiting. Tests put coins, gems, powerups and obstacles straight into the world's
 * lists near the runner's start. They then check counters, timers, flags and positions after one
 * or two frames.
 */
package com.dortevex.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevex.run.model.Coin;
import com.dortevex.run.model.CoinType;
import com.dortevex.run.model.GameWorld;
import com.dortevex.run.model.Gem;
import com.dortevex.run.model.Obstacle;
import com.dortevex.run.model.Powerup;
import com.dortevex.run.model.PowerupType;
import com.dortevex.run.model.Runner;

import org.junit.Test;

/** The runner stands at its start, (0, 335), and each frame is 20 ms. */
public class GameWorldTest {

    /**
     * Every test builds a 311 by 395 world, and only the extra lives change between tests. The
     * timer values asserted below follow from the levels passed here.
     */
    private static GameWorld world(int extraLives) {
        // Magnet level 3, boost 2, coin torrent 4, shield 5.
        return new GameWorld(311, 395, 3, 2, 4, 5, 1, 1, extraLives);
    }

    private static void frame(GameWorld world) {
        // Backdating the last update time makes update() see one frame of elapsed time at once
        // instead of almost none.
        world.setLastUpdateTime(System.currentTimeMillis() - 20);
        world.update();
    }

    private static Coin coin(CoinType type, float x, float y) {
        Coin coin = new Coin(type);
        coin.setPosX(x);
        coin.setPosY(y);
        return coin;
    }

    private static void hit(GameWorld world) {
        // A 48 by 32 stone placed exactly on the runner's start, so it overlaps the runner in the
        // next frame. 263 is the world width 311 minus the stone's width 48.
        Obstacle stone = new Obstacle(0, 335, 48f, 32f, 0, 0, "stone", world);
        stone.setMaxX(263);
        world.getObstacles().add(stone);
    }

    @Test
    public void coinsAndGemsOnTheRunnerAreCollectedAndFlaggedForOneFrame() {
        GameWorld world = world(0);
        // A COIN_TYPE_5 coin adds 5 to the coin count. The gem at (5, 350) also lies on the
        // runner.
        world.getCoins().add(coin(CoinType.COIN_TYPE_5, 0, 335));
        world.getGems().add(new Gem(5, 350));
        frame(world);
        assertEquals(5, world.getCoinsCollected());
        assertEquals(1, world.getGemsCollected());
        assertTrue(world.isCoinCollected() && world.isGemCollected());
        assertTrue(world.getCoins().isEmpty() && world.getGems().isEmpty());
        // The collected flags last only for the frame that set them; the second frame clears them.
        frame(world);
        assertFalse(world.isCoinCollected() || world.isGemCollected());
    }

    @Test
    public void eachPowerupRunsFourSecondsPlusOnePerLevelAndTheMagnetPullsCoins() {
        GameWorld world = world(0);
        for (PowerupType type : PowerupType.values()) {
            // All powerup types are placed at (3, 348), on the runner, so one frame picks up every
            // one of them.
            world.getPowerups().add(new Powerup(type, 3, 348));
        }
        frame(world);
        // Each expected length is 1000 ms apart per level step given in world(): magnet 3 gives
        // 6000, boost 2 gives 5000, torrent 4 gives 7000 and shield 5 gives 8000.
        assertEquals(6000, world.getCoinMagnetTimer());
        assertEquals(5000, world.getBoostTimer());
        assertEquals(7000, world.getCoinTorrentTimer());
        assertEquals(8000, world.getShieldTimer());
        assertTrue(world.isCoinMagnetActivated() && world.isBoostActivated()
                && world.isCoinTorrentActivated() && world.isShieldActivated());

        // The coin starts 100 to the right of the runner at x 0. One frame with the magnet on
        // moves it to about 92, 8 closer.
        Coin far = coin(CoinType.COIN_TYPE_1, 100, 335);
        world.getCoins().add(far);
        frame(world);
        assertEquals(92, far.getPosX(), 0.5);
    }

    @Test
    public void aHitUsesAnExtraLifeOrEndsTheRunUnlessBoostOrShieldIsOn() {
        GameWorld lives = world(1);
        // One hit with one extra life spends that life instead of ending the run, and starts a
        // 2000 ms shield. The second frame checks that the run still goes on afterwards.
        hit(lives);
        frame(lives);
        assertTrue(lives.isRunning());
        assertEquals(0, lives.getExtraLives());
        assertEquals(2000, lives.getShieldTimer());
        frame(lives);
        assertTrue(lives.isRunning());

        GameWorld twoAtOnce = world(2);
        // Two stones hit in the same frame cost only one of the two lives.
        hit(twoAtOnce);
        hit(twoAtOnce);
        frame(twoAtOnce);
        assertEquals(1, twoAtOnce.getExtraLives());

        GameWorld boosted = world(0);
        // With the long boost active, a hit with no lives left does not end the run.
        boosted.activateLongBoost();
        hit(boosted);
        frame(boosted);
        assertTrue(boosted.isRunning());

        GameWorld plain = world(0);
        // With no lives, boost or shield, the hit stops the run. restart() resumes it, counts one
        // restart and starts a 4000 ms shield.
        hit(plain);
        frame(plain);
        assertFalse(plain.isRunning());
        double distance = plain.getDistance();
        plain.restart();
        assertTrue(plain.isRunning());
        assertEquals(1, plain.getRestartCount());
        assertEquals(4000, plain.getShieldTimer());
        // This update() is called straight after restart without backdating, and it is expected to
        // add no distance.
        plain.update();
        assertEquals(distance, plain.getDistance(), 0);
    }

    @Test
    public void coinsAndObstaclesPastTheBottomAreDroppedUncollected() {
        GameWorld world = world(0);
        // The coin and the obstacle both start at y 396, one past the world height of 395.
        world.getCoins().add(coin(CoinType.COIN_TYPE_1, 200, 396));
        Obstacle low = new Obstacle(200, 396, 48f, 32f, 0, 0, "stone", world);
        low.setMaxX(263);
        world.getObstacles().add(low);
        frame(world);
        // The check is made by position rather than by an empty list, so only coins below the
        // bottom count against the test.
        assertFalse(world.getCoins().stream().anyMatch(c -> c.getPosY() > 395));
        assertFalse(world.getObstacles().contains(low));
        // A coin dropped off the bottom is not counted as collected.
        assertEquals(0, world.getCoinsCollected());
    }

    @Test
    public void obstaclesFallWhileChasersFollowTheRunnerAndOthersBounceOffTheEdges() {
        GameWorld world = world(0);
        // Both start at the top. The "enemy1" obstacle has speed -2.0 and the "enemy2" obstacle
        // has speed 2.0, with maxX 261 for each.
        Obstacle chaser = new Obstacle(200, 0, 50f, 60f, -2.0, 0, "enemy1", world);
        Obstacle bouncer = new Obstacle(255, 0, 50f, 50f, 2.0, 0, "enemy2", world);
        chaser.setMaxX(261);
        bouncer.setMaxX(261);
        chaser.update(10);
        bouncer.update(10);
        // After update(10) each has fallen 30, 3 per unit. The chaser has moved 10 toward the
        // runner at x 0, from 200 to 190.
        assertEquals(30, chaser.getPosY(), 0.001);
        assertEquals(190, chaser.getPosX(), 0.001);
        // The bouncer would pass 261 going right from 255, so it stops at maxX. One more unit
        // later it has turned back to 259.
        assertEquals(261, bouncer.getPosX(), 0.001);
        bouncer.update(1);
        assertEquals(259, bouncer.getPosX(), 0.001);
    }

    @Test
    public void steeringSetsTheSidewaysSpeedAndTheEdgesStopTheRunner() {
        // Steering -4 with acceleration 0.5 gives -2 per unit, so 10 units move x from 100 to 80.
        // Steering 0 stops the sideways movement.
        Runner runner = new Runner();
        runner.setMaxX(281);
        runner.setPosX(100);
        runner.setAcceleration(0.5);
        runner.steer(-4);
        runner.update(10);
        assertEquals(80, runner.getPosX(), 0.001);
        runner.steer(0);
        runner.update(10);
        assertEquals(80, runner.getPosX(), 0.001);
        // A large steer is stopped at maxX 281. Hitting the edge also cancels the sideways speed:
        // moved back to 200, the runner stays put even though the last steer was 100.
        runner.steer(100);
        runner.update(10);
        assertEquals(281, runner.getPosX(), 0.001);
        runner.setPosX(200);
        runner.update(10);
        assertEquals(200, runner.getPosX(), 0.001);
        // Even a -1000 steer over one unit stops at the left edge, 0.
        runner.steer(-1000);
        runner.update(1);
        assertEquals(0, runner.getPosX(), 0.001);
    }
}
