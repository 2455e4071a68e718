/*
 * Plays the collision animation once at one of five spots around the player car. act advances its
 * time and ends the run when the animation finishes, after which draw is skipped.
 */
package zalroNix.carMiniGame;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

class CrashCar extends Actor {
    /**
     * Each front spot lies on the car's right edge and each behind spot on its left edge; top and
     * bottom move the spot to the upper or lower edge.
     */
    enum crashPos { front, frontTop, frontBottom, behindTop, behindBottom }

    private final TrafficGame game;
    private crashPos pos;
    private float stateTime = 0;
    private boolean running = false;

    public CrashCar(TrafficGame game) {
        this.game = game;
        setSize(game.carHeight, game.carHeight);
    }

    /** plays the collision at that side of the player car; the same side is not restarted while it plays */
    public void startCrashCar(crashPos newPos) {
        if (running && newPos == pos) {
            return;
        }
        pos = newPos;
        stateTime = 0;
        running = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (running) {
            stateTime += delta;
            running = !CarGame.collisionAnimation.isAnimationFinished(stateTime);
        }
    }

    public void draw(SpriteBatch batch) {
        if (!running) {
            return;
        }
        PlayerCar car = game.playerCar;
        float x = car.getX();
        float y = car.getY() + car.getHeight() / 2;
        if (pos == crashPos.front || pos == crashPos.frontTop || pos == crashPos.frontBottom) {
            x += car.getWidth();
        }
        if (pos == crashPos.frontTop || pos == crashPos.behindTop) {
            y += car.getHeight() / 2;
        } else if (pos == crashPos.frontBottom || pos == crashPos.behindBottom) {
            y -= car.getHeight() / 2;
        }
        // Example: a car at 150, 200 sized 200 by 100 with frontTop puts the centre at 350, 300,
        // so the 100-pixel square is drawn from 300, 250.
        batch.draw(CarGame.collisionAnimation.getKeyFrame(stateTime), x - getWidth() / 2, y - getHeight() / 2, getWidth(), getHeight());
    }
}
