package zalroNix.chest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;
import java.util.Map;

import zalroNix.item.Item;

/**
 * Holds every chest keyed by id. Each frame, chestRender must run before chestDraw, because
 * drawing reads the screen position and texture that render computes.
 */
public class Chest extends Item
{
    /**
     * Per-chest state. Sizes and positions are in unzoomed units and are divided by zoomFactor
     * wherever they are used on screen.
     */
    private static class chestConfig
    {
        /*positions raw (not updated in function of player) and resolution*/
        private float chestPosX;
        private float chestPosY;

        /**
         * Recomputed on every chestRender from the raw position and the camera.
         */
        private float chestUpdatedPosX;
        private float chestUpdatedPosY;

        /*chest horizontal size*/
        private int chestSizeX;

        /*chest vertical size*/
        private int chestSizeY;

        /*animation as spritesheet*/
        private Animation<TextureRegion> chestSpriteSheet;
        /**
         * Stays null until the first chestRender, and chestDraw skips the chest until then.
         */
        private TextureRegion chestTexture;

        /*rectangle to detect click/touch on chest*/
        private Rectangle chestRect;

        /*flag to be notified chest clicked/touched*/
        private boolean chestClicked;

        /*when does chest animation starts (game elapsed time)*/
        private float chestAnimationStart;

        /*true if chest opened first time*/
        private boolean chestOpenFirstTime;
    }

    /**
     * Adding with an id that already exists replaces that chest and its open state.
     */
    private final Map<String, chestConfig> chestConfigAll = new HashMap<>();

    private final ShapeRenderer debugShapeRenderer = new ShapeRenderer();

    private Chest_If localChestCb;

    /**
     * remove all chest
     */
    protected void cleanChest()
    {
        /*release debug renderer*/
        try
        {
            System.out.println("------------------cleanChest>");
            // A failure while disposing is ignored so the map is still cleared.
            debugShapeRenderer.dispose();
        } catch (Exception ignored) {
            /*NOP*/;
        }

        chestConfigAll.clear();
    }

    /**
     * add one chest
     */
    public void chestAdd(String id, ChestStruct config)
    {
        // A null config adds nothing and reports nothing.
        if(config == null)
            return;

        chestConfig localChestConfig = new chestConfig();

        localChestConfig.chestPosX = config.chestPosX;
        localChestConfig.chestPosY = config.chestPosY;

        localChestConfig.chestSizeX = config.chestSpriteSheetSizeX;
        localChestConfig.chestSizeY = config.chestSpriteSheetSizeY;

        localChestConfig.chestSpriteSheet = animationCreate(
                config.chestSpriteSheet,
                config.chestSpriteSheetNumX,
                config.chestSpriteSheetNumY,
                config.chestSpriteSheetFps);

        // Size is scaled now, e.g. a detect size of 64 with zoomFactor 2 gives 32. The position
        // stays 0,0 until chestRender places it.
        localChestConfig.chestRect = new Rectangle(0,0,config.chestDetectSizeX/zoomFactor,config.chestDetectSizeY/zoomFactor);

        localChestConfig.chestClicked = false;

        // 0 means "animation not started". chestRender replaces it with the elapsed time on the
        // first frame after a click is accepted.
        localChestConfig.chestAnimationStart = 0;

        localChestConfig.chestOpenFirstTime = false;

        chestConfigAll.put(id,localChestConfig);
    }

    /**
     * close the chest, so you can replay again animation
     *
     * @param id identifier of chest to close
     */
    public void chestClose(String id)
    {
        //chest closed
        chestConfigAll.get(id).chestClicked = false;

        //animation timer reset
        chestConfigAll.get(id).chestAnimationStart = 0;

        //reinit first open event
        chestConfigAll.get(id).chestOpenFirstTime = false;
    }

    /**
     * initialise call back to interact with chest library
     */
    protected void chestInit(Chest_If chestCb)
    {
        // Must be set before a click or an animation end is handled, otherwise the callback calls
        // throw NullPointerException.
        localChestCb = chestCb;
    }

    /**
     * detect if chest is clicked
     *
     * @return true if one chest is clicked
     */
    protected boolean chestClickDetection()
    {
        // Only the first overlapping chest is handled. HashMap order is unspecified, so with
        // overlapping chests which one wins is not fixed.
        for (Map.Entry<String, chestConfig> e : chestConfigAll.entrySet())
        {
            if(e.getValue().chestRect.overlaps(getClickRect()))
            {
                /*chest already opened once*/
                if(e.getValue().chestOpenFirstTime)
                {
                    // Already opened: report again without replaying the animation.
                    localChestCb.chestOpenCb(e.getKey(),false);
                }
                else
                {
                    // The callback decides whether the animation starts. On false the chest stays
                    // closed and the next click asks again.
                    e.getValue().chestClicked = localChestCb.chestOpenStartCb(e.getKey());
                }
                // True even when the callback refused, because the click still hit a chest.
                return true;
            }
        }

        return false;
    }

