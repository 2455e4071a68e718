/*
 * Loads a Tiled map, scrolls an orthographic camera over it, and draws each frame in layers: back
 * map layers, then enemies, items, chests and the hero from a sprite batch, then the chosen front
 * layers on top. A touch sets a pending offset in newXPos/newYPos. handleMap, run from drawMap
 * each frame, drains that offset through moveMap and mapMove. mapMove moves the camera by one
 * clamped step per axis unless a tile marked "blocked" is hit, and passes tile property values to
 * the Map_If callback. An optional minimap reloads the same file with its own camera and fog
 * layer. cleanMap disposes and nulls the graphics objects, so later code rechecks camera and
 * listTileLayer for null.
 */
package zalroNix.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import zalroNix.chest.Chest;
import zalroNix.chest.Chest_If;
import zalroNix.control.InventoryStruct;
import zalroNix.enemy.EnemyAi;
import zalroNix.enemy.EnemyReturnAtack;
import zalroNix.enemy.Enemy_If;
import zalroNix.hero.Hero;
import zalroNix.item.Item_If;

/**
 * Implements the enemy, chest and item callback interfaces so those helpers can call back into the
 * map, which forwards most calls to the Map_If passed in at construction.
 */
public class MapCard extends Chest implements Enemy_If, Chest_If, Item_If {

    /**
     * batch draws enemies, items, chests and the hero; batchMap is shared by all three tile
     * renderers, including the minimap one.
     */
    private SpriteBatch batch, batchMap;
    private OrthographicCamera camera;
    private TmxMapLoader tmxMap;
    /**
     * tiledMap keeps only the layers drawn beneath the sprites; frontLayers holds the layers
     * listed in froLayers, rendered after the sprite batch so they cover hero and enemies.
     */
    private TiledMap tiledMap, frontLayers;
    /**
     * Filled before the front layers are removed from tiledMap, so collision and touch checks
     * still see them; entry 0 supplies the tile size used to clamp steps.
     */
    private List<TiledMapTileLayer> listTileLayer;
    private OrthogonalTiledMapRenderer tiledMapRenderer;
    private OrthogonalTiledMapRenderer tiledMapRendererBeforeHeroEnemy;
    private TiledMap tiledMiniMap;
    private OrthogonalTiledMapRenderer tiledMiniMapRenderer = null;
    private OrthographicCamera cameraMiniMap;
    private ShapeRenderer shapeRenderer;
    /**
     * Null until createMiniMap runs; hide keeps drawMiniMap from drawing.
     */
    private miniMapPos localMiniMapPos;
    /**
     * Set only when createMiniMap gets a fog layer index; its cells are cleared around the camera
     * as it moves.
     */
    private TiledMapTileLayer miniMapFogLayer;
    private final String pathMap;
    /**
     * True only for a frame in which the selected enemy's collision area overlaps the hero; it
     * keeps handleMap from moving the map.
     */
    private boolean heroFight = false;
    private final Map_If localMapCb;

    private float elapsedTime;  // this is needed for animations

    private int selectedEnemy = NO_ENEMY;

    /**
     * Distance the camera still has to scroll, in map units (screen pixels times zoomFactor); the
     * sign gives the direction and each step is subtracted until it reaches zero.
     */
    private float newXPos = 0, newYPos = 0;
    /**
     * Screen size in map units, which is the main camera's viewport.
     */
    private final float displaySizeW, displaySizeH;
    /**
     * Last map point probed by mapMove: the map point under the hero's center plus the current
     * step.
     */
    public float newX, newY;

    // tells that the hero has been hit, set when an enemy hits the hero
    public boolean heroBeenHit = false;

    /**
     * Passed to drowEnemy so dead enemies are drawn first, then those behind the hero, then those
     * in front of it.
     */
    public enum PositionToHero {BEFORE, BEHIND, WHEN_DEAD}

