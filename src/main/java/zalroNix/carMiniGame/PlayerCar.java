/*
 * The player's car sits at a fixed x, 15% into the traffic width, in one of three lanes. moveLane
 * changes the lane index at once, and act slides the car's y toward that lane each frame, snapping
 * into place once it is within one step.
 */
package zalroNix.carMiniGame;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

class PlayerCar extends Actor {
    private static final float laneChangeTime = 0.15f;
    private final TrafficGame game;
    private final Rectangle bounds = new Rectangle();
    private int lane = 1;
    private boolean nitroActive = false, gameOver = false;
    private float nitroTime = 0;

    public PlayerCar(TrafficGame game) {
        this.game = game;
        setBounds(game.getWidth() * 0.15f, laneY(lane), game.carWidth, game.carHeight);
    }

    // enemy cars use the same y: the lane is the middle of the car
    private float laneY(int laneId) {
        // Any id other than 0 or 1 maps to lane2.
        float laneCenter = laneId == 0 ? game.lane0 : laneId == 1 ? game.lane1 : game.lane2;
        return laneCenter - game.carHeight / 2;
    }

    /** direction 1 is up, -1 down; false when there is no lane */
    public boolean moveLane(int direction) {
        if (gameOver || lane + direction < 0 || lane + direction > 2) {
            return false;
        }
        lane += direction;
        return true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float target = laneY(lane);
        // Example: a height of 480 gives 120 / 0.15 = 800 pixels per second, about 13 pixels per
        // frame at 60 fps.
        float move = game.getHeight() / 4 / laneChangeTime * delta;
        if (Math.abs(target - getY()) <= move) {
            setY(target);
        } else {
            setY(getY() + Math.signum(target - getY()) * move);
        }
        if (nitroActive) {
            // Nitro time only runs while nitro is on, so the flame animation resumes where it
            // stopped.
            nitroTime += delta;
        }
    }

    public Rectangle getBounds() {
        return bounds.set(getX(), getY(), getWidth(), getHeight());
    }

    public void nitroEnable(boolean active) {
        nitroActive = active;
    }

    public boolean nitroEnable() {
        return nitroActive;
    }

    public void gameOver() {
        gameOver = true;
        nitroActive = false;
    }

    public void draw(SpriteBatch batch) {
        if (nitroActive) {
            // The flame is half the car width, drawn just behind the car's left edge.
            batch.draw(CarGame.nitroAnimation.getKeyFrame(nitroTime), getX() - getWidth() / 2, getY(), getWidth() / 2, getHeight());
        }
        batch.draw(CarGame.playerCars[CarGame.playerCarLook], getX(), getY(), getWidth(), getHeight());
    }
}
