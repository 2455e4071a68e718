/*
 * Runs a three-lane side-scrolling traffic minigame inside a clipped scene2d Table. The
 * constructor sizes the road strip and lanes, and act drives each frame. Each frame ramps
 * difficulty every five unpaused seconds, adds distance on a nanosecond timer, spawns enemy and
 * bonus actors while traffic is active, and culls ones that have left the screen. It also resolves
 * collisions with the player car and reports distance, crashes and bonuses through the optional
 * localCarCb. Ramped tuning values live in the *Changed fields and the plain fields feed spawns,
 * so setSpeedMax can override them and setSpeedNormal restore the ramp.
 */
package zalroNix.carMiniGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Iterator;

class TrafficGame extends Table {
    private InfiniteScrollBg backgroundRoad;
    /**
     * Each enemy and bonus is held both here and as a child actor, so every removal below does
     * both.
     */
    private final Array<EnemyCar> enemyCars;
    private final Array<Bonus> bonusCars;

    /**
     * Nanosecond timestamps from TimeUtils.nanoTime, compared against spawnTime and distanceTime.
     */
    private long lastCarTime = 0, lastDistanceTime = 0;
    /**
     * Seconds of unpaused time since the last increaseSpeed step.
     */
    private float lastIncreaseSpeed = 0;
    public float lane2, lane1, lane0, carHeight, carWidth;
    public PlayerCar playerCar;
    public CrashCar crashCar;
    /**
     * Grows by 8 per distance tick and is passed to howFarDrove.
     */
    private long moveDistance = 0;

    public CarGame_If localCarCb;
    public boolean gameOver = false, trafficActive = false, pauseActive = false;

    private final float roadSpeedStart = 1.0f;
    private final float bonusSpeedStart = 6.5f;
    private final float enemySpeed_1Start = 4.0f;
    private final float enemySpeed_2Start = 6.0f;
    /**
     * Nanoseconds: 3e9 is three seconds between spawns, and 3e8 is 0.3 seconds per distance tick.
     */
    private final float spawnTimeStart = 3000000000.0f;
    private final float distanceTimeStart = 300000000.0f;

    /**
     * Values read when actors spawn; setSpeedMax overwrites them, setSpeedNormal restores them
     * from the *Changed copies.
     */
    private float bonusSpeed = bonusSpeedStart;
    private float enemySpeed_1 = enemySpeed_1Start;
    private float enemySpeed_2 = enemySpeed_2Start;
    private float spawnTime = spawnTimeStart;
    private float distanceTime = distanceTimeStart;

    private float roadSpeedChanged    = roadSpeedStart;
    private float bonusSpeedChanged   = bonusSpeedStart;
    private float enemySpeed_1Changed = enemySpeed_1Start;
    private float enemySpeed_2Changed = enemySpeed_2Start;
    private float spawnTimeChanged    = spawnTimeStart;

    public TrafficGame() {
        // Strip height is width/2.7 capped at three quarters of screen height; on 1920x1080 that
        // is 711.1, under the 810 cap.
        float streetHeight = Gdx.graphics.getWidth() / 2.7f;
        if (streetHeight > Gdx.graphics.getHeight() / 4.0f * 3.0f) {
            streetHeight = Gdx.graphics.getHeight() / 4.0f * 3.0f;
        }
        setBounds(0,0, Gdx.graphics.getWidth(), streetHeight);
        // Clipping hides bonuses spawned beyond the right edge until they scroll in.
        setClip(true);

        carHeight = getHeight()/3;
        // Keeps 65% of a third of the strip: 711.1/3 = 237.0 becomes 154.1, and width is twice
        // that, 308.1.
        carHeight -= carHeight / 100 * 35;
        carWidth  = carHeight / 64 * 128;
        // Lanes sit at a quarter, half and three quarters of the height, 177.8, 355.6 and 533.3
        // for a 711.1 strip.
        lane1     = getHeight() / 2f;
        lane0     = lane1 - getHeight() / 4;
        lane2     = lane1 + getHeight() / 4;

        // Added first so later children draw over the road.
        backgroundRoad = new InfiniteScrollBg(getWidth(), getHeight());
        addActor(backgroundRoad);

        playerCar = new PlayerCar(this);
        addActor(playerCar);
        crashCar = new CrashCar(this);
        addActor(crashCar);

        enemyCars = new Array<>();
        bonusCars = new Array<>();
    }

