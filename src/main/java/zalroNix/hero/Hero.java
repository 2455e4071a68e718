/*
 * Holds one player character's state and turns it into a sprite frame on each render call,
 * choosing among stand, idle, walk, attack, been-hit and die animations for eight facings.
 * heroRender, or heroRenderAttack which picks an attack facing from the enemy's position, takes
 * the wanted HeroPos and the elapsed time, updates timed slow effects, picks the frame and fires
 * hit and footstep callbacks at fixed frames; heroDraw then paints the auras and the chosen frame.
 * A MapCard must be set through heroSetMap before rendering or heroDie, because the render path
 * reads and writes its heroBeenHit flag and sends hits to it. Speed, attack rate and aura damage
 * are kept as base values plus derived values, so each change is computed from the configured base
 * and does not compound.
 */
package zalroNix.hero;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.concurrent.ThreadLocalRandom;

import zalroNix.enemy.EnemyReturnAtack;
import zalroNix.helper.AnimationHelper;
import zalroNix.map.MapCard;

/**
 * Extends AnimationHelper for animationCreate, animationCreateRandom, animationEndReached and
 * cleanAnimation, which build and release every animation held here.
 */
public class Hero extends AnimationHelper {
    /**
     * When true, heroRender also outlines the hit rectangle and aura rectangle in red with a
     * lazily created ShapeRenderer.
     */
    private boolean debugEnable = false;
    /**
     * Bottom-left corner of the drawn sprite in world units; only the config sets it, and this
     * class never moves it.
     */
    private float heroPosX;
    private float heroPosY;
    /**
     * Movement speed to restore when a timed slow ends; heroChangeSpeed also writes it, so a speed
     * change made during a slow is the one restored.
     */
    private float heroMovementSpeedBuffer;
    /**
     * Configured base speed; heroChangeSpeed computes percentages from this value, so repeated
     * calls replace each other instead of stacking.
     */
    private final float heroMovementSpeedMin;
    private boolean reduceMovementSpeed;
    private int reduceMovementSpeedTime;
    /**
     * Wall-clock start of the movement slow in milliseconds, compared in heroRender against
     * reduceMovementSpeedTime given in seconds.
     */
    private long deltaTimeReduceMovementSpeed;
    /**
     * Divisor from sprite pixels to world units, fixed at construction, so a new outfit is scaled
     * with the same factor.
     */
    private final float zoomFactor;
    private int minHeroDamage;
    /**
     * Extra damage from the passive aura, derived in heroUpdateAuraDamage and added to both ends
     * of the hit damage range.
     */
    private int minHeroDamageAura;
    private int maxHeroDamage;
    private int maxHeroDamageAura;
    private int spriteSheetSizeX;
    private int spriteSheetSizeY;
    private float spriteSheetWalkFps;
    /**
     * Configured base walk rate; heroChangeSpeed scales walk frame rate from this value, not from
     * the current one.
     */
    private final float spriteSheetMinWalkFps;
    private float spriteSheetAttackFps;
    /**
     * Configured base attack rate; heroChangeAttackSpeed applies its percentage to this value.
     */
    private final float spriteSheetMinAttackFps;
    private boolean reduceAttackSpeed;
    private int reduceAttackSpeedTime;
    /**
     * One-based frame number of the attack animation on which a hit is dealt, compared in
     * heroRender with the frame number worked out from the region position.
     */
    private int spriteSheetAttackActionNum;
    /**
     * Wall-clock start of the attack slow in milliseconds; the slow lasts reduceAttackSpeedTime
     * seconds.
     */
    private long deltaTimeReduceAttackSpeed;

    /**
     * Animation and current frame of the active aura; the frame is refreshed each render and drawn
     * under the hero while auraShow_1 is set and the hero is alive.
     */
    private Animation<TextureRegion> auraSpriteSheet_1;
    private TextureRegion auraTexture_1;
    private float auraSpriteSheetSizeX_1;
    private float auraSpriteSheetSizeY_1;
    private float auraGapTop_1;
    private boolean auraShow_1;

    /**
     * Animation and current frame of the passive aura, drawn after the active aura and before the
     * hero.
     */
    private Animation<TextureRegion> auraSpriteSheet_2;
    private TextureRegion auraTexture_2;
    private float auraSpriteSheetSizeX_2;
    private float auraSpriteSheetSizeY_2;
    private float auraGapTop_2;
    private boolean auraShow_2;

    /**
     * Eight facings of each action follow; heroRender picks one by lastPosHero, so each set needs
     * all eight built before the first render.
     */
    private Animation<TextureRegion> spriteStand_N;
    private Animation<TextureRegion> spriteStand_NE;
    private Animation<TextureRegion> spriteStand_E;
    private Animation<TextureRegion> spriteStand_SE;
    private Animation<TextureRegion> spriteStand_S;
    private Animation<TextureRegion> spriteStand_SW;
    private Animation<TextureRegion> spriteStand_W;
    private Animation<TextureRegion> spriteStand_NW;

    private Animation<TextureRegion> spriteWalk_N;
    private Animation<TextureRegion> spriteWalk_NE;
    private Animation<TextureRegion> spriteWalk_E;
    private Animation<TextureRegion> spriteWalk_SE;
    private Animation<TextureRegion> spriteWalk_S;
    private Animation<TextureRegion> spriteWalk_SW;
    private Animation<TextureRegion> spriteWalk_W;
    private Animation<TextureRegion> spriteWalk_NW;

    private Animation<TextureRegion> spriteAttack_N;
    private Animation<TextureRegion> spriteAttack_NE;
    private Animation<TextureRegion> spriteAttack_E;
    private Animation<TextureRegion> spriteAttack_SE;
    private Animation<TextureRegion> spriteAttack_S;
    private Animation<TextureRegion> spriteAttack_SW;
    private Animation<TextureRegion> spriteAttack_W;
    private Animation<TextureRegion> spriteAttack_NW;

    private Animation<TextureRegion> spriteDie_N;
    private Animation<TextureRegion> spriteDie_NE;
    private Animation<TextureRegion> spriteDie_E;
    private Animation<TextureRegion> spriteDie_SE;
    private Animation<TextureRegion> spriteDie_S;
    private Animation<TextureRegion> spriteDie_SW;
    private Animation<TextureRegion> spriteDie_W;
    private Animation<TextureRegion> spriteDie_NW;

    private Animation<TextureRegion> spriteBeenHit_N;
    private Animation<TextureRegion> spriteBeenHit_NE;
    private Animation<TextureRegion> spriteBeenHit_E;
    private Animation<TextureRegion> spriteBeenHit_SE;
    private Animation<TextureRegion> spriteBeenHit_S;
    private Animation<TextureRegion> spriteBeenHit_SW;
    private Animation<TextureRegion> spriteBeenHit_W;
    private Animation<TextureRegion> spriteBeenHit_NW;