    /**
     * Disposes native resources in one pass and nulls the references in a second. Each null check
     * in the second pass depends on the first pass having left the field set, so disposal must
     * stay before nulling. Nulling cameraMiniMap makes changeMiniMap a no-op and stops
     * drawMiniMap.
     */
    public void cleanMap() {
        if (batch != null) {
            System.out.println("dispose batch");
            batch.dispose();
        }
        if (batchMap != null) {
            System.out.println("dispose batchMap");
            batchMap.dispose();
        }
        if (tiledMap != null) {
            System.out.println("dispose tiledMap");
            tiledMap.dispose();
        }
        if (frontLayers != null) {
            System.out.println("dispose frontLayers");
            frontLayers.dispose();
        }
        if (shapeRenderer != null) {
            System.out.println("dispose shapeRenderer");
            shapeRenderer.dispose();
        }
        if (tiledMiniMap != null) {
            System.out.println("dispose tiledMiniMap");
            tiledMiniMap.dispose();
        }
        if (tiledMapRenderer != null) {
            System.out.println("dispose tiledMapRenderer");
            tiledMapRenderer.dispose();
        }
        if (tiledMapRendererBeforeHeroEnemy != null) {
            System.out.println("dispose tiledMapRendererBeforeHeroEnemy");
            tiledMapRendererBeforeHeroEnemy.dispose();
        }
        if (tiledMiniMapRenderer != null) {
            System.out.println("dispose tiledMiniMapRenderer");
            tiledMiniMapRenderer.dispose();
        }
        if (listTileLayer != null) {
            System.out.println("clear listTileLayer");
            listTileLayer.clear();
        }
        if (batch != null) {
            System.out.println("null batch");
            batch = null;
        }
        if (batchMap != null) {
            System.out.println("null batchMap");
            batchMap = null;
        }
        if (camera != null) {
            System.out.println("null camera");
            camera = null;
        }
        if (tiledMap != null) {
            System.out.println("null tiledMap");
            tiledMap = null;
        }
        if (frontLayers != null) {
            System.out.println("null frontLayers");
            frontLayers = null;
        }
        if (shapeRenderer != null) {
            System.out.println("null shapeRenderer");
            shapeRenderer = null;
        }
        if (tiledMiniMap != null) {
            System.out.println("null tiledMiniMap");
            tiledMiniMap = null;
        }
        if (listTileLayer != null) {
            System.out.println("null listTileLayer");
            listTileLayer = null;
        }
        if (tmxMap != null) {
            System.out.println("null tmxMap");
            tmxMap = null;
        }
        if (tiledMapRenderer != null) {
            System.out.println("null tiledMapRenderer");
            tiledMapRenderer = null;
        }
        if (tiledMapRendererBeforeHeroEnemy != null) {
            System.out.println("null tiledMapRendererBeforeHeroEnemy");
            tiledMapRendererBeforeHeroEnemy = null;
        }
        if (tiledMiniMapRenderer != null) {
            System.out.println("null tiledMiniMapRenderer");
            tiledMiniMapRenderer = null;
        }
        if (cameraMiniMap != null) {
            System.out.println("null cameraMiniMap");
            cameraMiniMap = null;
        }
        cleanChest();
        cleanItem();
        cleanAnimation();
        cleanEnemy();
    }

    public MapCard(Map_If callBackMap, String map, int startX, int startY,
            float unitScale, int[] froLayers) {
        // 1000 is the value the other constructor treats as no fog layer.
        this(callBackMap, map, startX, startY, unitScale, froLayers, 1000);
    }