    @Override
    public void act(float delta) {
        // Children still act after game over; only this class's own logic stops.
        super.act(delta);

        if (gameOver) {
            return;
        }

        if (!pauseActive) {
            lastIncreaseSpeed += delta;
            // Reset to zero rather than reduced by five, so any overshoot is dropped.
            if (lastIncreaseSpeed >= 5.0f) {
                lastIncreaseSpeed = 0;
                increaseSpeed();
            }
        }

        if (!pauseActive) {
            // At 0.3 s per tick distance grows about 26.7 units per second; nitro's 0.05 s makes
            // it 160.
            if (TimeUtils.nanoTime() - lastDistanceTime > distanceTime) {
                lastDistanceTime = TimeUtils.nanoTime();
                moveDistance += 8;
                if (localCarCb != null) {
                    localCarCb.howFarDrove(moveDistance);
                }
            }
        } else {
            // Keeps pushing the timestamp while paused so no ticks pile up for release on resume.
            lastDistanceTime = TimeUtils.nanoTime();
        }

        if (trafficActive && !pauseActive) {
            if (TimeUtils.nanoTime() - lastCarTime > spawnTime) {
                spawnCar();
                spawnBonus();
                lastCarTime = TimeUtils.nanoTime();
            }
        } else { // Traffic stopped or paused: delay the next spawn while a car is still in the right half
            for (EnemyCar e : enemyCars) {
                if (e.getX() > getWidth() * 0.5) {
                    lastCarTime = TimeUtils.nanoTime();
                    break;
                }
            }
        }

        Iterator<EnemyCar> item = enemyCars.iterator();
        while (item.hasNext()) {
            EnemyCar enemyCar = item.next();
            // Culled once its right edge reaches x = 0.
            if (enemyCar.getBounds().x + enemyCar.getWidth() <= 0) {
                removeActor(enemyCar);
                item.remove();
                continue;
            }
            if (enemyCar.careNotVisible()) {
                removeActor(enemyCar);
                item.remove();
                continue;
            }
            // The callback fires only while the car's isCrashed() is false, so a car that stays
            // overlapped for several frames after crashing is not reported again.
            if (enemyCar.getBounds().overlaps(playerCar.getBounds())) {
                if (!enemyCar.isCrashed() && localCarCb != null) {
                    localCarCb.carCollision();
                }
                // Ahead of the player with equal y counts as a head-on front hit; behind has no
                // equal-y case, so equal y there falls to behindBottom.
                if (enemyCar.getX() > playerCar.getX()) {
                    if (enemyCar.getY() == playerCar.getY()) {
                        enemyCar.crash(true, false);
                        crashCar.startCrashCar(CrashCar.crashPos.front);
                    } else if (enemyCar.getY() > playerCar.getY()) {
                        enemyCar.crash(true, true);
                        crashCar.startCrashCar(CrashCar.crashPos.frontTop);
                    } else {
                        enemyCar.crash(true, false);
                        crashCar.startCrashCar(CrashCar.crashPos.frontBottom);
                    }
                } else {
                    if (enemyCar.getY() > playerCar.getY()) {
                        enemyCar.crash(false, true);
                        crashCar.startCrashCar(CrashCar.crashPos.behindTop);
                    } else {
                        enemyCar.crash(false, false);
                        crashCar.startCrashCar(CrashCar.crashPos.behindBottom);
                    }
                }
            }
        }

        // Only the last bonus collected this frame is reported, once, after the loop.
        String textureName = null;
        Iterator<Bonus> itemBonus = bonusCars.iterator();
        while (itemBonus.hasNext()) {
            Bonus bonusCar = itemBonus.next();
            if (bonusCar.getBounds().x + bonusCar.getWidth() <= 0) {
                removeActor(bonusCar);
                itemBonus.remove();
                continue;
            }
            if (bonusCar.getBounds().overlaps(playerCar.getBounds())) {
                textureName = bonusCar.select();
                removeActor(bonusCar);
                itemBonus.remove();
            }
        }
        if (textureName != null && localCarCb != null) {
            localCarCb.carBonus(textureName);
        }
    }

