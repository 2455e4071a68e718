/*
 * Moves a pickup left at a constant rate, so that it crosses from its spawn point to just past the
 * left edge in the given number of seconds.
 */
package zalroNix.carMiniGame;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

class Bonus extends Actor {
    private final String name;
    private final TextureRegion image;
    private final Rectangle bounds = new Rectangle();
    private final float distance;
    private float pixelPerSecond;
    private boolean paused = false;

    /** speed is the time to cross the street; mostly coins, sometimes HP or nitro */
    public Bonus(float x, float y, float speed, TrafficGame game) {
        // random(0, 9) includes both ends, so nitro and HP each come one time in ten and coins the
        // other eight.
        int kind = MathUtils.random(0, 9);
        if (kind == 0) {
            name = CarGame.config.textureAtlasNitro;
            image = CarGame.nitro;
        } else if (kind == 1) {
            name = CarGame.config.textureAtlasHp;
            image = CarGame.hp;
        } else {
            name = CarGame.config.textureAtlasCoin;
            image = CarGame.coin;
        }
        // The square is 0.6 of the car height and centred vertically on y.
        float size = game.carHeight * 0.6f;
        setBounds(x, y - size / 2, size, size);
        // Example: x 800 and size 60 give a distance of 860; speed 4 then moves 215 pixels per
        // second, so the right edge reaches x 0 after 4 seconds.
        distance = x + size;
        setSpeed(speed);
    }

    public void setSpeed(float speed) {
        pixelPerSecond = distance / speed;
    }

    public void pause(boolean active) {
        paused = active;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!paused) {
            setX(getX() - pixelPerSecond * delta);
        }
    }

    /**
     * One Rectangle is reused and refreshed on each call, so a caller must copy it to keep it past
     * the next call.
     */
    public Rectangle getBounds() {
        return bounds.set(getX(), getY(), getWidth(), getHeight());
    }

    /** the bonus the player has taken */
    public String select() {
        return name;
    }

    public void draw(SpriteBatch batch) {
        batch.draw(image, getX(), getY(), getWidth(), getHeight());
    }
}