    // fogLayer 1000 means no fog layer
    public MapCard(Map_If callBackMap, String map, int startX, int startY,
            float unitScale, int[] froLayers, int fogLayer) {

        pathMap = map;
        // Registers this object as the callback for the enemy, chest and item helpers before any
        // map data exists.
        initEnemy(this);
        chestInit(this);
        itemInit(this);

        // The graphics fields are all still null here, so only the four clean calls at the end of
        // cleanMap take effect.
        cleanMap();
        localMapCb = callBackMap;
        batch = new SpriteBatch();
        batchMap = new SpriteBatch();
        elapsedTime = 0f;

        // Makes the viewport unitScale map units wide at any resolution; e.g. unitScale 800 on a
        // 1600 x 900 screen gives zoomFactor 0.5 and a viewport of 800 x 450.
        zoomFactor = unitScale / Gdx.graphics.getWidth();// that is the zoom factor
        listTileLayer = new ArrayList<>();
        displaySizeW = Gdx.graphics.getWidth() * zoomFactor;
        displaySizeH = Gdx.graphics.getHeight() * zoomFactor;
        camera = new OrthographicCamera();
        camera.setToOrtho(false, displaySizeW, displaySizeH);
        camera.update();
        // setToOrtho centered the camera on half the viewport; this replaces that with the start
        // point. The matrix is rebuilt by camera.update in drawMap.
        camera.position.set(startX, startY, 0);

        tmxMap = new TmxMapLoader();
        tiledMap = tmxMap.load(map);
        tiledMapRenderer = new OrthogonalTiledMapRenderer(tiledMap, batchMap);
        // A layer that is not a tile layer fails the cast, is printed and skipped. Later entries
        // in listTileLayer then sit at lower indices than the same layers in the map.
        for (int i = 0; i < tiledMap.getLayers().getCount(); i++) {
            try {
                listTileLayer.add((TiledMapTileLayer) tiledMap.getLayers().get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty map that receives the same layer objects; they stay in tiledMap too until the
        // removal loop below.
        frontLayers = new TiledMap();
        tiledMapRendererBeforeHeroEnemy = new OrthogonalTiledMapRenderer(frontLayers, batchMap);
        if (froLayers != null) {
            // Sorts the caller's array in place, ascending, so the removal offset below works.
            Arrays.sort(froLayers);
            for (int froLayer : froLayers) {
                MapLayer tempLayer = tiledMap.getLayers().get(froLayer);
                frontLayers.getLayers().add(tempLayer);
            }
            // Each removal shifts later layers down by one, so the index is reduced by the number
            // already removed. For {3,5,5}: 3 is removed, then 5-1=4 (the old layer 5), and the
            // repeated 5 is skipped. tempFroLayer starts at 1000 so the first index always
            // differs.
            int removeCycle = 0;
            int tempFroLayer = 1000;
            for (int froLayer : froLayers) {
                if (tempFroLayer != froLayer) {
                    tempFroLayer = froLayer;
                    tiledMap.getLayers().remove(froLayer - removeCycle);
                    removeCycle++;
                }
            }
        }
        // Hides the fog layer, an index into listTileLayer, on the main map; only the minimap
        // shows fog.
        if (fogLayer != 1000) {
            listTileLayer.get(fogLayer).setVisible(false);
        }
    }

    /**
     * Corner values pin the minimap view to that corner of the map, center shows the map's middle,
     * and hide stops drawMiniMap.
     */
    public enum miniMapPos {
        topLeft, topRight, bottomLeft, bottomRight, center, hide
    }

    public void createMiniMap(float reZoom, miniMapPos pos) {
        // 1000 means no fog layer, as in the constructor.
        createMiniMap(reZoom, pos, 1000);
    }

    public void createMiniMap(float reZoom, miniMapPos pos, int fogLayer) {
        localMiniMapPos = pos;
        // Rebuilding the minimap first releases the previous map copy and shape renderer.
        if (tiledMiniMap != null) {
            tiledMiniMap.dispose();
            shapeRenderer.dispose();
        }
        // The map's pixel size comes from layer 0 of the main map after the front layers were
        // removed.
        TiledMapTileLayer layer = (TiledMapTileLayer) tiledMap.getLayers().get(0);
        float mapWidth = layer.getTileWidth() * layer.getWidth();
        float mapHeight = layer.getTileHeight() * layer.getHeight();
        float miniMapHeight, miniMapWidth;
        if (pos == miniMapPos.center) {
            miniMapHeight = mapHeight / 2;
            miniMapWidth = mapWidth / 2;
        } else {
            // This reduces to mapHeight * reZoom / 2, half the height the zoomed camera shows, so
            // a bottom position puts the map's bottom edge at the bottom of the view. For
            // mapHeight 3200 and reZoom 0.25 that is 400; for a top position it becomes 3200 - 400
            // = 2800. The width below works the same way.
            miniMapHeight = mapHeight * reZoom / Gdx.graphics.getHeight() * (Gdx.graphics.getHeight() / 2f);
            if (pos == miniMapPos.topRight || pos == miniMapPos.topLeft) {
                miniMapHeight = mapHeight - miniMapHeight;
            }
            miniMapWidth = mapWidth * reZoom / Gdx.graphics.getWidth() * (Gdx.graphics.getWidth() / 2f);
            if (pos == miniMapPos.topRight || pos == miniMapPos.bottomRight) {
                miniMapWidth = mapWidth - miniMapWidth;
            }
        }
        System.out.println("mapWidth = " + mapWidth + "   mapHeight = " + mapHeight);
        cameraMiniMap = new OrthographicCamera();
        // The viewport covers the whole map, so zoom 1 shows all of it and a smaller reZoom shows
        // a smaller part.
        cameraMiniMap.setToOrtho(false, mapWidth, mapHeight);
        cameraMiniMap.zoom = reZoom;

        cameraMiniMap.position.set(miniMapWidth, miniMapHeight, 0);
        cameraMiniMap.update();
        // A separate copy of the map file, so fog edits and layer visibility here do not touch the
        // main map.
        tiledMiniMap = new TmxMapLoader().load(pathMap);
        tiledMiniMapRenderer = new OrthogonalTiledMapRenderer(tiledMiniMap, batchMap);
        shapeRenderer = new ShapeRenderer();
        // Uses the minimap camera's matrix so a circle at the main camera's map position lands on
        // the matching minimap spot.
        shapeRenderer.setProjectionMatrix(cameraMiniMap.combined);
        shapeRenderer.setColor(Color.GREEN);
        if (fogLayer != 1000) {
            // The index is into the minimap copy, which still has every layer, because front
            // layers were only removed from tiledMap.
            miniMapFogLayer = (TiledMapTileLayer) tiledMiniMap.getLayers().get(fogLayer);
            miniMapFogLayer.setVisible(true);
        }
    }

    /**
     * Works only once createMiniMap has run. It repeats the position math from createMiniMap,
     * keeps the loaded copy and its cleared fog, and gives a fresh shape renderer the updated
     * matrix.
     */
    public void changeMiniMap(float reZoom, miniMapPos pos) {
        if (cameraMiniMap != null) {
            localMiniMapPos = pos;
            TiledMapTileLayer layer = (TiledMapTileLayer) tiledMap.getLayers().get(0);
            float mapWidth = layer.getTileWidth() * layer.getWidth();
            float mapHeight = layer.getTileHeight() * layer.getHeight();
            float miniMapHeight, miniMapWidth;
            if (pos == miniMapPos.center) {
                miniMapHeight = mapHeight / 2;
                miniMapWidth = mapWidth / 2;
            } else {
                miniMapHeight = mapHeight * reZoom / Gdx.graphics.getHeight() * (Gdx.graphics.getHeight() / 2f);
                if (pos == miniMapPos.topRight || pos == miniMapPos.topLeft) {
                    miniMapHeight = mapHeight - miniMapHeight;
                }
                miniMapWidth = mapWidth * reZoom / Gdx.graphics.getWidth() * (Gdx.graphics.getWidth() / 2f);
                if (pos == miniMapPos.topRight || pos == miniMapPos.bottomRight) {
                    miniMapWidth = mapWidth - miniMapWidth;
                }
            }
            cameraMiniMap.zoom = reZoom;

            cameraMiniMap.position.set(miniMapWidth, miniMapHeight, 0);
            cameraMiniMap.update();
            if (shapeRenderer != null) {
                shapeRenderer.dispose();
                shapeRenderer = null;
            }
            shapeRenderer = new ShapeRenderer();
            shapeRenderer.setProjectionMatrix(cameraMiniMap.combined);
            shapeRenderer.setColor(Color.GREEN);
        }
    }

    /**
     * Moves the camera center directly with no collision check, and leaves any pending movement in
     * place.
     */
    public void setMepPos(int startX, int startY) {
        camera.position.set(startX, startY, 0);
    }

    /**
     * With both offsets zero, the next moveMap takes its final branch and shows the hero standing
     * or hit.
     */
    public void stopMoving() {
        newXPos = 0;
        newYPos = 0;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    // starting with hero code
    private void updateEnemyPos() {
        heroFight = false;
        if (!localHero.heroAliveGet()) {
            localHero.heroRender(Hero.HeroPos.DIE, elapsedTime); // render hero is die
        } else {
            // While an enemy is selected, its offset overwrites any touch target on every call, so
            // the hero keeps chasing it.
            if (selectedEnemy != NO_ENEMY) {
                EnemyReturnAtack enemyValues = getEnemyValuesAtack(selectedEnemy);
                if (enemyValues.enemyAlive_t) {
                    newXPos = enemyValues.enemyPosToHeroX_t * zoomFactor;
                    newYPos = enemyValues.enemyPosToHeroY_t * zoomFactor;
                    // Offsets within 3 map units count as reached. For example, an enemy offset of
                    // 4 at zoomFactor 0.5 gives 2, which becomes 0.
                    if (newXPos < 3 && newXPos > -3) {
                        newXPos = 0;
                    }
                    if (newYPos < 3 && newYPos > -3) {
                        newYPos = 0;
                    }
                    // On contact the pending movement stops and the hero attacks instead of
                    // walking.
                    if (enemyValues.enemyCollisionArea_t.overlaps(localHero.heroGetRect())) {
                        newXPos = 0;
                        newYPos = 0;
                        heroFight = true;
                        localHero.heroRenderAttack(enemyValues, selectedEnemy, elapsedTime);
                    }
                }
            }
        }
    }

    /**
     * Picks one of eight directions from the signs of the pending offsets. The x axis moves first,
     * then y, each through its own mapMove call, and the step mapMove reports is subtracted from
     * the offset. mapMove reports the step even when blocked, so the offset still drains against a
     * wall and the hero stops there.
     */
    private void moveMap() {
        if (newXPos == 0 && newYPos > 0) {
            ShMoveReturnValue returnY = mapMove(0, localHero.heroMovementSpeed, 0, 0);
            // A null result means there is no camera or a callback cleaned the map, so nothing
            // more may be touched this frame.
            if (returnY == null) {
                return;
            }
            newYPos -= returnY.speedY;
            // Clamps at zero so a last step longer than the remainder does not reverse direction.
            // For example, 6 minus a step of 8 gives -2, which becomes 0.
            if (newYPos < 0) {
                newYPos = 0;
            }
            if (!returnY.blocked && newYPos != 0) {
                localHero.heroRender(Hero.HeroPos.WALK_NORTH, elapsedTime);
            } else {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            }
        } else if (newXPos > 0 && newYPos > 0) {
            ShMoveReturnValue returnX = mapMove(localHero.heroMovementSpeed, 0, 0, 0);
            if (returnX == null) {
                return;
            }
            newXPos -= returnX.speedX;
            if (newXPos < 0) {
                newXPos = 0;
            }
            ShMoveReturnValue returnY = mapMove(0, localHero.heroMovementSpeed, 0, 0);
            if (returnY == null) {
                return;
            }
            newYPos -= returnY.speedY;
            if (newYPos < 0) {
                newYPos = 0;
            }
            // The animation follows the blocked flags: when one axis is blocked a diagonal walk
            // becomes the cardinal walk of the other axis, and when both are blocked the hero
            // stands.
            if (newXPos == 0 && newYPos == 0) {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            } else if (!returnX.blocked && !returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_NORTHEAST, elapsedTime);
            } else if (returnX.blocked && !returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_NORTH, elapsedTime);
            } else if (!returnX.blocked && returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_EAST, elapsedTime);
            } else {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            }
        } else if (newXPos > 0 && newYPos == 0) {
            ShMoveReturnValue returnX = mapMove(localHero.heroMovementSpeed, 0, 0, 0);
            if (returnX == null) {
                return;
            }
            newXPos -= returnX.speedX;
            if (newXPos < 0) {
                newXPos = 0;
            }
            if (!returnX.blocked && newXPos != 0) {
                localHero.heroRender(Hero.HeroPos.WALK_EAST, elapsedTime);
            } else {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            }
        } else if (newXPos > 0 && newYPos < 0) {
            ShMoveReturnValue returnX = mapMove(localHero.heroMovementSpeed, 0, 0, 0);
            if (returnX == null) {
                return;
            }
            newXPos -= returnX.speedX;
            if (newXPos < 0) {
                newXPos = 0;
            }
            ShMoveReturnValue returnY = mapMove(0, -localHero.heroMovementSpeed, 0, 0);
            if (returnY == null) {
                return;
            }
            newYPos -= returnY.speedY;
            if (newYPos > 0) {
                newYPos = 0;
            }
            if (newXPos == 0 && newYPos == 0) {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            } else if (!returnX.blocked && !returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_SOUTHEAST, elapsedTime);
            } else if (returnX.blocked && !returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_SOUTH, elapsedTime);
            } else if (!returnX.blocked && returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_EAST, elapsedTime);
            } else {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            }
        } else if (newXPos == 0 && newYPos < 0) {
            ShMoveReturnValue returnY = mapMove(0, -localHero.heroMovementSpeed, 0, 0);
            if (returnY == null) {
                return;
            }
            newYPos -= returnY.speedY;
            if (newYPos > 0) {
                newYPos = 0;
            }
            if (!returnY.blocked && newYPos != 0) {
                localHero.heroRender(Hero.HeroPos.WALK_SOUTH, elapsedTime);
            } else {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            }
        } else if (newXPos < 0 && newYPos < 0) {
            ShMoveReturnValue returnX = mapMove(-localHero.heroMovementSpeed, 0, 0, 0);
            if (returnX == null) {
                return;
            }
            newXPos -= returnX.speedX;
            if (newXPos > 0) {
                newXPos = 0;
            }
            ShMoveReturnValue returnY = mapMove(0, -localHero.heroMovementSpeed, 0, 0);
            if (returnY == null) {
                return;
            }
            newYPos -= returnY.speedY;
            if (newYPos > 0) {
                newYPos = 0;
            }
            if (newXPos == 0 && newYPos == 0) {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            } else if (!returnX.blocked && !returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_SOUTHWEST, elapsedTime);
            } else if (returnX.blocked && !returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_SOUTH, elapsedTime);
            } else if (!returnX.blocked && returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_WEST, elapsedTime);
            } else {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            }
        } else if (newXPos < 0 && newYPos == 0) {
            ShMoveReturnValue returnX = mapMove(-localHero.heroMovementSpeed, 0, 0, 0);
            if (returnX == null) {
                return;
            }
            newXPos -= returnX.speedX;
            if (newXPos > 0) {
                newXPos = 0;
            }
            if (!returnX.blocked && newXPos != 0) {
                localHero.heroRender(Hero.HeroPos.WALK_WEST, elapsedTime);
            } else {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            }
        } else if (newXPos < 0 && newYPos > 0) {
            ShMoveReturnValue returnX = mapMove(-localHero.heroMovementSpeed, 0, 0, 0);
            if (returnX == null) {
                return;
            }
            newXPos -= returnX.speedX;
            if (newXPos > 0) {
                newXPos = 0;
            }
            ShMoveReturnValue returnY = mapMove(0, localHero.heroMovementSpeed, 0, 0);
            if (returnY == null) {
                return;
            }
            newYPos -= returnY.speedY;
            if (newYPos < 0) {
                newYPos = 0;
            }
            if (newXPos == 0 && newYPos == 0) {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            } else if (!returnX.blocked && !returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_NORTHWEST, elapsedTime);
            } else if (returnX.blocked && !returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_NORTH, elapsedTime);
            } else if (!returnX.blocked && returnY.blocked) {
                localHero.heroRender(Hero.HeroPos.WALK_WEST, elapsedTime);
            } else {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            }
        } else {
            // Nothing in this class clears heroBeenHit, so once set it shows BEEN_HIT whenever the
            // hero is idle.
            if (heroBeenHit) {
                localHero.heroRender(Hero.HeroPos.BEEN_HIT, elapsedTime); // render hero been hit
            } else {
                localHero.heroRender(Hero.HeroPos.STAND, elapsedTime);
            }
        }
    }

    // updateAll this have to call all the time
    public void handleMap() {
        updateEnemyPos();
        if (!heroFight && localHero.heroAliveGet() && camera != null) {
            moveMap();
        }
    }

    /**
     * Returns whether the step is blocked, plus the step taken, or null when there is no camera or
     * a callback cleaned the map. All callers pass zero for distX and distY.
     */
    private ShMoveReturnValue mapMove(float x, float y, float distX, float distY) {
        float deltaTime = Gdx.graphics.getDeltaTime();
        float speedX = deltaTime * x;
        float speedY = deltaTime * y;
        distX *= zoomFactor;
        distY *= zoomFactor;
        // A step is capped at one tile so a long frame cannot jump over a blocked tile; for
        // example, 0.016 s at speed 200 gives 3.2, well under a 32 pixel tile.
        if (speedX >= listTileLayer.get(0).getTileWidth()) {
            speedX = listTileLayer.get(0).getTileWidth();
        }
        if (speedY >= listTileLayer.get(0).getTileHeight()) {
            speedY = listTileLayer.get(0).getTileHeight();
        }
        if (speedX <= -listTileLayer.get(0).getTileWidth()) {
            speedX = -listTileLayer.get(0).getTileWidth();
        }
        if (speedY <= -listTileLayer.get(0).getTileHeight()) {
            speedY = -listTileLayer.get(0).getTileHeight();
        }
        // The hero's offset from the screen center in map units; added to the camera position it
        // gives the map point under the hero.
        float heroPosFromCenterX = localHero.heroGetPosCenterX() * zoomFactor - displaySizeW / 2;
        float heroPosFromCenterY = localHero.heroGetPosCenterY() * zoomFactor - displaySizeH / 2;
        if (camera != null) {
            newX = speedX + camera.position.x + heroPosFromCenterX;
            newY = speedY + camera.position.y + heroPosFromCenterY;
            boolean blockLayer = false;
            for (int i = 0; i < listTileLayer.size(); i++) {
                try {
                    TiledMapTileLayer.Cell tileLayers = listTileLayer.get(i).getCell(
                            (int) ((distX + newX) / listTileLayer.get(i).getTileWidth()),
                            (int) ((distY + newY) / listTileLayer.get(i).getTileHeight()));
                    if (tileLayers != null) {
                        // Reassigned for each layer, but the break below stops at the first layer
                        // that sets it.
                        blockLayer = tileLayers.getTile().getProperties().containsKey("blocked");
                        Iterator<Object> action = tileLayers.getTile().getProperties().getValues();
                        while (action.hasNext()) {
                            Object element = action.next();
                            String returnValue = element.toString();
                            if (returnValue != null && !returnValue.isEmpty()) {
                                // Every non-empty property value, not only "blocked", goes to the
                                // callback, and a true reply blocks the step too.
                                blockLayer |= localMapCb.moveReturnMethodCb(returnValue);
                                // the callback may have cleaned the map
                                if (listTileLayer == null) {
                                    return null;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (blockLayer) {
                    break;
                }
            }
            if (!blockLayer && camera != null) {
                // The camera only moves when no layer blocked the probed point.
                camera.translate(speedX, speedY);
            }
            return new ShMoveReturnValue(blockLayer, speedX, speedY);
        }
        return null;
    }

    /**
     * Touch coordinates are in screen pixels with y growing downward. They become an offset from
     * the hero's center in map units, with y flipped to point up: zoomFactor 1, viewport height
     * 480, hero center y 240 and touch y 100 give 480 - 240 - 100 = 140 upward.
     */
    public void mapTouchEvent(float xPos, float yPos) {
        // Runs before the coordinates are scaled, so enemy selection sees raw touch coordinates.
        selectedEnemy = enemyClickListener(xPos, yPos);
        boolean doNotMove = false;
        xPos *= zoomFactor;
        yPos *= zoomFactor;
        xPos -= localHero.heroGetPosCenterX() * zoomFactor;
        yPos = displaySizeH - localHero.heroGetPosCenterY() * zoomFactor - yPos;
        float heroPosFromCenterX = localHero.heroGetPosCenterX() * zoomFactor - displaySizeW / 2;
        float heroPosFromCenterY = localHero.heroGetPosCenterY() * zoomFactor - displaySizeH / 2;
        if (camera != null) {
            // The touched map point: camera center plus the hero's offset from the screen center
            // plus the touch offset from the hero.
            float MapX = xPos + camera.position.x + heroPosFromCenterX;
            float MapY = yPos + camera.position.y + heroPosFromCenterY;
            for (int i = 0; i < listTileLayer.size(); i++) {
                try {
                    TiledMapTileLayer.Cell tileLayers = listTileLayer.get(i).getCell(
                            (int) (MapX / listTileLayer.get(i).getTileWidth()),
                            (int) (MapY / listTileLayer.get(i).getTileHeight()));
                    if (tileLayers != null) {
                        Iterator<Object> action = tileLayers.getTile().getProperties().getValues();
                        while (action.hasNext()) {
                            Object element = action.next();
                            String returnValue = element.toString();
                            if (returnValue != null && !returnValue.isEmpty()) {
                                // Assigned, not combined, so the reply for the last non-empty
                                // value across all layers decides whether the hero moves.
                                doNotMove = localMapCb.touchReturnMethodCb(returnValue);
                                // the callback may have cleaned the map
                                if (listTileLayer == null) {
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Short-circuits: chest detection runs only if no item was clicked, and a click on
            // either keeps the old target.
            if (!itemClickDetection() && !chestClickDetection() && !doNotMove) {
                newXPos = xPos;
                newYPos = yPos;
            }
            // Runs at once so a newly selected enemy replaces the target in this same call.
            updateEnemyPos();
        }
    }

    /**
     * The index is into listTileLayer; a bad index is printed and ignored.
     */
    public void tileLayerSetVisible(int tileLayer, boolean state) {
        try {
            listTileLayer.get(tileLayer).setVisible(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tile offsets forming a 5 x 5 square without its four corners, 21 cells, centered on the
     * camera's tile.
     */
    private final int[][] miniMapFogRemoveArea = {
        {1, 2}, {0, 2}, {-1, 2}, {2, 1}, {1, 1}, {0, 1}, {-1, 1}, {-2, 1},
        {2, 0}, {1, 0}, {0, 0}, {-1, 0}, {-2, 0}, {2, -1}, {1, -1}, {0, -1},
        {-1, -1}, {-2, -1}, {1, -2}, {0, -2}, {-1, -2}
    };

    /**
     * Converts map coordinates to fog tile coordinates and empties the surrounding cells. Emptied
     * cells are never refilled here, so revealed areas stay revealed.
     */
    private void removeFog(float xPos, float yPos) {
        int xTile = (int) (xPos / miniMapFogLayer.getTileWidth());
        int YTile = (int) (yPos / miniMapFogLayer.getTileHeight());
        for (int[] elem : miniMapFogRemoveArea) {
            try {
                miniMapFogLayer.getCell(xTile + elem[0], YTile + elem[1]).setTile(null);
            } catch (Exception e) {
                // cells outside the fog layer are skipped
            }
        }
    }

    /**
     * Call after drawMap, since drawMap clears the screen. Fog is cleared and the green circle
     * (radius 40 map units) drawn at the main camera center, which is the map point at the screen
     * center.
     */
    public void drawMiniMap() {
        if (localMiniMapPos != miniMapPos.hide && tiledMiniMapRenderer != null && cameraMiniMap != null) {
            tiledMiniMapRenderer.setView(cameraMiniMap);
            tiledMiniMapRenderer.render();
            if (miniMapFogLayer != null) {
                removeFog(camera.position.x, camera.position.y);
            }
            if (shapeRenderer != null) {
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.circle(camera.position.x, camera.position.y, 40);
                shapeRenderer.end();
            }
        }
    }

    public void drawMap(float red, float green, float blue, float alpha) {
        // Registers this map with the hero on every frame.
        localHero.heroSetMap(this);
        Gdx.gl.glClearColor(red, green, blue, alpha);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Seconds since construction, used as the animation clock by all render calls.
        elapsedTime += Gdx.graphics.getDeltaTime();
        if (camera != null) {
            camera.update();
            tiledMapRenderer.setView(camera);
            tiledMapRenderer.render();
            renderEnemy(elapsedTime, camera);
            chestRender(elapsedTime, camera);
            itemRender(elapsedTime, camera);
            // Movement runs after the back layers are drawn, and camera.update is not called
            // again. The front layers below therefore use the same matrix, and a new camera
            // position shows on the next frame.
            handleMap();
            // Rechecked because handleMap may reach callbacks that clean the map.
            if (camera != null) {
                tiledMapRendererBeforeHeroEnemy.setView(camera);
            }

            if (batch != null) {
                batch.begin();
                // Draw order sets overlap: dead enemies, items, chests behind the hero, enemies
                // behind, the hero, chests in front, then enemies in front.
                drowEnemy(batch, PositionToHero.WHEN_DEAD);
                itemDraw(batch);
                chestDraw(batch, true);
                drowEnemy(batch, PositionToHero.BEHIND);
                localHero.heroDraw(batch);
                chestDraw(batch, false);
                drowEnemy(batch, PositionToHero.BEFORE);
                renderEnemyText(batch);
                batch.end();
                // Rendered after batch.end so the front layers cover every sprite.
                tiledMapRendererBeforeHeroEnemy.render();
                renderEnemyEnd();
            }
        }
    }

    @Override
    public void hitMethodCb(int hitStrength, EnemyAi.damagePart part) {
        // Lets moveMap show the hit animation while the hero is idle.
        heroBeenHit = true;
        localMapCb.enemyHitMethodCb(hitStrength, part);
    }

    @Override
    public void dieMethodCb(float x, float y, String id, int xp) {
        localMapCb.enemyDieMethodCb(x, y, id, xp);
    }

    /**
     * Takes map coordinates and returns true if any layer's cell there has a "blocked" property.
     * Unlike mapMove it fires no callbacks, and empty or broken cells just move on to the next
     * layer.
     */
    @Override
    public boolean getMapBlocked(float x, float y) {
        for (int i = 0; i < listTileLayer.size(); i++) {
            try {
                TiledMapTileLayer.Cell tileLayers = listTileLayer.get(i).getCell((int) (x / listTileLayer.get(i).getTileWidth()),
                        (int) (y / listTileLayer.get(i).getTileHeight()));
                if (tileLayers == null) {
                    continue;
                }
                boolean blocked = tileLayers.getTile().getProperties().containsKey("blocked");
                if (!blocked) {
                    continue;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public float getElapsedTime() {
        return elapsedTime;
    }

    /**
     * The aura effects are passed straight to the Map_If callback.
     */
    @Override
    public void auraReduceSpeed(int reducePercent, int time) {
        localMapCb.enemyAuraReduceSpeed(reducePercent, time);
    }

    @Override
    public void auraReduceAttackSpeed(int reducePercent, int time) {
        localMapCb.enemyAuraReduceAttackSpeed(reducePercent, time);
    }

    /**
     * Chest events are forwarded unchanged, and the start callback's reply is returned as given.
     */
    @Override
    public void chestOpenCb(String id, boolean openFirstTime) {
        localMapCb.chestOpenCb(id, openFirstTime);
    }

    @Override
    public boolean chestOpenStartCb(String id) {
        return localMapCb.chestOpenStartCb(id);
    }

    /**
     * The callback's reply to an item pickup is returned unchanged.
     */
    @Override
    public boolean itemGetCb(InventoryStruct itemValues) {
        return localMapCb.itemGetCb(itemValues);
    }
}