    private Animation<TextureRegion> spriteIdle_N;
    private Animation<TextureRegion> spriteIdle_NE;
    private Animation<TextureRegion> spriteIdle_E;
    private Animation<TextureRegion> spriteIdle_SE;
    private Animation<TextureRegion> spriteIdle_S;
    private Animation<TextureRegion> spriteIdle_SW;
    private Animation<TextureRegion> spriteIdle_W;
    private Animation<TextureRegion> spriteIdle_NW;

    /**
     * Frame chosen by the last heroRender call and drawn by heroDraw; it stays null, and nothing
     * is drawn, until the first render.
     */
    private TextureRegion texture = null;

    /**
     * Enemy id stored by heroRenderAttack and passed to MapCard.hit when the attack reaches its
     * action frame.
     */
    private int enemyConfigId;
    /**
     * Latch so one pass through the action frame deals one hit even though that frame is shown
     * over several render calls.
     */
    private boolean hasHit;
    private boolean heroAliveLocal;
    /**
     * Latch so the footstep callback fires once per step frame, not on every render call that
     * shows it.
     */
    private boolean hasWalk;
    /**
     * Facing kept between calls; walking and attacking set it, and stand, idle, been-hit and die
     * use it to pick their facing.
     */
    private HeroPosSave lastPosHero;
    private MapCard mapCard;
    /**
     * Created on first debug render and disposed in heroClean.
     */
    private ShapeRenderer heroShapeRenderer = null;
    /**
     * Square hit area centred on the sprite centre, side twice the scaled detection size; the same
     * object is reused and moved by HeroChangeOutfit.
     */
    private final Rectangle heroRect;
    /**
     * Square aura area, or null while no active aura is set; callers of heroGetAuraRect must
     * handle null.
     */
    private Rectangle auraRect;
    private float heroPosCenterX;
    private float heroPosCenterY;

    private final Hero_If localHeroCb;

    /**
     * Map elapsed time when heroDie was called; the die animation runs from zero at that moment.
     */
    private float difTime;
    /**
     * Percent of base damage the passive aura adds, zero while no passive aura is set.
     */
    private int localHeroAuraDamagePercent;
    /**
     * True when the next BEEN_HIT render should record a new start time; reset after the hit
     * animation ends and by any other state.
     */
    private boolean beenHitStart = true;
    private float beenHitDifTime;

    /**
     * idleStart and idleDifTime time the switch from the stand animation to the idle animation
     * after ten seconds of standing.
     */
    private boolean idleStart = false;
    private float idleDifTime;

    /**
     * Config last applied by HeroChangeOutfit; starts null, so the constructor's config is not
     * recorded and a first call with it still rebuilds.
     */
    private HeroStruct localConfig;

    /**
     * Current movement speed, read by code outside this class; here it is only scaled by slows and
     * speed changes and restored from the buffer.
     */
    public float heroMovementSpeed;
    /**
     * Active aura effect values copied from the config for other code to read; they keep their
     * values after heroDisableAuraActive.
     */
    public int heroAuraDamagePerSecond;
    public int heroAuraReduceSpeed;
    public int heroAuraReduceSpeedTime;
    public int heroAuraReduceAttackSpeed;
    public int heroAuraReduceAttackSpeedTime;

    /**
     * Requested state for heroRender: walk and attack values also set the facing, while STAND, DIE
     * and BEEN_HIT keep the last facing.
     */
    public enum HeroPos{
        WALK_NORTH,
        WALK_NORTHEAST,
        WALK_EAST,
        WALK_SOUTHEAST,
        WALK_SOUTH,
        WALK_SOUTHWEST,
        WALK_WEST,
        WALK_NORTHWEST,
        STAND,
        ATTACK_NORTH,
        ATTACK_NORTHEAST,
        ATTACK_EAST,
        ATTACK_SOUTHEAST,
        ATTACK_SOUTH,
        ATTACK_SOUTHWEST,
        ATTACK_WEST,
        ATTACK_NORTHWEST,
        DIE,
        BEEN_HIT,
    }

    /**
     * Facing only; its names must match the suffix of the ATTACK_ values because heroRenderAttack
     * builds an attack state with valueOf from them.
     */
    public enum HeroPosSave{
        NORTH,
        NORTHEAST,
        EAST,
        SOUTHEAST,
        SOUTH,
        SOUTHWEST,
        WEST,
        NORTHWEST,
    }