    private void spawnBonus() {
        // MathUtils.random(int, int) includes both ends, giving three lanes.
        int lane = MathUtils.random(0, 2);
        float yPos = 0;
        if (lane == 0) yPos = lane0;
        if (lane == 1) yPos = lane1;
        if (lane == 2) yPos = lane2;

        // Starts a car and a half beyond the right edge, e.g. 1920 + 462.2, so it trails the
        // enemies spawned in the same tick at getWidth().
        Bonus bonusCar = new Bonus(getWidth() + carWidth + carWidth/2, yPos, bonusSpeed, this);
        bonusCars.add(bonusCar);
        addActor(bonusCar);
    }

    private void spawnCar() {
        int lane = MathUtils.random(0, 2);
        float yPos = 0;
        if (lane == 0) yPos = lane0;
        if (lane == 1) yPos = lane1;
        if (lane == 2) yPos = lane2;

        EnemyCar enemyCar = new EnemyCar(getWidth(), yPos, enemySpeed_1, enemySpeed_2, this);
        enemyCars.add(enemyCar);
        addActor(enemyCar);

        // A second car appears only in a different lane, so two cars come 10/11 × 2/3 = 20/33 of
        // the time and all three lanes are never blocked at once.
        int careTwoRandom = MathUtils.random(0, 10);
        if (careTwoRandom > 0) { // 10 in 11
            int laneCareTwo = MathUtils.random(0, 2);
            if (lane == laneCareTwo) {
                return;
            }
            yPos = 0;
            if (laneCareTwo == 0) yPos = lane0;
            if (laneCareTwo == 1) yPos = lane1;
            if (laneCareTwo == 2) yPos = lane2;

            enemyCar = new EnemyCar(getWidth(), yPos, enemySpeed_1, enemySpeed_2, this);
            enemyCars.add(enemyCar);
            addActor(enemyCar);
        }
    }

    /**
     * act stops its own logic, and draw then hides enemies and bonuses while the player and crash
     * car stay visible.
     */
    public void gameOver() {
        gameOver = true;
        playerCar.gameOver();
        backgroundRoad.stopBg();
    }

    /**
     * With resetDistance false the distance carries over. trafficActive is cleared here, so
     * startTraffic must be called again before anything spawns.
     */
    public void restart(boolean resetDistance) {
        gameOver = false;
        pauseActive = false;
        trafficActive = false;
        lastIncreaseSpeed = 0;
        bonusSpeed = bonusSpeedStart;
        enemySpeed_1 = enemySpeed_1Start;
        enemySpeed_2 = enemySpeed_2Start;
        spawnTime = spawnTimeStart;
        distanceTime = distanceTimeStart;

        roadSpeedChanged    = roadSpeedStart;
        bonusSpeedChanged   = bonusSpeedStart;
        enemySpeed_1Changed = enemySpeed_1Start;
        enemySpeed_2Changed = enemySpeed_2Start;
        spawnTimeChanged    = spawnTimeStart;
        backgroundRoad.setScrollSpeed(roadSpeedChanged);

        if (resetDistance) {
            moveDistance = 0;
        }

        // A fresh road and player car replace the old ones; crashCar is kept.
        backgroundRoad.remove();
        backgroundRoad = new InfiniteScrollBg(getWidth(), getHeight());
        addActor(backgroundRoad);

        playerCar.remove();
        playerCar = new PlayerCar(this);
        addActor(playerCar);

        Iterator<EnemyCar> item = enemyCars.iterator();
        while (item.hasNext()) {
            EnemyCar enemyCar = item.next();
            removeActor(enemyCar);
            item.remove();
        }

        Iterator<Bonus> itemBonus = bonusCars.iterator();
        while (itemBonus.hasNext()) {
            Bonus bonusCar = itemBonus.next();
            removeActor(bonusCar);
            itemBonus.remove();
        }
    }

