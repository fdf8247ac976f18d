/*
 * Simulates one run of a vertical scroller. Each call to update measures the real time since the
 * previous call and uses it to advance the distance, the speed and the four powerup timers; it
 * then moves the runner and every falling item, randomly spawns new items, and resolves pickups
 * and obstacle hits. The spawn methods place each new item just above the top edge at a random x,
 * and add it only when it overlaps nothing already in the lists. Per-frame flags and getters
 * expose the state, and the returned lists are the live ones. After a hit with no extra lives
 * left, running stays false until restart is called.
 */
package com.dortevex.run.model;

import com.dortevex.run.GameUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameWorld {

    /**
     * Recomputed on every timed update from difficultyTime and the boost timer. It ranges from 0.8
     * to 3.0, and up to 6.0 while a boost doubles it.
     */
    private double speedMultiplier = 1.0d;
    /**
     * Extra factor on the fall step of every item; it stays 1.0 within this class.
     */
    private float scrollSpeed = 1.0f;
    private Runner runner = new Runner();

    private List<Obstacle> obstacles = new ArrayList<Obstacle>();
    private List<Coin> coins = new ArrayList<Coin>();
    private List<Gem> gems = new ArrayList<Gem>();
    private List<Powerup> powerups = new ArrayList<Powerup>();
    /**
     * Scratch lists that are cleared and refilled on each update, so items are removed after the
     * iteration rather than during it, which would throw ConcurrentModificationException.
     */
    private List<Obstacle> offscreenObstacles = new ArrayList<Obstacle>();
    private List<Coin> removedCoins = new ArrayList<Coin>();
    private List<Gem> collectedGems = new ArrayList<Gem>();
    private List<Powerup> collectedPowerups = new ArrayList<Powerup>();

    private boolean running = true;
    /**
     * Wall-clock time of the previous timed update in ms; 0 means the next update only records the
     * time.
     */
    private long lastUpdateTime;
    private Random random = new Random();
    private int coinsCollected = 0;
    private int gemsCollected = 0;
    private double distance = 0;
    /**
     * elapsedTime counts all running time in ms. difficultyTime counts only time without an active
     * boost, and it alone drives the speed increase.
     */
    private long elapsedTime = 0;
    private long difficultyTime = 0;
    /**
     * Powerup timers hold the remaining ms, with 0 meaning inactive; each matching level adds 1000
     * ms to that powerup's duration.
     */
    private int coinTorrentTimer = 0;
    private int coinTorrentLevel = 1;
    private int coinMagnetTimer = 0;
    private int coinMagnetLevel = 1;
    private int boostTimer = 0;
    private int boostLevel = 1;
    private int shieldTimer = 0;
    private int shieldLevel = 1;
    /**
     * pickupSpawnLevel raises the powerup spawn chance, and coinValueLevel caps the coin tier
     * index at coinValueLevel - 1.
     */
    private int pickupSpawnLevel = 1;
    private int coinValueLevel = 1;
    private int restartCount = 0;

    /**
     * Event flags for the caller: they are cleared at the start of every update and set only by
     * the update in which the event happened.
     */
    private boolean coinCollectedThisFrame = false;
    private boolean gemCollectedThisFrame = false;
    private boolean boostActivatedThisFrame = false;
    private boolean coinTorrentActivatedThisFrame = false;
    private boolean coinMagnetActivatedThisFrame = false;
    private boolean shieldActivatedThisFrame = false;

    /**
     * Distances at which the last static (one) and moving (two) obstacle patterns were accepted.
     * patternState 0 means the next spawn picks a new pattern, 1 means static and 2 means moving.
     */
    private double lastPatternOneDistance = 0;
    private double lastPatternTwoDistance = 0;
    private int patternState = 0;

    private int screenWidth;
    private int screenHeight;
    private int extraLives;

    /**
     * The levels and extraLives come from the caller; extraLives is how many obstacle hits are
     * absorbed before the run stops.
     */
    public GameWorld(int screenWidth, int screenHeight, int coinMagnetLevel,
                     int boostLevel, int coinTorrentLevel, int shieldLevel, int pickupSpawnLevel, int coinValueLevel, int extraLives) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.coinMagnetLevel = coinMagnetLevel;
        this.boostLevel = boostLevel;
        this.coinTorrentLevel = coinTorrentLevel;
        this.shieldLevel = shieldLevel;
        this.extraLives = extraLives;
        this.pickupSpawnLevel = pickupSpawnLevel;
        this.coinValueLevel = coinValueLevel;
    }

    public void update() {
        // Flags are cleared even while the run is stopped, so none stays true for more than one
        // call.
        coinCollectedThisFrame = false;
        gemCollectedThisFrame = false;
        boostActivatedThisFrame = false;
        coinTorrentActivatedThisFrame = false;
        coinMagnetActivatedThisFrame = false;
        shieldActivatedThisFrame = false;
        if (running) {
            long currentTime = System.currentTimeMillis();
            // The first call after construction, after restart or after setLastUpdateTime(0) only
            // stores the time, so no huge delta from the epoch is applied. If the clock went
            // backwards, nothing moves and lastUpdateTime is kept until the time catches up.
            if (lastUpdateTime == 0) {
                lastUpdateTime = currentTime;
            } else if (lastUpdateTime <= currentTime) {
                // delta is in ms and frameTime in seconds; for example, a 16 ms frame gives
                // frameTime 0.016.
                double delta = currentTime - lastUpdateTime;
                double frameTime = delta / 1000.0;

                if (coinTorrentTimer > 0) {
                    // The timers are int, so the compound assignment narrows the double result;
                    // the clamp below keeps them from going negative, so that 0 still means
                    // inactive.
                    coinTorrentTimer -= delta;
                }
                if (coinTorrentTimer < 0) {
                    coinTorrentTimer = 0;
                }
                if (coinMagnetTimer > 0) {
                    coinMagnetTimer -= delta;
                }
                if (coinMagnetTimer < 0) {
                    coinMagnetTimer = 0;
                }
                if (boostTimer > 0) {
                    boostTimer -= delta;
                }
                if (boostTimer < 0) {
                    boostTimer = 0;
                }
                if (shieldTimer > 0) {
                    shieldTimer -= delta;
                }
                if (shieldTimer < 0) {
                    shieldTimer = 0;
                }
                elapsedTime += delta;
                // Boosted time adds no difficulty, so after a boost the base speed is the same as
                // before it.
                if (boostTimer == 0) {
                    difficultyTime += delta;
                }
                // For example, difficultyTime 50000 ms gives (1 + 1.5) * 0.8 = 2.0; the 3.0 cap is
                // reached at about 91667 ms.
                speedMultiplier = (1.0 + (3e-05 * difficultyTime));
                speedMultiplier *= 0.8;
                if (speedMultiplier > 3.0) {
                    speedMultiplier = 3.0;
                }
                // The boost factor is 1 while more than 2000 ms remain and falls linearly to 0 at
                // 1000 ms, so the speed doubles and then eases back. For example, boostTimer 1500
                // gives 0.5 and a 1.5x multiplier. The cap above does not limit this factor.
                if (boostTimer > 0) {
                    double boostFactor = (0.001 * boostTimer) - 1.0;
                    if (boostFactor < 0) {
                        boostFactor = 0.0;
                    }
                    if (boostFactor > 1.0) {
                        boostFactor = 1.0;
                    }
                    speedMultiplier *= (1.0 + boostFactor);
                }
                // World distance advanced this frame: a multiplier of 1.0 and a 16 ms frame give
                // 50 * 0.016 = 0.8 units. getMeters divides the total by 20.
                double frameDistance = speedMultiplier * (50.0 * frameTime);
                distance += frameDistance;
                // The runner's own speed sets how its x changes; this step scales it by elapsed
                // seconds, independent of speedMultiplier.
                runner.update(65.0 * frameTime);

                // Each item applies its own factor of 3.0, so while scrollSpeed is 1, items fall 3
                // times frameDistance per frame.
                for (int i = 0; i < obstacles.size(); i++) {
                    obstacles.get(i).update(50.0 * frameTime * speedMultiplier * scrollSpeed);
                }
                for (Coin coin : coins) {
                    coin.update(50.0 * frameTime * speedMultiplier * scrollSpeed);

                    // Coins within runner width + coin width + 100 (150 for a normal coin) move
                    // 8 units straight toward the runner on each frame, whatever the frame time.
                    if (coinMagnetTimer > 0) {
                        double coinDistance = GameUtils.centerDistance(runner, coin);
                        if (coinDistance < runner.getWidth() + coin.getWidth() + 100) {
                            float dx = coin.getPosX() - runner.getPosX();
                            float dy = coin.getPosY() - runner.getPosY();
                            double length = Math.sqrt(dx * dx + dy * dy);
                            double speed = 8.0;
                            coin.setPosX(coin.getPosX() - (float) (dx * speed / length));
                            coin.setPosY(coin.getPosY() - (float) (dy * speed / length));
                        }
                    }
                }
                for (int i = 0; i < gems.size(); i++) {
                    gems.get(i).update(50.0 * frameTime * speedMultiplier * scrollSpeed);
                }
                for (Powerup powerup : powerups) {
                    powerup.update(50.0 * frameTime * speedMultiplier * scrollSpeed);
                }
                lastUpdateTime = currentTime;

                // Spawn chances scale with frameDistance, so spawn density per distance is the
                // same at any frame rate while the chance stays below 1. For example, 0.8 units
                // give an obstacle chance of 0.016, about one attempt per 50 units.
                if (random.nextFloat() < (0.02 * frameDistance)) {
                    spawnObstacle();
                }

                // Gems get about one attempt per 10000 units.
                if (random.nextFloat() < (0.0001 * frameDistance)) {
                    spawnGem();
                }

                // Coins get about one attempt per 100 units, or one per 10 units while a coin
                // torrent runs.
                double coinSpawnRate = 0.01 * frameDistance;
                if (coinTorrentTimer > 0) {
                    coinSpawnRate *= 10;
                }
                if (random.nextFloat() < coinSpawnRate) {
                    spawnCoin();
                }

                // Level 1 gives a factor of 1.0 and level 3 gives 1.4; each level adds 20% of the
                // base rate.
                double powerupSpawnRate = 0.0002 * frameDistance * (0.8 + pickupSpawnLevel * 0.2);
                if (random.nextFloat() < powerupSpawnRate) {
                    spawnPowerup();
                }
                // An active boost or shield skips every obstacle check, so the runner passes
                // through.
                if (boostTimer == 0 && shieldTimer == 0) {
                    for (Obstacle obstacle : obstacles) {
                        if (GameUtils.overlapsBox(runner, obstacle)) {
                            // The first overlapping obstacle costs one extra life and starts a
                            // 2000 ms shield, and break stops further hits in this frame from
                            // costing more lives. The obstacle stays in the list while the shield
                            // suspends these checks.
                            if (extraLives > 0) {
                                extraLives--;
                                shieldTimer = 2000;
                                break;
                            } else {
                                // With no lives left the run stops, but the rest of this update
                                // still runs, including pickups.
                                running = false;
                            }
                        }
                    }
                }
                removedCoins.clear();
                // A coin that both overlaps the runner and is off screen in the same frame counts
                // as collected, because overlap is tested first.
                for (Coin coin : coins) {
                    if (GameUtils.overlaps(runner, coin)) {
                        removedCoins.add(coin);
                        coinsCollected += coin.getType().getValue();
                        coinCollectedThisFrame = true;
                    } else if (coin.getPosY() > screenHeight) {
                        removedCoins.add(coin);
                    }
                }
                coins.removeAll(removedCoins);

                collectedGems.clear();
                for (Gem gem : gems) {
                    // A gem is picked up when the center distance is under half the summed widths;
                    // for the 30-wide runner and a 20-wide gem, that is 25.
                    if (GameUtils.centerDistance(runner, gem) < (runner.getWidth() + gem.getWidth()) / 2) {
                        collectedGems.add(gem);
                        gemsCollected++;
                        gemCollectedThisFrame = true;
                    }
                }
                gems.removeAll(collectedGems);

                collectedPowerups.clear();
                for (Powerup powerup : powerups) {
                    if (GameUtils.centerDistance(runner, powerup) < (runner.getWidth() + powerup.getWidth()) / 2) {
                        collectedPowerups.add(powerup);
                        // Picking up a powerup resets its timer rather than adding to it; level 1
                        // gives 4000 ms and level 3 gives 6000 ms.
                        if (powerup.getType() == PowerupType.COIN_MAGNET) {
                            coinMagnetTimer = (4 + (coinMagnetLevel-1)) * 1000;
                            coinMagnetActivatedThisFrame = true;
                        } else if (powerup.getType() == PowerupType.BOOST) {
                            boostTimer = (4 + (boostLevel-1)) * 1000;
                            boostActivatedThisFrame = true;
                        } else if (powerup.getType() == PowerupType.COIN_TORRENT) {
                            coinTorrentTimer = (4 + (coinTorrentLevel-1)) * 1000;
                            coinTorrentActivatedThisFrame = true;
                        } else if (powerup.getType() == PowerupType.SHIELD) {
                            shieldTimer = (4 + (shieldLevel-1)) * 1000;
                            shieldActivatedThisFrame = true;
                        }
                    }
                }
                powerups.removeAll(collectedPowerups);

                offscreenObstacles.clear();
                for (int i = 0; i < obstacles.size(); i++) {
                    // An obstacle leaves once its top passes screenHeight, so it is fully below
                    // the screen.
                    if (obstacles.get(i).getPosY() > screenHeight) {
                        offscreenObstacles.add(obstacles.get(i));
                    }
                }
                obstacles.removeAll(offscreenObstacles);
            }
        }
    }

    /**
     * The pattern chosen here is kept across calls until an obstacle is actually added, so a spawn
     * rejected by spacing or overlap retries the same pattern.
     */
    public void spawnObstacle() {
        Obstacle obstacle = null;
        double horizontalSpeed = 0;
        if (patternState == 0) {
            // 70% static obstacles, 30% moving enemies.
            if (random.nextFloat() < 0.7) {
                patternState = 1;
            } else {
                patternState = 2;
            }
        }
        if (patternState == 1) {
            // A static obstacle needs 75 units after the last enemy, and an enemy needs 75 after
            // the later of both patterns. For example, at distance 200 with the last enemy at 150,
            // 200 < 225, so the call returns.
            if (distance < lastPatternTwoDistance + 75) {
                return;
            }
            // The distance is stamped before the overlap test, so a rejected obstacle still delays
            // the next one.
            lastPatternOneDistance = distance;
        } else {
            if (distance < Math.max(lastPatternTwoDistance, lastPatternOneDistance) + 75) {
                return;
            }
            lastPatternTwoDistance = distance;
        }
        if (patternState == 1) {
            // Static obstacles cycle brick -> stone -> cactus as the distance grows
            double position = distance * 3.0 % 27000 + 125.0;
            // position lies between 125 and 27125, so this wrap only trims the top 125. One full
            // cycle takes 9000 distance units; for example, distance 3000 gives 9000 + 125 = 9125,
            // which is a stone.
            if (position > 27000) {
                position -= 27000;
            }

            if (position < 9000) {
                obstacle = new Obstacle(0, 0, 48.0f,
                        64.0f, horizontalSpeed, 0, "brick", this);
            } else if (position < 18000) {
                obstacle = new Obstacle(0, 0, 48.0f,
                        32.0f, horizontalSpeed, 0, "stone", this);
            } else {
                obstacle = new Obstacle(0, 0, 32.0f,
                        64.0f, horizontalSpeed, 0, "cactus", this);
            }
        } else {
            // enemy2 is chosen half the time, with speed 0.5 to 2.0; otherwise it is enemy1 (0.5
            // to 1.5) or enemy3 (0.5 to 1.0), a quarter each. The speed is drawn after
            // construction and applied through setHorizontalSpeed below.
            if (random.nextBoolean()) {
                obstacle = new Obstacle(0, 0, 50.0f,
                        50.0f, horizontalSpeed, 0, "enemy2", this);
                horizontalSpeed = 0.5 + (random.nextFloat() * 1.5);
            } else {
                if (random.nextBoolean()) {
                    obstacle = new Obstacle(0, 0, 50.0f,
                            60.0f, horizontalSpeed, 0, "enemy1", this);
                    horizontalSpeed = 0.5 + (random.nextFloat() * 1.0f);
                } else {
                    obstacle = new Obstacle(0, 0, 50.0f,
                            60.0f, horizontalSpeed, 0, "enemy3", this);
                    horizontalSpeed = 0.5 + (random.nextFloat() * 0.5);
                }
            }
            // Random direction for the moving enemies; static obstacles keep 0.
            if (random.nextBoolean()) {
                horizontalSpeed = -horizontalSpeed;
            }
        }

        // x is drawn from 0 to laneXPos - 1 so the obstacle fits on screen, and maxX bounds its
        // later sideways movement the same way. nextInt throws IllegalArgumentException unless
        // screenWidth exceeds the width.
        int laneXPos = screenWidth - (int) obstacle.getWidth();
        obstacle.setMinX(0);
        obstacle.setMaxX(laneXPos);
        obstacle.setPosX(random.nextInt(laneXPos));
        obstacle.setLane(screenHeight);
        // Starts just above the top edge, fully hidden.
        obstacle.setPosY(-obstacle.getHeight());
        obstacle.setHorizontalSpeed(horizontalSpeed);

        // Reset to 0 only on success, so the next call picks a fresh pattern.
        if (!GameUtils.collidesWithAny(obstacle, powerups, coins, gems, obstacles)) {
            obstacles.add(obstacle);
            patternState = 0;
        }
    }

    public void spawnCoin() {
        // The meters rise by 100 every 2000 distance units. For example, coinValueLevel 3 at
        // distance 5000 gives min(2, 2) = 2, which is COIN_TYPE_3. coinValueLevel must be 1 to 12
        // to stay inside values().
        int maxCoinValue = Math.min(coinValueLevel - 1, getMeters() / 100);
        CoinType type = CoinType.values()[maxCoinValue];
        Coin coin = new Coin(type);
        // Placement matches the obstacles: a random x that keeps the coin on screen, its top just
        // above the edge, and the coin is dropped if it overlaps any item.
        int laneXPos = screenWidth - (int) coin.getWidth();
        coin.setPosX(random.nextInt(laneXPos));
        coin.setPosY((-coin.getHeight()));
        if (!GameUtils.collidesWithAny(coin, powerups, coins, gems, obstacles)) {
            coins.add(coin);
        }
    }

    /**
     * Gems are 20 wide, so screenWidth must exceed 20 for nextInt.
     */
    private void spawnGem() {
        Gem gem = new Gem(0, 0);
        int laneXPos = screenWidth - (int) gem.getWidth();
        gem.setPosX(random.nextInt(laneXPos));
        gem.setPosY((-gem.getHeight()));
        if (!GameUtils.collidesWithAny(gem, powerups, coins, gems, obstacles)) {
            gems.add(gem);
        }
    }

    /**
     * Powerups are 24 wide; placement and the overlap rule match spawnCoin.
     */
    private void spawnPowerup() {
        PowerupType type = randomPowerupType();
        Powerup powerup = new Powerup(type, 0, 0);
        int laneXPos = screenWidth - (int) powerup.getWidth();
        powerup.setPosX(random.nextInt(laneXPos));
        powerup.setPosY((-powerup.getHeight()));
        if (!GameUtils.collidesWithAny(powerup, powerups, coins, gems, obstacles)) {
            powerups.add(powerup);
        }
    }

    /**
     * nextInt(4) yields 0 to 3 with equal chance, so each type has 25% and the four branches cover
     * every value.
     */
    private PowerupType randomPowerupType() {
        PowerupType t = null;
        int n = random.nextInt(4);
        if (n == 0) {
            t = PowerupType.COIN_MAGNET;
        } else if (n == 1) {
            t = PowerupType.BOOST;
        } else if (n == 2) {
            t = PowerupType.COIN_TORRENT;
        } else if (n == 3) {
            t = PowerupType.SHIELD;
        }
        return t;
    }

    /**
     * Sets 10000 ms rather than adding to the timer. The speed stays doubled for 8000 ms and eases
     * back over the next 1000 ms, while difficulty pauses and obstacle checks are skipped for the
     * full 10000 ms.
     */
    public void activateLongBoost() {
        this.boostTimer = 10000;
    }

    public Runner getRunner() {
        return this.runner;
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes the world.
     */
    public List<Obstacle> getObstacles() {
        return this.obstacles;
    }

    public List<Coin> getCoins() {
        return this.coins;
    }

    /**
     * The sum of coin type values, not the number of coins.
     */
    public int getCoinsCollected() {
        return this.coinsCollected;
    }

    public List<Gem> getGems() {
        return this.gems;
    }

    public int getGemsCollected() {
        return this.gemsCollected;
    }

    /**
     * The distance divided by 20, truncated. For example, distance 5000 gives 250 meters.
     */
    public int getMeters() {
        return (int) (this.distance / 20);
    }

    public List<Powerup> getPowerups() {
        return this.powerups;
    }

    /**
     * Remaining ms, or 0 when inactive; the same holds for the other timer getters.
     */
    public int getCoinMagnetTimer() {
        return this.coinMagnetTimer;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Lists, coins and distance are kept. The next update only records the time, and a 4000 ms
     * shield covers the restart.
     */
    public void restart() {
        this.restartCount++;
        this.lastUpdateTime = 0;
        this.shieldTimer = 4000;
        this.running = true;
    }

    public int getBoostTimer() {
        return this.boostTimer;
    }

    public double getDistance() {
        return this.distance;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public int getExtraLives() {
        return this.extraLives;
    }

    public int getCoinTorrentTimer() {
        return this.coinTorrentTimer;
    }

    public int getShieldTimer() {
        return this.shieldTimer;
    }

    /**
     * True only for the update that collected a coin; the same holds for the other event getters
     * below.
     */
    public boolean isCoinCollected() {
        return coinCollectedThisFrame;
    }

    public boolean isGemCollected() {
        return gemCollectedThisFrame;
    }

    public boolean isBoostActivated() {
        return boostActivatedThisFrame;
    }

    public boolean isCoinTorrentActivated() {
        return coinTorrentActivatedThisFrame;
    }

    public boolean isCoinMagnetActivated() {
        return coinMagnetActivatedThisFrame;
    }

    public boolean isShieldActivated() {
        return shieldActivatedThisFrame;
    }

    /**
     * Setting it to 0 makes the next update only record the time; setting it to the current time
     * makes the next step count from now.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getRestartCount() {
        return this.restartCount;
    }

}
