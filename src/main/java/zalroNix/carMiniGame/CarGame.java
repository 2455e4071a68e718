/*
 * Loads the atlas regions and two sprite-sheet animations into static fields that the traffic
 * actors read, then builds the batch and the traffic game and passes the player controls through
 * to it. The statics are set before TrafficGame is created, since actor constructors read them.
 * render clears the screen, advances the traffic by the frame time and draws it inside one batch
 * begin and end. Because the images are static, a newer CarGame replaces them for every actor.
 */
package zalroNix.carMiniGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class CarGame {
    // the images of the running game, read by the actors of the traffic
    static CarGame_Struct config;
    static TextureRegion street, coin, nitro, hp;
    static TextureRegion[] enemyCars, playerCars;
    static Animation<TextureRegion> nitroAnimation, collisionAnimation;
    static int playerCarLook = 0;

    private final TextureAtlas atlas;
    private final Texture nitroTexture, collisionTexture;
    private final SpriteBatch batch;
    final TrafficGame trafficGame;

    public CarGame(CarGame_Struct carGameConfig) {
        config = carGameConfig;
        atlas = new TextureAtlas(Gdx.files.internal(config.textureAtlasFilePath));
        street = atlas.findRegion(config.textureAtlasStreet);
        coin = atlas.findRegion(config.textureAtlasCoin);
        nitro = atlas.findRegion(config.textureAtlasNitro);
        hp = atlas.findRegion(config.textureAtlasHp);
        enemyCars = findRegions(config.textureAtlasEnemyCars);
        playerCars = findRegions(config.textureAtlasPlayerCars);
        playerCarLook = 0;

        nitroTexture = new Texture(Gdx.files.internal(config.nitroSpriteFilePath));
        nitroAnimation = createAnimation(nitroTexture, config.nitroSpriteNumX, config.nitroSpriteNumY, config.nitroSpriteFps);
        // Only nitro loops; the collision animation keeps the default play mode so it can finish,
        // which CrashCar checks to end its run.
        nitroAnimation.setPlayMode(Animation.PlayMode.LOOP);
        collisionTexture = new Texture(Gdx.files.internal(config.collisionSpriteFilePath));
        collisionAnimation = createAnimation(collisionTexture, config.collisionSpriteNumX, config.collisionSpriteNumY, config.collisionSpriteFps);

        batch = new SpriteBatch();
        trafficGame = new TrafficGame();
        trafficGame.localCarCb = config.carCb;
    }

    private TextureRegion[] findRegions(String[] names) {
        TextureRegion[] regions = new TextureRegion[names.length];
        for (int i = 0; i < names.length; i++) {
            // The result keeps the order of the names; an unknown name leaves null, since that is
            // what TextureAtlas.findRegion returns for it.
            regions[i] = atlas.findRegion(names[i]);
        }
        return regions;
    }

    private Animation<TextureRegion> createAnimation(Texture sheet, int numX, int numY, float fps) {
        // Integer division sets the cell size, so leftover pixels are dropped. Example: a 512 by
        // 256 sheet with 4 by 2 cells gives 128-pixel frames, eight in all, taken row by row; at
        // 16 fps each lasts 0.0625 s and the whole run 0.5 s.
        TextureRegion[][] split = TextureRegion.split(sheet, sheet.getWidth() / numX, sheet.getHeight() / numY);
        Array<TextureRegion> frames = new Array<>();
        for (TextureRegion[] row : split) {
            frames.addAll(row);
        }
        return new Animation<>(1f / fps, frames);
    }

    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        trafficGame.act(Gdx.graphics.getDeltaTime());
        batch.begin();
        trafficGame.draw(batch);
        batch.end();
    }

    /**
     * The static regions point into this atlas and these textures, so they must not be drawn after
     * this call.
     */
    public void dispose() {
        batch.dispose();
        atlas.dispose();
        nitroTexture.dispose();
        collisionTexture.dispose();
    }

    public boolean carMoveUp() {
        return trafficGame.playerCar.moveLane(1);
    }

    public boolean carMoveDown() {
        return trafficGame.playerCar.moveLane(-1);
    }

    public void restart(boolean resetDistance) {
        // A new run starts with the undamaged look.
        playerCarLook = 0;
        trafficGame.restart(resetDistance);
    }

    public void startTraffic() {
        trafficGame.startTraffic();
    }

    /** the look of the player car, after the last hit it stays on the most damaged one */
    public void changPlayerCare(int id) {
        // Example: with three looks, id 5 gives index 2.
        playerCarLook = Math.min(id, playerCars.length - 1);
    }

    public void gameOver() {
        trafficGame.gameOver();
    }

    public void setSpeed(boolean nitro) {
        if (nitro) {
            trafficGame.setSpeedMax();
        } else {
            trafficGame.setSpeedNormal();
        }
    }

    public void pauseGame(boolean active) {
        trafficGame.pauseGame(active);
    }
}