    /**
     * Copies base values from the config, places the hit area, then builds all six eight-facing
     * animation sets. For example, position (100, 50), sprite 256 by 256 and zoom 4 give a centre
     * of (132, 82); a detection size of 40 gives a half size of 10 and a hit rectangle at (122,
     * 72) sized 20 by 20. Walk and attack sets are built at the current rates so later speed
     * changes can adjust their frame durations.
     */
    public Hero(HeroStruct config, float unitScale, Hero_If heroCb) {
        localHeroCb = heroCb;
        heroPosX = config.heroPosX;
        heroPosY = config.heroPosY;
        heroMovementSpeed = config.heroMovementSpeed;
        heroMovementSpeedMin = config.heroMovementSpeed;
        heroMovementSpeedBuffer = config.heroMovementSpeed;
        minHeroDamage = config.minHeroDamage;
        maxHeroDamage = config.maxHeroDamage;
        spriteSheetSizeX = config.spriteSheetSizeX;
        spriteSheetSizeY = config.spriteSheetSizeY;
        spriteSheetWalkFps = config.spriteSheetWalkFps;
        spriteSheetMinWalkFps = config.spriteSheetWalkFps;
        spriteSheetAttackActionNum = config.spriteSheetAttackActionNum;
        spriteSheetAttackFps = config.spriteSheetAttackFps;
        spriteSheetMinAttackFps = config.spriteSheetAttackFps;
        zoomFactor = config.getZoomFactor(unitScale);
        // Start facing south so stand, idle and die have a facing before any walk or attack.
        lastPosHero = HeroPosSave.SOUTH;
        heroAliveLocal = true;
        heroPosCenterX = heroPosX + (spriteSheetSizeX / zoomFactor) / 2F;
        heroPosCenterY = heroPosY + (spriteSheetSizeY / zoomFactor) / 2F;
        float localHeroSize = config.heroDetectionSize / zoomFactor;
        // The hit area is built from the centre fields, so those two lines must run before it.
        heroRect = new Rectangle(heroGetPosCenterX() - localHeroSize, heroGetPosCenterY() - localHeroSize, localHeroSize * 2F, localHeroSize *2F);

        spriteStand_N = animationCreateRandom(config.spriteSheetStand_N, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        spriteStand_NE = animationCreateRandom(config.spriteSheetStand_NE, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        spriteStand_E = animationCreateRandom(config.spriteSheetStand_E, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        spriteStand_SE = animationCreateRandom(config.spriteSheetStand_SE, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        spriteStand_S = animationCreateRandom(config.spriteSheetStand_S, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        spriteStand_SW = animationCreateRandom(config.spriteSheetStand_SW, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        spriteStand_W = animationCreateRandom(config.spriteSheetStand_W, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        spriteStand_NW = animationCreateRandom(config.spriteSheetStand_NW, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);

        spriteWalk_N = animationCreateRandom(config.spriteSheetWalk_N, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
        spriteWalk_NE = animationCreateRandom(config.spriteSheetWalk_NE, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
        spriteWalk_E = animationCreateRandom(config.spriteSheetWalk_E, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
        spriteWalk_SE = animationCreateRandom(config.spriteSheetWalk_SE, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
        spriteWalk_S = animationCreateRandom(config.spriteSheetWalk_S, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
        spriteWalk_SW = animationCreateRandom(config.spriteSheetWalk_SW, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
        spriteWalk_W = animationCreateRandom(config.spriteSheetWalk_W, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
        spriteWalk_NW = animationCreateRandom(config.spriteSheetWalk_NW, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);

        spriteAttack_N = animationCreateRandom(config.spriteSheetAttack_N, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
        spriteAttack_NE = animationCreateRandom(config.spriteSheetAttack_NE, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
        spriteAttack_E = animationCreateRandom(config.spriteSheetAttack_E, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
        spriteAttack_SE = animationCreateRandom(config.spriteSheetAttack_SE, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
        spriteAttack_S = animationCreateRandom(config.spriteSheetAttack_S, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
        spriteAttack_SW = animationCreateRandom(config.spriteSheetAttack_SW, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
        spriteAttack_W = animationCreateRandom(config.spriteSheetAttack_W, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
        spriteAttack_NW = animationCreateRandom(config.spriteSheetAttack_NW, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);

        spriteDie_N = animationCreate(config.spriteSheetDie_N, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        spriteDie_NE = animationCreate(config.spriteSheetDie_NE, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        spriteDie_E = animationCreate(config.spriteSheetDie_E, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        spriteDie_SE = animationCreate(config.spriteSheetDie_SE, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        spriteDie_S = animationCreate(config.spriteSheetDie_S, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        spriteDie_SW = animationCreate(config.spriteSheetDie_SW, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        spriteDie_W = animationCreate(config.spriteSheetDie_W, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        spriteDie_NW = animationCreate(config.spriteSheetDie_NW, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);

        spriteBeenHit_N = animationCreate(config.spriteSheetBeenHit_N, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
        spriteBeenHit_NE = animationCreate(config.spriteSheetBeenHit_NE, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
        spriteBeenHit_E = animationCreate(config.spriteSheetBeenHit_E, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
        spriteBeenHit_SE = animationCreate(config.spriteSheetBeenHit_SE, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
        spriteBeenHit_S = animationCreate(config.spriteSheetBeenHit_S, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
        spriteBeenHit_SW = animationCreate(config.spriteSheetBeenHit_SW, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
        spriteBeenHit_W = animationCreate(config.spriteSheetBeenHit_W, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
        spriteBeenHit_NW = animationCreate(config.spriteSheetBeenHit_NW, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);

        spriteIdle_N = animationCreate(config.spriteSheetIdle_N, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
        spriteIdle_NE = animationCreate(config.spriteSheetIdle_NE, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
        spriteIdle_E = animationCreate(config.spriteSheetIdle_E, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
        spriteIdle_SE = animationCreate(config.spriteSheetIdle_SE, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
        spriteIdle_S = animationCreate(config.spriteSheetIdle_S, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
        spriteIdle_SW = animationCreate(config.spriteSheetIdle_SW, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
        spriteIdle_W = animationCreate(config.spriteSheetIdle_W, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
        spriteIdle_NW = animationCreate(config.spriteSheetIdle_NW, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
    }

    /**
     * Replaces position, sprite size, attack action frame and all animations with those of another
     * config, skipping the work when the same object is passed again. Walk and attack sets are
     * rebuilt at the current spriteSheetWalkFps and spriteSheetAttackFps, so earlier speed changes
     * carry over, while a frame rate lowered by a running slow is replaced by the unreduced one.
     * Base speeds, damage and zoom factor stay as they were.
     */
    public void HeroChangeOutfit(HeroStruct config){
        System.out.println("1");
        // Reference comparison: an equal but different config object still rebuilds everything.
        if(config != localConfig){
            System.out.println("2");
            localConfig = config;
            heroPosX = config.heroPosX;
            heroPosY = config.heroPosY;
            spriteSheetSizeX = config.spriteSheetSizeX;
            spriteSheetSizeY = config.spriteSheetSizeY;
            spriteSheetAttackActionNum = config.spriteSheetAttackActionNum;

            // Centre is recomputed before the hit and aura rectangles, which are both placed from
            // it.
            heroPosCenterX = heroPosX + (spriteSheetSizeX / zoomFactor) / 2F;
            heroPosCenterY = heroPosY + (spriteSheetSizeY / zoomFactor) / 2F;
            float localHeroSize = config.heroDetectionSize / zoomFactor;
            heroRect.set(heroGetPosCenterX() - localHeroSize, heroGetPosCenterY() - localHeroSize, localHeroSize * 2F, localHeroSize * 2F);
            // Only the aura position moves; its size stays from heroSetAuraActive.
            if(auraRect != null){
                auraRect.setCenter(heroGetPosCenterX(), heroGetPosCenterY());
            }

            spriteStand_N = animationCreateRandom(config.spriteSheetStand_N, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
            spriteStand_NE = animationCreateRandom(config.spriteSheetStand_NE, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
            spriteStand_E = animationCreateRandom(config.spriteSheetStand_E, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
            spriteStand_SE = animationCreateRandom(config.spriteSheetStand_SE, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
            spriteStand_S = animationCreateRandom(config.spriteSheetStand_S, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
            spriteStand_SW = animationCreateRandom(config.spriteSheetStand_SW, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
            spriteStand_W = animationCreateRandom(config.spriteSheetStand_W, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
            spriteStand_NW = animationCreateRandom(config.spriteSheetStand_NW, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);

            spriteWalk_N = animationCreateRandom(config.spriteSheetWalk_N, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
            spriteWalk_NE = animationCreateRandom(config.spriteSheetWalk_NE, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
            spriteWalk_E = animationCreateRandom(config.spriteSheetWalk_E, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
            spriteWalk_SE = animationCreateRandom(config.spriteSheetWalk_SE, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
            spriteWalk_S = animationCreateRandom(config.spriteSheetWalk_S, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
            spriteWalk_SW = animationCreateRandom(config.spriteSheetWalk_SW, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
            spriteWalk_W = animationCreateRandom(config.spriteSheetWalk_W, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);
            spriteWalk_NW = animationCreateRandom(config.spriteSheetWalk_NW, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, spriteSheetWalkFps);

            spriteAttack_N = animationCreateRandom(config.spriteSheetAttack_N, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
            spriteAttack_NE = animationCreateRandom(config.spriteSheetAttack_NE, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
            spriteAttack_E = animationCreateRandom(config.spriteSheetAttack_E, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
            spriteAttack_SE = animationCreateRandom(config.spriteSheetAttack_SE, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
            spriteAttack_S = animationCreateRandom(config.spriteSheetAttack_S, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
            spriteAttack_SW = animationCreateRandom(config.spriteSheetAttack_SW, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
            spriteAttack_W = animationCreateRandom(config.spriteSheetAttack_W, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);
            spriteAttack_NW = animationCreateRandom(config.spriteSheetAttack_NW, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, spriteSheetAttackFps);

            spriteDie_N = animationCreate(config.spriteSheetDie_N, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
            spriteDie_NE = animationCreate(config.spriteSheetDie_NE, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
            spriteDie_E = animationCreate(config.spriteSheetDie_E, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
            spriteDie_SE = animationCreate(config.spriteSheetDie_SE, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
            spriteDie_S = animationCreate(config.spriteSheetDie_S, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
            spriteDie_SW = animationCreate(config.spriteSheetDie_SW, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
            spriteDie_W = animationCreate(config.spriteSheetDie_W, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
            spriteDie_NW = animationCreate(config.spriteSheetDie_NW, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);

            spriteBeenHit_N = animationCreate(config.spriteSheetBeenHit_N, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
            spriteBeenHit_NE = animationCreate(config.spriteSheetBeenHit_NE, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
            spriteBeenHit_E = animationCreate(config.spriteSheetBeenHit_E, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
            spriteBeenHit_SE = animationCreate(config.spriteSheetBeenHit_SE, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
            spriteBeenHit_S = animationCreate(config.spriteSheetBeenHit_S, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
            spriteBeenHit_SW = animationCreate(config.spriteSheetBeenHit_SW, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
            spriteBeenHit_W = animationCreate(config.spriteSheetBeenHit_W, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);
            spriteBeenHit_NW = animationCreate(config.spriteSheetBeenHit_NW, config.spriteSheetBeenHitNumX, config.spriteSheetBeenHitNumY, config.spriteSheetBeenHitFps);

            spriteIdle_N = animationCreate(config.spriteSheetIdle_N, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
            spriteIdle_NE = animationCreate(config.spriteSheetIdle_NE, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
            spriteIdle_E = animationCreate(config.spriteSheetIdle_E, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
            spriteIdle_SE = animationCreate(config.spriteSheetIdle_SE, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
            spriteIdle_S = animationCreate(config.spriteSheetIdle_S, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
            spriteIdle_SW = animationCreate(config.spriteSheetIdle_SW, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
            spriteIdle_W = animationCreate(config.spriteSheetIdle_W, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
            spriteIdle_NW = animationCreate(config.spriteSheetIdle_NW, config.spriteSheetIdleNumX, config.spriteSheetIdleNumY, config.spriteSheetIdleFps);
        }
    }

    /**
     * Stores the map used for hits, hit-state flags and death timing; heroRender and heroDie need
     * it set first.
     */
    public void heroSetMap(MapCard newMapCard) {
        if(mapCard != newMapCard){
            mapCard = newMapCard;
        }
    }

    /**
     * Sets the facing directly, for example to turn the hero before the next stand or idle render.
     */
    public void heroSetPos(HeroPosSave pos){
        lastPosHero = pos;
    }

    public void heroDebuggingEnable(boolean value){
        debugEnable = value;
    }

    /**
     * Centre of the sprite in world units, fixed until HeroChangeOutfit.
     */
    public float heroGetPosCenterX(){
        return heroPosCenterX;
    }

    public float heroGetPosCenterY(){
        return heroPosCenterY;
    }

    public Rectangle heroGetRect(){
        return heroRect;
    }

    public Rectangle heroGetAuraRect(){
        return auraRect;
    }

    /**
     * Releases aura animations, the helper's animations and the debug renderer; rendering after
     * this depends on the animations being built again.
     */
    public void heroClean(){
        auraSpriteSheet_1 = null;
        auraTexture_1 = null;
        auraSpriteSheet_2 = null;
        auraTexture_2 = null;
        cleanAnimation();
        if(heroShapeRenderer != null){
            heroShapeRenderer.dispose();
            heroShapeRenderer = null;
        }
    }

    /**
     * Records the map time so the die animation starts from its first frame; the caller must then
     * render with HeroPos.DIE and an elapsed time on the same clock as mapCard.getElapsedTime.
     */
    public void heroDie(){
        difTime = mapCard.getElapsedTime();
        heroAliveLocal = false;
    }

    /**
     * Only sets the flag; it does not reset the die start time or the current frame.
     */
    public void heroAliveSet(){
        heroAliveLocal = true;
    }

    public boolean heroAliveGet(){
        return heroAliveLocal;
    }

    /**
     * Sets base damage and recomputes the aura bonus at the current passive aura percent.
     */
    public void heroChangeDamage(int minHeroDamageNew, int maxHeroDamageNew){
        minHeroDamage = minHeroDamageNew;
        maxHeroDamage = maxHeroDamageNew;
        heroUpdateAuraDamage();
    }

    /**
     * Starts a timed attack slow unless one is already running, in which case the new one is
     * ignored. The lowered rate is fps / 100 * (100 - percent), for example 12 fps at 25 percent
     * gives 9 fps; time is in seconds and heroRender restores spriteSheetAttackFps when it has
     * passed.
     */
    public void heroReduceAttackSpeed(int reducePercent, int time){
        if(!reduceAttackSpeed){
            reduceAttackSpeed = true;
            reduceAttackSpeedTime = time;
            deltaTimeReduceAttackSpeed = System.currentTimeMillis();
            // Only frame durations change; spriteSheetAttackFps keeps the unreduced rate so the
            // end of the slow can restore it.
            float localSpriteSheetAttackFps = spriteSheetAttackFps / 100 * (100 - reducePercent);
            setAttackSpeed(localSpriteSheetAttackFps);
        }
    }

    /**
     * New rate = base + base / 100 * percent, for example base 10 fps and 50 percent give 15 fps;
     * a negative percent lowers it. A running slow is overwritten at once, and its expiry later
     * sets the same rate again.
     */
    public void heroChangeAttackSpeed(long attackSpeedPercent){
        spriteSheetAttackFps = spriteSheetMinAttackFps + (spriteSheetMinAttackFps / 100 * attackSpeedPercent);
        setAttackSpeed(spriteSheetAttackFps);
    }

    /**
     * Frame duration is the inverse of frames per second; a rate of zero, as from a 100 percent
     * slow, gives an infinite duration.
     */
    private void setAttackSpeed(float attackSpeed){
        spriteAttack_N.setFrameDuration(1F / attackSpeed);
        spriteAttack_NE.setFrameDuration(1F / attackSpeed);
        spriteAttack_E.setFrameDuration(1F / attackSpeed);
        spriteAttack_SE.setFrameDuration(1F / attackSpeed);
        spriteAttack_S.setFrameDuration(1F / attackSpeed);
        spriteAttack_SW.setFrameDuration(1F / attackSpeed);
        spriteAttack_W.setFrameDuration(1F / attackSpeed);
        spriteAttack_NW.setFrameDuration(1F / attackSpeed);
    }

    /**
     * Starts a timed movement slow unless one is running, saving the current speed and lowering
     * both speed and walk frame rate by the same percent. For example speed 120 and 25 percent
     * give 90, and heroRender restores 120 after the given seconds.
     */
    public void heroReduceSpeed(int reducePercent, int time) {
        if(!reduceMovementSpeed){
            reduceMovementSpeed = true;
            reduceMovementSpeedTime = time;
            deltaTimeReduceMovementSpeed = System.currentTimeMillis();
            heroMovementSpeedBuffer = heroMovementSpeed;
            heroMovementSpeed = heroMovementSpeed / 100 * (100 - reducePercent);
            float localSpriteSheetWalkFps = spriteSheetWalkFps / 100 * (100 - reducePercent);
            setMovementSpeed(localSpriteSheetWalkFps);
        }
    }

    /**
     * Sets speed and walk rate to base + base / 100 * percent, for example base 100 and 20 percent
     * give 120. Writing the buffer as well means a slow running now ends at the new speed, not the
     * old one.
     */
    public void heroChangeSpeed(long speedPercent){
        heroMovementSpeed = heroMovementSpeedMin + (heroMovementSpeedMin / 100 * speedPercent);
        heroMovementSpeedBuffer = heroMovementSpeed;
        spriteSheetWalkFps = spriteSheetMinWalkFps + (spriteSheetMinWalkFps / 100 * speedPercent);
        System.out.println("heroMovementSpeed = " + heroMovementSpeed);
        System.out.println("spriteSheetWalkFps = " + spriteSheetWalkFps);
        setMovementSpeed(spriteSheetWalkFps);
    }

    /**
     * Applies one frame duration to all eight walk animations; it does not change
     * heroMovementSpeed.
     */
    private void setMovementSpeed(float movementSpeed) {
        spriteWalk_N.setFrameDuration(1F / movementSpeed);
        spriteWalk_NE.setFrameDuration(1F / movementSpeed);
        spriteWalk_E.setFrameDuration(1F / movementSpeed);
        spriteWalk_SE.setFrameDuration(1F / movementSpeed);
        spriteWalk_S.setFrameDuration(1F / movementSpeed);
        spriteWalk_SW.setFrameDuration(1F / movementSpeed);
        spriteWalk_W.setFrameDuration(1F / movementSpeed);
        spriteWalk_NW.setFrameDuration(1F / movementSpeed);
    }

    /**
     * Sets the active aura only when the config has a sprite sheet with at least one column and
     * one row; otherwise the call does nothing and any earlier aura stays. Sprite size and top gap
     * are scaled by the zoom factor, and the aura area is a square of side auraAreaWidth / zoom
     * centred on the hero, for example width 200 at zoom 4 gives a 50 by 50 square.
     */
    public void heroSetAuraActive(HeroAuraActiveStruct config){
        if(config != null &&
           config.auraSpriteSheet != null &&
           config.auraSpriteSheetNumX > 0 &&
           config.auraSpriteSheetNumY > 0){
            heroAuraDamagePerSecond = config.auraDamagePerSecond;
            heroAuraReduceSpeed = config.auraReduceSpeed;
            heroAuraReduceSpeedTime = config.auraReduceSpeedTime;
            heroAuraReduceAttackSpeed = config.auraReduceAttackSpeed;
            heroAuraReduceAttackSpeedTime = config.auraReduceAttackSpeedTime;
            auraSpriteSheet_1 = animationCreate(config.auraSpriteSheet, config.auraSpriteSheetNumX, config.auraSpriteSheetNumY, config.auraSpriteSheetFps);
            auraSpriteSheetSizeX_1 = config.auraSpriteSheetSizeX / zoomFactor;
            auraSpriteSheetSizeY_1 = config.auraSpriteSheetSizeY / zoomFactor;
            auraGapTop_1 = config.auraGapTop / zoomFactor;
            auraShow_1 = true;
            auraRect = new Rectangle(heroGetPosCenterX() - (config.auraAreaWidth / zoomFactor / 2F),
                                     heroGetPosCenterY() - ((config.auraAreaWidth / zoomFactor) / 2F),
                                     config.auraAreaWidth / zoomFactor,
                                     config.auraAreaWidth / zoomFactor);
        }
    }

    /**
     * Sets the passive aura under the same sprite sheet checks as the active one, reports its life
     * percents to the callback, then recomputes the aura damage bonus from the new percent.
     */
    public void heroSetAuraPassive(HeroAuraPassiveStruct config){
        if(config != null &&
           config.auraSpriteSheet != null &&
           config.auraSpriteSheetNumX > 0 &&
           config.auraSpriteSheetNumY > 0){
            localHeroAuraDamagePercent = config.increaseDamagePercent;
            auraSpriteSheet_2 = animationCreate(config.auraSpriteSheet, config.auraSpriteSheetNumX, config.auraSpriteSheetNumY, config.auraSpriteSheetFps);
            auraSpriteSheetSizeX_2 = config.auraSpriteSheetSizeX / zoomFactor;
            auraSpriteSheetSizeY_2 = config.auraSpriteSheetSizeY / zoomFactor;
            auraGapTop_2 = config.auraGapTop / zoomFactor;
            auraShow_2 = true;
            // The callback may be null here, unlike on the hit and footstep paths in heroRender.
            if(localHeroCb != null){
                localHeroCb.heroAuraPassiveChangedCb(config.increaseLivePercent, config.increaseLivePerHitPercent);
            }
            heroUpdateAuraDamage();
        }
    }

    /**
     * Integer math truncates: base 10 at 25 percent gives 10000 / 100 = 100, times 25 = 2500, over
     * 1000 = 2. The multiply by 1000 limits base damage to about two million before int overflow.
     */
    private void heroUpdateAuraDamage(){
        minHeroDamageAura = ((minHeroDamage * 1000) / 100 * localHeroAuraDamagePercent) / 1000;
        maxHeroDamageAura = ((maxHeroDamage * 1000) / 100 * localHeroAuraDamagePercent) / 1000;
    }

    public int heroGetMinDamageAura(){
        return minHeroDamageAura;
    }

    public int heroGetMaxDamageAura(){
        return maxHeroDamageAura;
    }

    /**
     * Hides the active aura and drops its area, so heroGetAuraRect returns null afterwards; the
     * aura animation is kept.
     */
    public void heroDisableAuraActive(){
        auraShow_1 = false;
        auraRect = null;
    }

    /**
     * Hides the passive aura, tells the callback the life bonuses are zero and clears the damage
     * bonus; the aura animation is still advanced each render but not drawn.
     */
    public void heroDisableAuraPassive(){
        auraShow_2 = false;
        if(localHeroCb != null){
            localHeroCb.heroAuraPassiveChangedCb(0, 0);
        }
        minHeroDamageAura = 0;
        maxHeroDamageAura = 0;
        localHeroAuraDamagePercent = 0;
    }

    /**
     * Picks the frame for the requested state and fires game events tied to frames. It first ends
     * timed slows, advances both auras, then branches on stand, been-hit, die or walk and attack.
     * Walk and attack set the facing, and the others reuse it. After a frame is chosen, attack and
     * walk frames are numbered to deal a hit or fire a footstep once per pass.
     */
    public void heroRender(HeroPos pos, float elapsedTime){
        boolean ifAttack;
        boolean ifWalk;
        ifAttack = false;
        ifWalk = false;
        if(reduceAttackSpeed){
            // Expiry uses the wall clock, not elapsedTime, so a paused game clock does not pause
            // the slow.
            if(System.currentTimeMillis() - deltaTimeReduceAttackSpeed >= reduceAttackSpeedTime * 1000){
                reduceAttackSpeed = false;
                setAttackSpeed(spriteSheetAttackFps);
            }
        }

        if(reduceMovementSpeed){
            if(System.currentTimeMillis() - deltaTimeReduceMovementSpeed >= reduceMovementSpeedTime * 1000){
                reduceMovementSpeed = false;
                // The walk rate and speed are restored together so animation and movement stay in
                // step.
                setMovementSpeed(spriteSheetWalkFps);
                heroMovementSpeed = heroMovementSpeedBuffer;
            }
        }

        // Aura frames loop on the overall elapsed time, independent of the hero's state.
        if(auraSpriteSheet_1 != null){
            auraTexture_1 = auraSpriteSheet_1.getKeyFrame(elapsedTime, true);
        }

        if(auraSpriteSheet_2 != null){
            auraTexture_2 = auraSpriteSheet_2.getKeyFrame(elapsedTime, true);
        }

        // Standing clears the map's hit flag and rearms the hit start, so a later hit animation
        // begins from its first frame.
        if(pos == HeroPos.STAND){
            mapCard.heroBeenHit = false;
            beenHitStart = true;
            // The first stand render sets the idle start ten seconds ahead; any non-stand state
            // clears idleStart, so the count starts again.
            if (!idleStart) {
                idleDifTime = elapsedTime + 10F;
                idleStart = true;
            }

            // For example a stand that begins at elapsed time 30 shows stand frames until 40, then
            // idle frames.
            if(elapsedTime > idleDifTime){
                if(lastPosHero == HeroPosSave.NORTH){
                    texture = spriteIdle_N.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.NORTHEAST){
                    texture = spriteIdle_NE.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.EAST){
                    texture = spriteIdle_E.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.SOUTHEAST){
                    texture = spriteIdle_SE.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.SOUTH){
                    texture = spriteIdle_S.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.SOUTHWEST){
                    texture = spriteIdle_SW.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.WEST){
                    texture = spriteIdle_W.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.NORTHWEST){
                    texture = spriteIdle_NW.getKeyFrame(elapsedTime, true);
                }
            }else{
                if(lastPosHero == HeroPosSave.NORTH){
                    texture = spriteStand_N.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.NORTHEAST){
                    texture = spriteStand_NE.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.EAST){
                    texture = spriteStand_E.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.SOUTHEAST){
                    texture = spriteStand_SE.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.SOUTH){
                    texture = spriteStand_S.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.SOUTHWEST){
                    texture = spriteStand_SW.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.WEST){
                    texture = spriteStand_W.getKeyFrame(elapsedTime, true);
                }else if(lastPosHero == HeroPosSave.NORTHWEST){
                    texture = spriteStand_NW.getKeyFrame(elapsedTime, true);
                }
            }
        }else if(pos == HeroPos.BEEN_HIT){
            idleStart = false;
            if(beenHitStart){
                beenHitDifTime = elapsedTime;
                beenHitStart = false;
            }
            if(lastPosHero == HeroPosSave.NORTH){
                texture = spriteBeenHit_N.getKeyFrame(elapsedTime - beenHitDifTime, false);
            }else if(lastPosHero == HeroPosSave.NORTHEAST){
                texture = spriteBeenHit_NE.getKeyFrame(elapsedTime - beenHitDifTime, false);
            }else if(lastPosHero == HeroPosSave.EAST){
                texture = spriteBeenHit_E.getKeyFrame(elapsedTime - beenHitDifTime, false);
            }else if(lastPosHero == HeroPosSave.SOUTHEAST){
                texture = spriteBeenHit_SE.getKeyFrame(elapsedTime - beenHitDifTime, false);
            }else if(lastPosHero == HeroPosSave.SOUTH){
                texture = spriteBeenHit_S.getKeyFrame(elapsedTime - beenHitDifTime, false);
            }else if(lastPosHero == HeroPosSave.SOUTHWEST){
                texture = spriteBeenHit_SW.getKeyFrame(elapsedTime - beenHitDifTime, false);
            }else if(lastPosHero == HeroPosSave.WEST){
                texture = spriteBeenHit_W.getKeyFrame(elapsedTime - beenHitDifTime, false);
            }else if(lastPosHero == HeroPosSave.NORTHWEST){
                texture = spriteBeenHit_NW.getKeyFrame(elapsedTime - beenHitDifTime, false);
            }
            // When the helper reports the final frame, the map flag is cleared and the start is
            // rearmed, so a further BEEN_HIT render starts the animation over.
            if(animationEndReached(texture)){
                mapCard.heroBeenHit = false;
                beenHitStart = true;
            }
        }else if(pos == HeroPos.DIE){
            idleStart = false;
            mapCard.heroBeenHit = false;
            beenHitStart = true;

            if(lastPosHero == HeroPosSave.NORTH){
                texture = spriteDie_N.getKeyFrame(elapsedTime - difTime, false);
            }else if(lastPosHero == HeroPosSave.NORTHEAST){
                texture = spriteDie_NE.getKeyFrame(elapsedTime - difTime, false);
            }else if(lastPosHero == HeroPosSave.EAST){
                texture = spriteDie_E.getKeyFrame(elapsedTime - difTime, false);
            }else if(lastPosHero == HeroPosSave.SOUTHEAST){
                texture = spriteDie_SE.getKeyFrame(elapsedTime - difTime, false);
            }else if(lastPosHero == HeroPosSave.SOUTH){
                texture = spriteDie_S.getKeyFrame(elapsedTime - difTime, false);
            }else if(lastPosHero == HeroPosSave.SOUTHWEST){
                texture = spriteDie_SW.getKeyFrame(elapsedTime - difTime, false);
            }else if(lastPosHero == HeroPosSave.WEST){
                texture = spriteDie_W.getKeyFrame(elapsedTime - difTime, false);
            }else if(lastPosHero == HeroPosSave.NORTHWEST){
                texture = spriteDie_NW.getKeyFrame(elapsedTime - difTime, false);
            }
        }else{
            // Walk and attack both clear idle and hit state, and each case also records its facing
            // for later stand, idle and die renders.
            idleStart = false;
            mapCard.heroBeenHit = false;
            beenHitStart = true;
            switch (pos){
                case WALK_NORTH:
                    lastPosHero = HeroPosSave.NORTH;
                    ifWalk = true;
                    texture = spriteWalk_N.getKeyFrame(elapsedTime, true);
                    break;
                case WALK_NORTHEAST:
                    lastPosHero = HeroPosSave.NORTHEAST;
                    ifWalk = true;
                    texture = spriteWalk_NE.getKeyFrame(elapsedTime, true);
                    break;
                case WALK_EAST:
                    lastPosHero = HeroPosSave.EAST;
                    ifWalk = true;
                    texture = spriteWalk_E.getKeyFrame(elapsedTime, true);
                    break;
                case WALK_SOUTHEAST:
                    lastPosHero = HeroPosSave.SOUTHEAST;
                    ifWalk = true;
                    texture = spriteWalk_SE.getKeyFrame(elapsedTime, true);
                    break;
                case WALK_SOUTH:
                    lastPosHero = HeroPosSave.SOUTH;
                    ifWalk = true;
                    texture = spriteWalk_S.getKeyFrame(elapsedTime, true);
                    break;
                case WALK_SOUTHWEST:
                    lastPosHero = HeroPosSave.SOUTHWEST;
                    ifWalk = true;
                    texture = spriteWalk_SW.getKeyFrame(elapsedTime, true);
                    break;
                case WALK_WEST:
                    lastPosHero = HeroPosSave.WEST;
                    ifWalk = true;
                    texture = spriteWalk_W.getKeyFrame(elapsedTime, true);
                    break;
                case WALK_NORTHWEST:
                    lastPosHero = HeroPosSave.NORTHWEST;
                    ifWalk = true;
                    texture = spriteWalk_NW.getKeyFrame(elapsedTime, true);
                    break;

                case ATTACK_NORTH:
                    lastPosHero = HeroPosSave.NORTH;
                    ifAttack = true;
                    texture = spriteAttack_N.getKeyFrame(elapsedTime, true);
                    break;
                case ATTACK_NORTHEAST:
                    lastPosHero = HeroPosSave.NORTHEAST;
                    ifAttack = true;
                    texture = spriteAttack_NE.getKeyFrame(elapsedTime, true);
                    break;
                case ATTACK_EAST:
                    lastPosHero = HeroPosSave.EAST;
                    ifAttack = true;
                    texture = spriteAttack_E.getKeyFrame(elapsedTime, true);
                    break;
                case ATTACK_SOUTHEAST:
                    lastPosHero = HeroPosSave.SOUTHEAST;
                    ifAttack = true;
                    texture = spriteAttack_SE.getKeyFrame(elapsedTime, true);
                    break;
                case ATTACK_SOUTH:
                    lastPosHero = HeroPosSave.SOUTH;
                    ifAttack = true;
                    texture = spriteAttack_S.getKeyFrame(elapsedTime, true);
                    break;
                case ATTACK_SOUTHWEST:
                    lastPosHero = HeroPosSave.SOUTHWEST;
                    ifAttack = true;
                    texture = spriteAttack_SW.getKeyFrame(elapsedTime, true);
                    break;
                case ATTACK_WEST:
                    lastPosHero = HeroPosSave.WEST;
                    ifAttack = true;
                    texture = spriteAttack_W.getKeyFrame(elapsedTime, true);
                    break;
                case ATTACK_NORTHWEST:
                    lastPosHero = HeroPosSave.NORTHWEST;
                    ifAttack = true;
                    texture = spriteAttack_NW.getKeyFrame(elapsedTime, true);
                    break;
                default:
                    break;
            }
        }

        // Turns the region position into a one-based frame number in row-major order. For a 512
        // pixel wide sheet of 128 by 128 frames there are 4 columns; the region at x 256, y 128
        // gives row 128 * 4 / 128 = 4 and column 256 / 128 + 1 = 3, so frame 7. This assumes
        // frames start at the sheet's origin.
        if(ifAttack){
            int columnCount = (texture.getTexture().getWidth() / texture.getRegionWidth());
            int row = (texture.getRegionY() * columnCount) / texture.getRegionHeight();
            int column = (texture.getRegionX() / texture.getRegionWidth()) + 1;
            int numberOfTexture = row + column;

            // Damage is drawn uniformly from min + aura bonus to max + aura bonus inclusive;
            // nextInt throws if the lower end exceeds the upper one, so min damage must not exceed
            // max.
            if(numberOfTexture == spriteSheetAttackActionNum){
                if(!hasHit){
                    hasHit = true;
                    int randomNum = ThreadLocalRandom.current().nextInt(minHeroDamage + minHeroDamageAura, (maxHeroDamage + maxHeroDamageAura) + 1);
                    mapCard.hit(enemyConfigId, randomNum);
                    // This callback is called without a null check, so an attacking hero needs a
                    // non-null callback.
                    localHeroCb.heroHitMethodCb(randomNum);
                }
            }else{
                // Leaving the action frame rearms the latch for the next loop of the attack.
                hasHit = false;
            }
        }else if(ifWalk){
            int columnCount = (texture.getTexture().getWidth() / texture.getRegionWidth());
            int row = (texture.getRegionY() * columnCount) / texture.getRegionHeight();
            int column = (texture.getRegionX() / texture.getRegionWidth()) + 1;
            int numberOfTexture = row + column;

            // Footstep callback on every fourth frame number (4, 8, ...), once each time such a
            // frame is entered; this callback also needs to be non-null.
            if(numberOfTexture % 4 == 0){
                if(!hasWalk){
                    hasWalk = true;
                    localHeroCb.heroWalkMethodCb();
                }
            }else{
                hasWalk = false;
            }
        }

        // Debug outlines are drawn in heroRender, not heroDraw, so they appear whenever a render
        // call runs with debugging on.
        if(debugEnable){
            if(heroShapeRenderer == null){
                heroShapeRenderer = new ShapeRenderer();
            }

            heroShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            heroShapeRenderer.setColor(Color.RED);
            heroShapeRenderer.rect(heroRect.getX(), heroRect.getY(), heroRect.getWidth(), heroRect.getHeight());
            if(auraRect != null){
                heroShapeRenderer.rect(auraRect.getX(), auraRect.getY(), auraRect.getWidth(), auraRect.getHeight());
            }
            heroShapeRenderer.end();
        }
    }

    /**
     * Picks one of eight attack facings from the offset between the hero's hit area centre and the
     * enemy's collision area centre, then renders that attack. Each centre is x + width / 2,
     * written as (x + x + width) / 2. A dead zone of a quarter of the enemy width keeps small
     * offsets on an axis counted as aligned. Positive X offset means the enemy is to the west and
     * positive Y offset means it is to the south. For example enemy width 40 gives a zone of 10,
     * and offsets (5, 30) select ATTACK_SOUTH.
     */
    public void heroRenderAttack(EnemyReturnAtack enemyValues, int enemyId, float elapsedTime){
        float heroRectCenterX = (heroRect.x + heroRect.x + heroRect.width) / 2F;
        float enemyRectCenterX = (enemyValues.enemyCollisionArea_t.x + enemyValues.enemyCollisionArea_t.x + enemyValues.enemyCollisionArea_t.width) / 2F;
        float distToEnemyX = heroRectCenterX - enemyRectCenterX;
        float heroRectCenterY = (heroRect.y + heroRect.y + heroRect.height) / 2F;
        float enemyRectCenterY = (enemyValues.enemyCollisionArea_t.y + enemyValues.enemyCollisionArea_t.y + enemyValues.enemyCollisionArea_t.height) / 2F;
        float distToEnemyY = heroRectCenterY - enemyRectCenterY;

        float distance = enemyValues.enemyCollisionArea_t.width / 4F;

        // Stored before rendering so a hit dealt during this render goes to this enemy.
        enemyConfigId = enemyId;

        if(distToEnemyX <= distance && distToEnemyX >= -distance && distToEnemyY > distance){
            heroRender(Hero.HeroPos.ATTACK_SOUTH, elapsedTime);
        }else if(distToEnemyX > distance && distToEnemyY > distance){
            heroRender(Hero.HeroPos.ATTACK_SOUTHWEST, elapsedTime);
        }else if(distToEnemyX > distance && distToEnemyY <= distance && distToEnemyY >= -distance){
            heroRender(Hero.HeroPos.ATTACK_WEST, elapsedTime);
        }else if(distToEnemyX > distance && distToEnemyY < -distance){
            heroRender(Hero.HeroPos.ATTACK_NORTHWEST, elapsedTime);
        }else if(distToEnemyX <= distance && distToEnemyX >= -distance && distToEnemyY < -distance){
            heroRender(Hero.HeroPos.ATTACK_NORTH, elapsedTime);
        }else if(distToEnemyX < -distance && distToEnemyY < -distance){
            heroRender(Hero.HeroPos.ATTACK_NORTHEAST, elapsedTime);
        }else if(distToEnemyX < -distance && distToEnemyY <= distance && distToEnemyY >= -distance){
            heroRender(Hero.HeroPos.ATTACK_EAST, elapsedTime);
        }else if(distToEnemyX < -distance && distToEnemyY > distance){
            heroRender(Hero.HeroPos.ATTACK_SOUTHEAST, elapsedTime);
        }else{ // the centres overlap: attack where the hero faces
            heroRender(Hero.HeroPos.valueOf("ATTACK_" + lastPosHero.name()), elapsedTime);
        }
    }

    /**
     * Draws in order active aura, passive aura, then hero, so the hero is on top. Auras are
     * centred on the sprite centre, lowered by their scaled top gap, and hidden once the hero is
     * dead. Must be called inside the caller's batch begin and end.
     */
    public void heroDraw(SpriteBatch batch){
        float localWidth;
        float localHeight;
        float localPosX;
        float localPosY;

        if(auraTexture_1 != null && auraShow_1 && heroAliveLocal){
            localWidth = auraSpriteSheetSizeX_1;
            localHeight = auraSpriteSheetSizeY_1;
            // For example heroPosX 100, sprite 256 at zoom 4 and aura width 40 give 100 + 32 - 20
            // = 112.
            localPosX = heroPosX + (spriteSheetSizeX / zoomFactor / 2F) - (localWidth/2F);
            localPosY = heroPosY + (spriteSheetSizeY / zoomFactor / 2F) - (localHeight/2F) - auraGapTop_1;
            batch.draw(auraTexture_1,
                    localPosX,
                    localPosY,
                    localWidth,
                    localHeight);
        }
        if(auraTexture_2 != null && auraShow_2 && heroAliveLocal){
            localWidth = auraSpriteSheetSizeX_2;
            localHeight = auraSpriteSheetSizeY_2;
            localPosX = heroPosX + (spriteSheetSizeX / zoomFactor / 2F) - (localWidth/2F);
            localPosY = heroPosY + (spriteSheetSizeY / zoomFactor / 2F) - (localHeight/2F) - auraGapTop_2;
            batch.draw(auraTexture_2,
                    localPosX,
                    localPosY,
                    localWidth,
                    localHeight);
        }
        // The hero frame fills the scaled sprite size at its corner position, whatever the size of
        // the frame region.
        if(texture != null){
            batch.draw(texture,
                       heroPosX,
                       heroPosY,
                       spriteSheetSizeX / zoomFactor,
                       spriteSheetSizeY / zoomFactor);
        }
    }
}