    /**
     * Pausing reaches the road and every live enemy and bonus; act checks pauseActive to freeze
     * the timers.
     */
    public void pauseGame(boolean active) {
        if (active) {
            backgroundRoad.pause(true);
            pauseActive = true;
            for (EnemyCar temp: enemyCars) {
                temp.pause(true);
            }
            for (Bonus temp: bonusCars) {
                temp.pause(true);
            }
        } else {
            backgroundRoad.pause(false);
            pauseActive = false;
            for (EnemyCar temp: enemyCars) {
                temp.pause(false);
            }
            for (Bonus temp: bonusCars) {
                temp.pause(false);
            }
        }
    }

    public void startTraffic() {
        trafficActive = true;
    }

    /**
     * Jumps straight to the floors that increaseSpeed ramps toward and applies them to live
     * actors; the *Changed values stay untouched. Resetting lastCarTime holds the next spawn off
     * for at least half a second.
     */
    public void setSpeedMax() {
        backgroundRoad.setScrollSpeed(0.3f);
        bonusSpeed    = 0.5f;
        enemySpeed_1  = 0.5f;
        enemySpeed_2  = 1.0f;
        spawnTime     = 500000000f;
        distanceTime  = 50000000f;
        playerCar.nitroEnable(true);
        lastCarTime = TimeUtils.nanoTime();

        for (EnemyCar temp: enemyCars) {
            temp.setSpeed(0.5f, 1.0f);
        }
        for (Bonus temp: bonusCars) {
            temp.setSpeed(0.5f);
        }
    }

    /**
     * Called every five seconds from act and skipped while nitro is on, so the ramp is frozen
     * during nitro. Each value needs about 50 steps to reach its floor, e.g. (1.0 - 0.3) / 0.014
     * for the road and 2.5e9 / 5e7 for spawnTime, about 250 seconds of play.
     */
    public void increaseSpeed() {
        if (!playerCar.nitroEnable()) {
            if (roadSpeedChanged > 0.3f) {
                roadSpeedChanged    -= 0.014;
            }
            backgroundRoad.setScrollSpeed(roadSpeedChanged);

            if (bonusSpeedChanged > 0.5f) {
                bonusSpeedChanged   -= 0.12;
            }
            bonusSpeed = bonusSpeedChanged;

            if (enemySpeed_1Changed > 0.5f) {
                enemySpeed_1Changed -= 0.07;
            }
            enemySpeed_1 = enemySpeed_1Changed;

            if (enemySpeed_2Changed > 1.0f) {
                enemySpeed_2Changed -= 0.10;
            }
            enemySpeed_2 = enemySpeed_2Changed;

            if (spawnTimeChanged > 500000000) {
                spawnTimeChanged    -= 50000000;
            }
            spawnTime = spawnTimeChanged;

            // Live actors take the new values at once, not only newly spawned ones.
            for (EnemyCar temp: enemyCars) {
                temp.setSpeed(enemySpeed_1Changed, enemySpeed_2Changed);
            }
            for (Bonus temp: bonusCars) {
                temp.setSpeed(bonusSpeedChanged);
            }
        }
    }

    public void setSpeedNormal() {
        backgroundRoad.setScrollSpeed(roadSpeedChanged);
        bonusSpeed    = bonusSpeedChanged;
        enemySpeed_1  = enemySpeed_1Changed;
        enemySpeed_2  = enemySpeed_2Changed;
        spawnTime     = spawnTimeChanged;
        // The ramp never changes distanceTime, so normal speed simply returns it to its start
        // value.
        distanceTime  = distanceTimeStart;
        playerCar.nitroEnable(false);
    }

    /**
     * Takes a SpriteBatch as an overload rather than overriding Actor.draw. It draws road,
     * bonuses, enemies, player and crash car in that order, later ones on top.
     */
    public void draw (SpriteBatch batch) {
        batch.setColor(Color.WHITE);
        backgroundRoad.draw(batch);

        if (!gameOver) {
            for (Bonus temp: bonusCars) {
                temp.draw(batch);
            }

            for (EnemyCar temp: enemyCars) {
                temp.draw(batch);
            }
        }

        playerCar.draw(batch);
        crashCar.draw(batch);
    }
}