    /**
     * chest position update according to camera position, set also chest animations with elapsed time
     *
     * @param elapsedTime time since game start, to anime chests
     * @param camera self explanatory
     */
    protected void chestRender(float elapsedTime, OrthographicCamera camera)
    {
        // With no camera, positions and textures keep last frame's values.
        if(camera == null)
            return;

        float screenSizeCenterX = Gdx.graphics.getWidth()/2f;
        float screenSizeCenterY = Gdx.graphics.getHeight()/2f;
        float cameraX = camera.position.x/zoomFactor;
        float cameraY = camera.position.y/zoomFactor;

        for (Map.Entry<String, chestConfig> e : chestConfigAll.entrySet())
        {
            // E.g. width 800 (center 400), chestPosX 200, zoom 2, camera x 300: 400 + 100 - 150 =
            // 350.
            e.getValue().chestUpdatedPosX = screenSizeCenterX + e.getValue().chestPosX/zoomFactor - cameraX;
            e.getValue().chestUpdatedPosY = screenSizeCenterY + e.getValue().chestPosY/zoomFactor - cameraY;

            // Centers the detection rect in the sprite. E.g. chestSizeX 64 at zoom 2 is 32 wide,
            // and a rect 20 wide sits 16 - 10 = 6 from the sprite's left edge.
            float localChestPosX = e.getValue().chestSizeX/zoomFactor/2f;
            localChestPosX -= e.getValue().chestRect.getWidth()/2f;
            localChestPosX += e.getValue().chestUpdatedPosX;
            float localChestPosY = e.getValue().chestSizeY/zoomFactor/2f;
            localChestPosY -= e.getValue().chestRect.getHeight()/2f;
            localChestPosY += e.getValue().chestUpdatedPosY;
            e.getValue().chestRect.setPosition(localChestPosX,localChestPosY);

            /*chest animation*/
            if(e.getValue().chestClicked && e.getValue().chestAnimationStart == 0)
                e.getValue().chestAnimationStart = elapsedTime;

            /*set animation*/
            if(e.getValue().chestAnimationStart == 0)
                e.getValue().chestTexture = e.getValue().chestSpriteSheet.getKeyFrame(0, false);
            else
                e.getValue().chestTexture = e.getValue().chestSpriteSheet.getKeyFrame(elapsedTime - e.getValue().chestAnimationStart, false);

            /*at the end of animation open the chest*/
            if(animationEndReached(e.getValue().chestTexture) && !e.getValue().chestOpenFirstTime)
            {
                /*to open it only the first time*/
                e.getValue().chestOpenFirstTime = true;

                /*open it*/
                localChestCb.chestOpenCb(e.getKey(),true);
            }

            // One begin/end per chest. The rect is drawn in the same screen units it was placed
            // in.
            if(debugEnable)
            {
                debugShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                debugShapeRenderer.setColor(Color.RED);
                debugShapeRenderer.rect(
                        e.getValue().chestRect.getX(),
                        e.getValue().chestRect.getY(),
                        e.getValue().chestRect.getWidth(),
                        e.getValue().chestRect.getHeight()
                );
                debugShapeRenderer.end();
            }
        }
    }

    /**
     * draw one chest
     *
     * @param batch to display image
     * @param beforeHero display chest before or after hero (to manage depth)
     */
    protected void chestDraw(SpriteBatch batch, boolean beforeHero)
    {
        // Depth rule: a chest whose top edge is at or above screen center is drawn in the
        // before-hero pass, and one at or below it in the after-hero pass. A top exactly at center
        // matches both.
        float screenSizeCenterY = Gdx.graphics.getHeight() / 2f;

        for (Map.Entry<String, chestConfig> e : chestConfigAll.entrySet())
        {
            // Top edge on screen, e.g. y 350 plus height 64 at zoom 2 gives 382.
            float chestPos = e.getValue().chestUpdatedPosY + (e.getValue().chestSizeY/zoomFactor);

            // Null until chestRender has run for this chest.
            if(e.getValue().chestTexture != null)
            {
                if(beforeHero && screenSizeCenterY <= chestPos)
                {
                    batch.draw(
                            e.getValue().chestTexture,
                            e.getValue().chestUpdatedPosX,
                            e.getValue().chestUpdatedPosY,
                            e.getValue().chestSizeX/zoomFactor,
                            e.getValue().chestSizeY/zoomFactor
                    );
                }

                else if(!beforeHero && screenSizeCenterY >= chestPos)
                    batch.draw(
                            e.getValue().chestTexture,
                            e.getValue().chestUpdatedPosX,
                            e.getValue().chestUpdatedPosY,
                            e.getValue().chestSizeX/zoomFactor,
                            e.getValue().chestSizeY/zoomFactor
                    );
            }
        }
    }
}
