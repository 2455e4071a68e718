/*
 * A traffic car that drives left at its own pace between two crossing times. Once crashed it stops
 * driving and is thrown aside by scene2d actions, whose last step sets the flag that
 * careNotVisible reports.
 */
package zalroNix.carMiniGame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

class EnemyCar extends Actor {
    private final TextureRegion car;
    private final Rectangle bounds = new Rectangle();
    private final float distance;
    /** where between the two durations this car drives */
    private final float speedShare = MathUtils.random();
    private float pixelPerSecond;
    private boolean paused = false, crashed = false, notVisible = false;

    /** speed1 and speed2 are the shortest and longest time to cross the street */
    public EnemyCar(float x, float y, float speed1, float speed2, TrafficGame game) {
        // random(n) includes n, so every enemy look can be chosen.
        car = CarGame.enemyCars[MathUtils.random(CarGame.enemyCars.length - 1)];
        setBounds(x, y - game.carHeight / 2, game.carWidth, game.carHeight);
        // The centre origin makes the crash rotation spin the car around its middle.
        setOrigin(Align.center);
        distance = x + game.carWidth;
        setSpeed(speed1, speed2);
    }

    public void setSpeed(float speed1, float speed2) {
        // Example: x 800 and car width 200 give distance 1000; durations 2 and 4 with share 0.25
        // give 2.5 s, so 400 pixels per second.
        pixelPerSecond = distance / (speed1 + (speed2 - speed1) * speedShare);
    }

    public void pause(boolean active) {
        paused = active;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act still runs the crash actions; only the car's own leftward motion is skipped.
        if (!paused && !crashed) {
            setX(getX() - pixelPerSecond * delta);
        }
    }

    public Rectangle getBounds() {
        return bounds.set(getX(), getY(), getWidth(), getHeight());
    }

    /** the car is thrown aside and fades out */
    public void crash(boolean front, boolean top) {
        // A second hit is ignored, so the throw-aside is never stacked.
        if (crashed) {
            return;
        }
        crashed = true;
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy((front ? 0.3f : -0.3f) * getWidth(), (top ? 0.5f : -0.5f) * getHeight(), 0.5f),
                        Actions.rotateBy(top ? 30 : -30, 0.5f),
                        Actions.fadeOut(0.5f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        notVisible = true;
                    }
                })));
    }

    public boolean isCrashed() {
        return crashed;
    }

    public boolean careNotVisible() {
        return notVisible;
    }

    public void draw(SpriteBatch batch) {
        // The actor's alpha carries the fade into the draw; white is restored so later draws are
        // not tinted.
        batch.setColor(1, 1, 1, getColor().a);
        batch.draw(car, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), 1, 1, getRotation());
        batch.setColor(Color.WHITE);
    }
}
