/*
 * Repeats the street image across the width, scaled to the full height with its aspect kept, and
 * shifts it left by an offset that wraps at one tile width.
 */
package zalroNix.carMiniGame;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

class InfiniteScrollBg extends Actor {
    private final float tileWidth;
    /** seconds that one street image needs to pass, smaller is faster */
    private float scrollSpeed = 1.0f;
    private float offset = 0;
    private boolean stopped = false, paused = false;

    public InfiniteScrollBg(float width, float height) {
        setBounds(0, 0, width, height);
        // Example: a 256 by 128 region at height 384 gives tiles 768 wide; scrollSpeed 2 then
        // moves 384 pixels per second.
        tileWidth = height / CarGame.street.getRegionHeight() * CarGame.street.getRegionWidth();
    }

    public void setScrollSpeed(float speed) {
        scrollSpeed = speed;
    }

    public void stopBg() {
        stopped = true;
    }

    public void pause(boolean active) {
        paused = active;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!stopped && !paused) {
            offset = (offset + tileWidth / scrollSpeed * delta) % tileWidth;
        }
    }

    public void draw(SpriteBatch batch) {
        // Starting at minus the offset puts the first tile partly off the left side, and tiles
        // follow until the width is covered.
        for (float x = -offset; x < getWidth(); x += tileWidth) {
            batch.draw(CarGame.street, x, getY(), tileWidth, getHeight());
        }
    }
}
