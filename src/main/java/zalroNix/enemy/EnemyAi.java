/*
 * Drives every enemy on a map. addEnemy turns an EnemyAiStruct into a per-enemy enemyConfig record
 * kept in one list. renderEnemy, called once per frame, advances each active enemy: it converts
 * map position to screen position, applies regeneration and auras in both directions, chooses
 * between dying, chasing, attacking, appearing or standing, moves the projectile, and finally
 * removes faded corpses and re-sorts the list by Y. drowEnemy, renderEnemyText and renderEnemyEnd
 * only read the screen positions and frames renderEnemy leaves behind, so they must follow it each
 * frame. Damage leaves through the Enemy_If callback and enters through hit and hitHandle;
 * initEnemy must run before addEnemy, and initHero before the first render.
 */
package zalroNix.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import zalroNix.helper.AnimationHelper;
import zalroNix.hero.Hero;
import zalroNix.map.MapCard;

/**
 * Extends AnimationHelper for animationCreate, animationCreateRandom and animationEndReached. All
 * enemy state lives in the enemyConfig list rather than in this object, so one instance serves any
 * number of enemies.
 */
public class EnemyAi extends AnimationHelper {
    /**
     * Only logs. The list, callback and click box are built by initEnemy; addEnemy and numOfEnemy
     * depend on that list, while the render and lookup methods return early as long as it is still
     * null.
     */
    public EnemyAi()
    {
        System.out.println("Enemy constructor called");
    }

    /**
     * Tags where damage to the hero came from when passed to hitMethodCb: hit for a melee blow
     * from enemyAtack, shot for a projectile that reaches the hero, aura for the per-second area
     * damage from handleEnemyDamageArea.
     */
    public enum damagePart
    {
        hit, shot, aura
    }

    /**
     * Hero whose rectangle, centre, aura values and alive flag every render step reads. It is
     * dereferenced without a null check, so initHero must have been called before renderEnemy
     * runs.
     */
    public Hero localHero;
    /**
     * Divisor applied to every configured size and to map and camera coordinates to get screen
     * pixels. addEnemy bakes it into the rectangles, bar sizes and projectile size once, so it
     * must be set before enemies are added; changing it later does not resize those.
     */
    protected float zoomFactor;
    /**
     * When true, renderEnemy outlines every hit box of each active enemy at the end of its update.
     */
    protected boolean debugEnable = false;

    /**
     * All enemies, kept in the order renderEnemy last sorted them (highest map Y first). It is
     * null until initEnemy runs.
     */
    private List<enemyConfig> enemyConfigAll;
    /**
     * Next internal ID to hand out. initEnemy resets it to 0, so IDs start over after a re-init.
     */
    private int enemyConfigId;

    /**
     * 10x10 screen box centred on the last click, tested against each enemy's collisionArea. It
     * starts at -100,-100 so that no enemy matches before the first click.
     */
    private Rectangle clickRect;
    /**
     * Callback into the game for map blocking, the elapsed time, damage and aura effects applied
     * to the hero, and death notices.
     */
    Enemy_If localEnemyHitCb;

    /**
     * Visibility cycle for enemies that appear. The enemy stays disappeaed until the hero enters
     * the detect area, is appearing while the appear animation plays, and is appeard once it ends.
     * Only with enemyAppearDisappear does it become disappearing after the hero leaves, returning
     * to disappeaed when the vanish animation ends.
     */
    enum enemyAppearDisapperState_t
    {
        disappeaed, appearing, appeard, disappearing
    }

    /**
     * State of one effect from the hero's aura on one enemy: idle until the aura touches the
     * enemy, active while the enemy is slowed, done once the time has run out. done returns to
     * idle only when the hero leaves the detect area, so the hero cannot slow the same enemy twice
     * while staying near it.
     */
    enum auraStateHero_t {
        idle, active, done
    }

    /**
     * Runtime record for one enemy. Fields named nextPos, farAttMep and farAttMap hold map units;
     * nextMepPos and farAttScreen hold screen pixels recomputed each frame. Every rectangle holds
     * screen coordinates and is moved around the enemy centre on each frame.
     */
    private class enemyConfig
    {
        /**
         * Internal key returned by enemyClickListener and accepted by hit and getEnemyValuesAtack.
         */
        public int ID;
        /**
         * When false the enemy is skipped by rendering, drawing and text, but numOfEnemy still
         * counts it and hit can still reach it by ID.
         */
        public boolean enemyActive;
        /**
         * Caller-chosen name, looked up by enableDisableEnemy and passed to dieMethodCb.
         */
        public String enemyId;
        public int dieXp;
        /**
         * Map position of the sprite's lower-left corner. nextPosBlockedX/Y move it in small
         * steps, and sortEnemy orders the list by its Y.
         */
        public float nextPosX;
        public float nextPosY;
        /**
         * Screen position derived in renderEnemy from nextPos, the zoom and the camera; every draw
         * method reads it.
         */
        public float nextMepPosX;
        public float nextMepPosY;
        /**
         * Square that switches the enemy from standing to chasing when it overlaps the hero
         * rectangle.
         */
        public Rectangle detectArea;
        /**
         * Square that stops walking and starts the attack cycle when it touches the hero.
         */
        public Rectangle attackArea;
        /**
         * Attack square enlarged by the configured range. A melee blow lands only if the hero is
         * inside it on the action frame.
         */
        public Rectangle attackRange;
        /**
         * One of four probes placed against the centre on each side. posUsedEnemy checks a probe
         * against other enemies before a move in that direction.
         */
        public Rectangle collisionAreaNorth;
        public Rectangle collisionAreaEast;
        public Rectangle collisionAreaSouth;
        public Rectangle collisionAreaWest;
        /**
         * Whole-body box, twice the probe size, used for clicks, for blocking other enemies and
         * for the hero's aura. hitHandle sets it to null on death, which removes the enemy from
         * all three checks.
         */
        public Rectangle collisionArea;
        public int spriteSheetSizeX;
        public int spriteSheetSizeY;
        /**
         * Walking speed in map units per second. The hero's slow aura lowers it, and it is
         * restored from reduceSpeedHeroReal.
         */
        public float speed;
        public int dodgeMaxSize;
        public int dodgeStepSize;
        /**
         * Sideways offset in map units, divided by zoom and added to the hero distance while the
         * straight path is occupied, so the enemy aims beside the hero and drifts onto a diagonal.
         * It is cleared when the path frees up, during an attack and when the hero leaves.
         */
        public float dodgePosX;
        public float dodgePosY;
        /**
         * Inclusive bounds for the random damage of a melee blow or a projectile.
         */
        public int maxEnemyDamage;
        public int minEnemyDamage;
        /**
         * Life regained each time this enemy lands a hit; the result is capped at liveMaxValue.
         */
        public float livePerHit;
        /**
         * Life regained per 1000 ms of wall-clock time while alive; 0 or less disables
         * regeneration.
         */
        public float livePerSecond;
        public String enemyLevel;
        /**
         * Height above the enemy centre for the level text, which sits above the life bar.
         */
        public float enemyLevelDistanceCenter;
        public BitmapFont enemyLevelBitmap;
        /**
         * Renderers for the bar background and the bar fill, disposed with the enemy in
         * cleanEnemy.
         */
        public ShapeRenderer liveBackground;
        public ShapeRenderer liveEnemy;
        public float liveWidth;
        public float liveHeight;
        public float liveMaxValue;
        /**
         * Current life, where 0 means dead. hitHandle clamps it at 0, and both healing paths clamp
         * it at liveMaxValue.
         */
        public float liveActualValue;
        public float liveDistanceCenter;
        /**
         * Frame chosen this tick by whichever of stand, walk, attack, die, appear or disappear ran
         * last; drowEnemy draws it.
         */
        public TextureRegion texture;
        public Animation<TextureRegion> spriteSheetStand_N;
        public Animation<TextureRegion> spriteSheetStand_NE;
        public Animation<TextureRegion> spriteSheetStand_E;
        public Animation<TextureRegion> spriteSheetStand_SE;
        public Animation<TextureRegion> spriteSheetStand_S;
        public Animation<TextureRegion> spriteSheetStand_SW;
        public Animation<TextureRegion> spriteSheetStand_W;
        public Animation<TextureRegion> spriteSheetStand_NW;
        /**
         * Configured walk frames per second, kept so the walk animations can be restored after a
         * slow.
         */
        public int spriteWalkFps;
        public Animation<TextureRegion> spriteWalk_N;
        public Animation<TextureRegion> spriteWalk_NE;
        public Animation<TextureRegion> spriteWalk_E;
        public Animation<TextureRegion> spriteWalk_SE;
        public Animation<TextureRegion> spriteWalk_S;
        public Animation<TextureRegion> spriteWalk_SW;
        public Animation<TextureRegion> spriteWalk_W;
        public Animation<TextureRegion> spriteWalk_NW;
        /**
         * Configured attack frames per second, kept so setAtackSpeed can restore it after a slow.
         */
        public int spriteAttackFps;
        public Animation<TextureRegion> spriteAttack_N;
        public Animation<TextureRegion> spriteAttack_NE;
        public Animation<TextureRegion> spriteAttack_E;
        public Animation<TextureRegion> spriteAttack_SE;
        public Animation<TextureRegion> spriteAttack_S;
        public Animation<TextureRegion> spriteAttack_SW;
        public Animation<TextureRegion> spriteAttack_W;
        public Animation<TextureRegion> spriteAttack_NW;
        /**
         * Set when the attack animation shows its final frame. Together with attackActive it lets
         * enemyAtack end the cycle when frame 1 comes round again.
         */
        public boolean attackLastTexture;
        /**
         * True from the first attack frame until the animation wraps back to frame 1. An attack
         * once begun therefore finishes even if the hero steps out of reach.
         */
        public boolean attackActive;
        /**
         * 1-based frame number, counted across the sheet row by row, on which the blow lands or
         * the projectile is launched.
         */
        public int spriteSheetAttackActionNum;
        public Animation<TextureRegion> spriteDie_N;
        public Animation<TextureRegion> spriteDie_NE;
        public Animation<TextureRegion> spriteDie_E;
        public Animation<TextureRegion> spriteDie_SE;
        public Animation<TextureRegion> spriteDie_S;
        public Animation<TextureRegion> spriteDie_SW;
        public Animation<TextureRegion> spriteDie_W;
        public Animation<TextureRegion> spriteDie_NW;
        /**
         * Sprite rebuilt on every dying frame from the current die frame, and drawn with fading
         * alpha in the WHEN_DEAD pass.
         */
        public Sprite spriteDead;
        /**
         * Corpse alpha. It is multiplied by 0.95 at intervals, and the enemy is removed once it
         * drops below 0.03.
         */
        public float spriteTransparency;
        /**
         * Time of the last fade step. The next step waits spriteTransparency * 4 units of
         * elapsedTime, so fading speeds up as the alpha drops.
         */
        public float spriteTransparencyTime;
        /**
         * Set once the die animation has ended; it stops normal drawing and starts the fade.
         */
        public boolean enemyDead;
        /**
         * Set as soon as life reaches 0, so numOfEnemy stops counting the enemy while the die
         * animation is still playing.
         */
        public boolean enemyDeadForNumOfAlive;
        /**
         * The enemy stays hidden until the hero comes near, then plays the appear animation once.
         */
        public boolean enemyAppear;
        /**
         * Like enemyAppear, but the enemy also vanishes each time the hero leaves and appears
         * again when the hero returns.
         */
        public boolean enemyAppearDisappear;
        public Animation<TextureRegion> spriteAppear_N;
        public Animation<TextureRegion> spriteAppear_NE;
        public Animation<TextureRegion> spriteAppear_E;
        public Animation<TextureRegion> spriteAppear_SE;
        public Animation<TextureRegion> spriteAppear_S;
        public Animation<TextureRegion> spriteAppear_SW;
        public Animation<TextureRegion> spriteAppear_W;
        public Animation<TextureRegion> spriteAppear_NW;
        public Animation<TextureRegion> spriteDisappear_N;
        public Animation<TextureRegion> spriteDisappear_NE;
        public Animation<TextureRegion> spriteDisappear_E;
        public Animation<TextureRegion> spriteDisappear_SE;
        public Animation<TextureRegion> spriteDisappear_S;
        public Animation<TextureRegion> spriteDisappear_SW;
        public Animation<TextureRegion> spriteDisappear_W;
        public Animation<TextureRegion> spriteDisappear_NW;
        /**
         * On the action frame the enemy launches a projectile instead of striking in melee.
         */
        public boolean farAttack;
        /**
         * Target of the last shot: the hero centre in screen pixels plus the camera position at
         * launch.
         */
        public float farAttGoalX;
        public float farAttGoalY;
        /**
         * Projectile position in map units, advanced on every frame by nextPosFarAttX/Y.
         */
        public float farAttMepX;
        public float farAttMapY;
        /**
         * Projectile screen position at the sprite-centre offset; farAttDetectArea follows it.
         */
        public float farAttScreenX;
        public float farAttScreenY;
        /**
         * Per-axis projectile speeds, split from farAttSpeed in proportion to the distance along
         * each axis.
         */
        public float farAttSpeedX;
        public float farAttSpeedY;
        public float farAttSpeed;
        /**
         * Direction of travel on each axis, chosen from the quadrant in which the target lies.
         */
        public boolean farAttPositiveX;
        public boolean farAttPositiveY;
        /**
         * 10x10 projectile hitbox in screen coordinates.
         */
        public Rectangle farAttDetectArea;
        /**
         * Set once the current projectile has hit the hero or a wall, so one shot cannot deal
         * damage twice.
         */
        public boolean farAttMet;
        public Animation<TextureRegion> farAttSpriteSheet;
        public TextureRegion farAttTexture;
        public float farAttSpriteSheetSizeX;
        public float farAttSpriteSheetSizeY;
        /**
         * Drawing rotation of the projectile sprite, in degrees.
         */
        public int farAttRotation;
        /**
         * Whether a projectile is in flight, to be drawn and tested.
         */
        public boolean farAttShow;
        /**
         * Wall-clock time of the last damage tick from the hero's aura.
         */
        public long deltaTimeDamagePerSecondHero;
        public auraStateHero_t reduceAtackSpeedHero;
        public long deltaTimeReduceAtackSpeedHero;
        public auraStateHero_t reduceSpeedHero;
        public long deltaTimeReduceSpeedHero;
        /**
         * Unmodified walking speed, used to undo the hero's slow.
         */
        public float reduceSpeedHeroReal;
        /**
         * Wall-clock time of the last damage tick this enemy's aura dealt to the hero.
         */
        public long deltaTimeDamagePerSecond;
        public int auraDamagePerSecond;
        public int auraReduceSpeed;
        public int auraReduceSpeedTime;
        /**
         * Set once the speed-reduce effect has been sent to the hero. renderEnemy clears it when
         * the hero leaves the detect area, so it is sent once per encounter.
         */
        public boolean auraReduceSpeedActive;
        public int auraReduceAttackSpeed;
        public int auraReduceAttackSpeedTime;
        public boolean auraReduceAttackSpeeddActive;
        /**
         * Square around the enemy for its own aura. It is null when no width was configured, which
         * disables all three aura checks.
         */
        public Rectangle auraAreaDetect;
        public Animation<TextureRegion> auraSpriteSheet;
        public TextureRegion auraTexture;
        public float auraSpriteSheetSizeX;
        public float auraSpriteSheetSizeY;
        /**
         * Distance by which the aura sprite is shifted down from the enemy centre.
         */
        public float auraGapTop;
        public boolean auraShow;
        /**
         * Wall-clock time of the last regeneration tick.
         */
        public long deltaTimeLivePerSecond;
        /**
         * Whether the life bar and level text are drawn.
         */
        public boolean showLive;
        /**
         * Latch so that one stretch on the action frame deals damage or launches only once; it is
         * cleared as soon as another frame shows.
         */
        public boolean enemyHasHit;
        /**
         * Facing that selects which of the eight animations in each set is played.
         */
        public lastPosEnemy_t lastPos;
        /**
         * Start time from which the non-looping die, appear and disappear animations and the
         * attack loop are played, so each begins at frame 0.
         */
        public float difTime;
        public enemyAppearDisapperState_t enemyAppearDisapperState;
    }

    /**
     * Outline renderer for debugging. It is created on the first debug frame and released by
     * cleanEnemy().
     */
    private ShapeRenderer shapeRenderer = null;

    /**
     * Eight facings; north is increasing screen Y and east is increasing X.
     */
    private enum lastPosEnemy_t
    {
        NORTH,
        NORTH_EAST,
        EAST,
        SOUTH_EAST,
        SOUTH,
        SOUTH_WEST,
        WEST,
        NORTH_WEST
    }

    /**
     * Returned by enemyClickListener when no enemy is under the click.
     */
    public int NO_ENEMY = -1;

    /**
     * Reused by addEnemy to measure the height of one line of text.
     */
    GlyphLayout layoutText;
    /**
     * Most recently added enemy; only addEnemy writes it.
     */
    private enemyConfig localEnemyConfig;

    /**
     * Takes effect on the next renderEnemy call, which creates the outline renderer when it first
     * needs it.
     */
    public void debuggingEnable(boolean enable)
    {
        debugEnable = enable;
    }

    public void initHero(Hero newHero)
    {
        localHero = newHero;
    }

    /**
     * Must run before addEnemy. It simply replaces the list, so cleanEnemy() should come first
     * when enemies already exist, to dispose their renderers and fonts.
     */
    protected void initEnemy(Enemy_If enemyHitCb)
    {
        enemyConfigAll = new ArrayList<>();
        enemyConfigId = 0;
        localEnemyHitCb = enemyHitCb;
        // Parked off-screen so that no enemy matches before the first click.
        clickRect = new Rectangle(-100, -100, 10, 10);
        layoutText = new GlyphLayout();
    }

    /**
     * Disposes each enemy's renderers and font, empties the list and releases the debug renderer.
     * The list object stays, so addEnemy can be called again without initEnemy.
     */
    protected void cleanEnemy()
    {
        System.out.println("------------------EnemySize>" + enemyConfigAll.size());
        for (enemyConfig e: enemyConfigAll)
        {
            cleanEnemy(e);
        }

        enemyConfigAll.clear();
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }

    /**
     * Releases one enemy's native resources; the level font exists only when a level text was
     * configured.
     */
    private void cleanEnemy(enemyConfig enemy)
    {
        System.out.println("Enemy disposed");

        enemy.liveBackground.dispose();
        enemy.liveEnemy.dispose();

        if (enemy.enemyLevelBitmap != null) {
            enemy.enemyLevelBitmap.dispose();
        }
    }

    /**
     * Orders enemies by map Y, highest first. renderEnemy calls this after each pass, so drowEnemy
     * draws enemies farther up first and the lower ones on top of them.
     */
    private void sortEnemy()
    {
        Collections.sort(enemyConfigAll, new Comparator<enemyConfig>() {
            @Override
            public int compare(enemyConfig enemy1, enemyConfig enemy2) {
                // Arguments are swapped for descending order. Both values are truncated first, so
                // 120.7 and 120.2 compare equal and keep their relative order, because
                // Collections.sort is stable.
                return Integer.compare((int)enemy2.nextPosY, (int)enemy1.nextPosY);
            }
        });
    }

    /**
     * Builds the runtime record for one enemy from its config and appends it, using the next
     * counter value as its ID. Every size is divided by zoomFactor here, once. initEnemy must have
     * created the list, the counter and layoutText.
     */
    public void addEnemy(EnemyAiStruct config) {
        float localDetectArea, localAttackArea, localCollisionAreaDirection, localCollisionArea;

        localEnemyConfig = new enemyConfig();

        localEnemyConfig.ID = enemyConfigId++;
        localEnemyConfig.enemyId = config.enemyId;
        localEnemyConfig.enemyActive = config.enemyActive;
        localEnemyConfig.dieXp = config.dieXp;
        localEnemyConfig.nextPosX = config.startPosX;
        localEnemyConfig.nextPosY = config.startPosY;
        localEnemyConfig.dodgePosX = 0.0f;
        localEnemyConfig.dodgePosY = 0.0f;

        // The config gives a half-size, so the side of the square is twice that in screen pixels:
        // detectArea 100 at zoom 2 gives a 100x100 square.
        localDetectArea = config.detectArea * 2 / zoomFactor;
        localEnemyConfig.detectArea = new Rectangle(0,0,localDetectArea,localDetectArea);

        localAttackArea = config.attackArea * 2 / zoomFactor;
        localEnemyConfig.attackArea = new Rectangle(0,0,localAttackArea,localAttackArea);

        // The range widens the attack square by config.attackRange/zoom in total. For example,
        // attackArea 20 and attackRange 10 at zoom 2 give a 20-pixel square inside a 25-pixel one.
        localEnemyConfig.attackRange = new Rectangle(0,0,localAttackArea + (config.attackRange / zoomFactor),localAttackArea + (config.attackRange / zoomFactor));

        // Each probe is one config unit wide after zooming, and the whole-body box is twice that.
        localCollisionAreaDirection = config.collisionArea / zoomFactor;
        localEnemyConfig.collisionAreaNorth = new Rectangle(0,0,localCollisionAreaDirection,localCollisionAreaDirection);
        localEnemyConfig.collisionAreaEast = new Rectangle(0,0,localCollisionAreaDirection,localCollisionAreaDirection);
        localEnemyConfig.collisionAreaSouth = new Rectangle(0,0,localCollisionAreaDirection,localCollisionAreaDirection);
        localEnemyConfig.collisionAreaWest = new Rectangle(0,0,localCollisionAreaDirection,localCollisionAreaDirection);

        localCollisionArea = (localCollisionAreaDirection * 2);
        localEnemyConfig.collisionArea = new Rectangle(0,0,localCollisionArea,localCollisionArea);

        localEnemyConfig.dodgeMaxSize = config.dodgeMaxSize;
        localEnemyConfig.dodgeStepSize = config.dodgeStepSize;
        localEnemyConfig.maxEnemyDamage = config.maxEnemyDamage;
        localEnemyConfig.minEnemyDamage = config.minEnemyDamage;
        localEnemyConfig.livePerHit = config.livePerHit;

        localEnemyConfig.liveBackground = new ShapeRenderer();
        localEnemyConfig.liveEnemy = new ShapeRenderer();
        // Bar offset and size are in screen pixels, like every value divided by zoomFactor.
        localEnemyConfig.liveDistanceCenter = config.liveDistanceCenter / zoomFactor;
        localEnemyConfig.liveWidth = config.liveWidth / zoomFactor;
        localEnemyConfig.liveHeight = config.liveHeight / zoomFactor;
        localEnemyConfig.liveMaxValue = config.liveMaxValue;
        // Each enemy starts at full life.
        localEnemyConfig.liveActualValue = config.liveMaxValue;

        // The level text is optional. Without it no font is created, and renderEnemyText skips the
        // enemy.
        if (config.enemyLevel != null) {
            localEnemyConfig.enemyLevel = config.enemyLevel;
            localEnemyConfig.enemyLevelBitmap = new BitmapFont();
            localEnemyConfig.enemyLevelBitmap.setColor(Color.WHITE);
            if (config.enemyLevelScale > 0) {
                localEnemyConfig.enemyLevelBitmap.getData().setScale(config.enemyLevelScale);
            }

            // Measures one line of the sample text in this font, so the level text sits above the
            // bar at bar offset + bar height + text height + 2 pixels.
            layoutText.setText(localEnemyConfig.enemyLevelBitmap, "XpX");
            localEnemyConfig.enemyLevelDistanceCenter = localEnemyConfig.liveDistanceCenter + localEnemyConfig.liveHeight + layoutText.height + 2.0f;
        }

        localEnemyConfig.spriteSheetSizeX = config.spriteSheetSizeX;
        localEnemyConfig.spriteSheetSizeY = config.spriteSheetSizeY;
        localEnemyConfig.speed = config.speed;
        // Keeps the configured speed so that the hero's slow aura can be undone.
        localEnemyConfig.reduceSpeedHeroReal = config.speed;

        // Stand and walk use animationCreateRandom, while attack, die, appear, disappear,
        // projectile and aura use animationCreate; both come from AnimationHelper.
        localEnemyConfig.spriteSheetStand_N = animationCreateRandom(config.spriteSheetStand_N, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        localEnemyConfig.spriteSheetStand_NE = animationCreateRandom(config.spriteSheetStand_NE, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        localEnemyConfig.spriteSheetStand_E = animationCreateRandom(config.spriteSheetStand_E, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        localEnemyConfig.spriteSheetStand_SE = animationCreateRandom(config.spriteSheetStand_SE, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        localEnemyConfig.spriteSheetStand_S = animationCreateRandom(config.spriteSheetStand_S, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        localEnemyConfig.spriteSheetStand_SW = animationCreateRandom(config.spriteSheetStand_SW, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        localEnemyConfig.spriteSheetStand_W = animationCreateRandom(config.spriteSheetStand_W, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);
        localEnemyConfig.spriteSheetStand_NW = animationCreateRandom(config.spriteSheetStand_NW, config.spriteSheetStandNumX, config.spriteSheetStandNumY, config.spriteSheetStandFps);

        localEnemyConfig.spriteWalkFps = config.spriteSheetWalkFps;
        localEnemyConfig.spriteWalk_N = animationCreateRandom(config.spriteSheetWalk_N, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, config.spriteSheetWalkFps);
        localEnemyConfig.spriteWalk_NE = animationCreateRandom(config.spriteSheetWalk_NE, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, config.spriteSheetWalkFps);
        localEnemyConfig.spriteWalk_E = animationCreateRandom(config.spriteSheetWalk_E, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, config.spriteSheetWalkFps);
        localEnemyConfig.spriteWalk_SE = animationCreateRandom(config.spriteSheetWalk_SE, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, config.spriteSheetWalkFps);
        localEnemyConfig.spriteWalk_S = animationCreateRandom(config.spriteSheetWalk_S, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, config.spriteSheetWalkFps);
        localEnemyConfig.spriteWalk_SW = animationCreateRandom(config.spriteSheetWalk_SW, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, config.spriteSheetWalkFps);
        localEnemyConfig.spriteWalk_W = animationCreateRandom(config.spriteSheetWalk_W, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, config.spriteSheetWalkFps);
        localEnemyConfig.spriteWalk_NW = animationCreateRandom(config.spriteSheetWalk_NW, config.spriteSheetWalkNumX, config.spriteSheetWalkNumY, config.spriteSheetWalkFps);

        localEnemyConfig.spriteAttackFps = config.spriteSheetAttackFps;
        // Frame number on which enemyAtack deals damage or launches a shot.
        localEnemyConfig.spriteSheetAttackActionNum = config.spriteSheetAttackActionNum;
        localEnemyConfig.spriteAttack_N = animationCreate(config.spriteSheetAttack_N, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, config.spriteSheetAttackFps);
        localEnemyConfig.spriteAttack_NE = animationCreate(config.spriteSheetAttack_NE, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, config.spriteSheetAttackFps);
        localEnemyConfig.spriteAttack_E = animationCreate(config.spriteSheetAttack_E, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, config.spriteSheetAttackFps);
        localEnemyConfig.spriteAttack_SE = animationCreate(config.spriteSheetAttack_SE, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, config.spriteSheetAttackFps);
        localEnemyConfig.spriteAttack_S = animationCreate(config.spriteSheetAttack_S, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, config.spriteSheetAttackFps);
        localEnemyConfig.spriteAttack_SW = animationCreate(config.spriteSheetAttack_SW, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, config.spriteSheetAttackFps);
        localEnemyConfig.spriteAttack_W = animationCreate(config.spriteSheetAttack_W, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, config.spriteSheetAttackFps);
        localEnemyConfig.spriteAttack_NW = animationCreate(config.spriteSheetAttack_NW, config.spriteSheetAttackNumX, config.spriteSheetAttackNumY, config.spriteSheetAttackFps);

        localEnemyConfig.spriteDie_N = animationCreate(config.spriteSheetDie_N, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        localEnemyConfig.spriteDie_NE = animationCreate(config.spriteSheetDie_NE, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        localEnemyConfig.spriteDie_E = animationCreate(config.spriteSheetDie_E, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        localEnemyConfig.spriteDie_SE = animationCreate(config.spriteSheetDie_SE, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        localEnemyConfig.spriteDie_S = animationCreate(config.spriteSheetDie_S, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        localEnemyConfig.spriteDie_SW = animationCreate(config.spriteSheetDie_SW, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        localEnemyConfig.spriteDie_W = animationCreate(config.spriteSheetDie_W, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);
        localEnemyConfig.spriteDie_NW = animationCreate(config.spriteSheetDie_NW, config.spriteSheetDieNumX, config.spriteSheetDieNumY, config.spriteSheetDieFps);

        localEnemyConfig.enemyDead = false;
        localEnemyConfig.enemyDeadForNumOfAlive = false;
        localEnemyConfig.spriteTransparency = 1.0f;
        localEnemyConfig.spriteTransparencyTime = 0.0f;

        localEnemyConfig.enemyAppear = config.enemyAppear;
        localEnemyConfig.enemyAppearDisappear = config.enemyAppearDisappear;

        // Enemies that appear start without a bar or aura and in the disappeaed state; enemyAppear
        // loads only the appear set.
        if (localEnemyConfig.enemyAppear) {
            localEnemyConfig.showLive = false;
            localEnemyConfig.auraShow = false;

            localEnemyConfig.enemyAppearDisapperState = enemyAppearDisapperState_t.disappeaed;
            localEnemyConfig.spriteAppear_N = animationCreate(config.spriteSheetAppear_N, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_NE = animationCreate(config.spriteSheetAppear_NE, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_E = animationCreate(config.spriteSheetAppear_E, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_SE = animationCreate(config.spriteSheetAppear_SE, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_S = animationCreate(config.spriteSheetAppear_S, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_SW = animationCreate(config.spriteSheetAppear_SW, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_W = animationCreate(config.spriteSheetAppear_W, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_NW = animationCreate(config.spriteSheetAppear_NW, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
        }

        // When enemyAppearDisappear is set, the appear set is loaded here as well, together with
        // the disappear set.
        if (localEnemyConfig.enemyAppearDisappear) {
            localEnemyConfig.enemyAppearDisapperState = enemyAppearDisapperState_t.disappeaed;
            localEnemyConfig.spriteAppear_N = animationCreate(config.spriteSheetAppear_N, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_NE = animationCreate(config.spriteSheetAppear_NE, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_E = animationCreate(config.spriteSheetAppear_E, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_SE = animationCreate(config.spriteSheetAppear_SE, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_S = animationCreate(config.spriteSheetAppear_S, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_SW = animationCreate(config.spriteSheetAppear_SW, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_W = animationCreate(config.spriteSheetAppear_W, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);
            localEnemyConfig.spriteAppear_NW = animationCreate(config.spriteSheetAppear_NW, config.spriteSheetAppearNumX, config.spriteSheetAppearNumY, config.spriteSheetAppearFps);

            localEnemyConfig.spriteDisappear_N = animationCreate(config.spriteSheetDisappear_N, config.spriteSheetDisappearNumX, config.spriteSheetDisappearNumY, config.spriteSheetDisappearFps);
            localEnemyConfig.spriteDisappear_NE = animationCreate(config.spriteSheetDisappear_NE, config.spriteSheetDisappearNumX, config.spriteSheetDisappearNumY, config.spriteSheetDisappearFps);
            localEnemyConfig.spriteDisappear_E = animationCreate(config.spriteSheetDisappear_E, config.spriteSheetDisappearNumX, config.spriteSheetDisappearNumY, config.spriteSheetDisappearFps);
            localEnemyConfig.spriteDisappear_SE = animationCreate(config.spriteSheetDisappear_SE, config.spriteSheetDisappearNumX, config.spriteSheetDisappearNumY, config.spriteSheetDisappearFps);
            localEnemyConfig.spriteDisappear_S = animationCreate(config.spriteSheetDisappear_S, config.spriteSheetDisappearNumX, config.spriteSheetDisappearNumY, config.spriteSheetDisappearFps);
            localEnemyConfig.spriteDisappear_SW = animationCreate(config.spriteSheetDisappear_SW, config.spriteSheetDisappearNumX, config.spriteSheetDisappearNumY, config.spriteSheetDisappearFps);
            localEnemyConfig.spriteDisappear_W = animationCreate(config.spriteSheetDisappear_W, config.spriteSheetDisappearNumX, config.spriteSheetDisappearNumY, config.spriteSheetDisappearFps);
            localEnemyConfig.spriteDisappear_NW = animationCreate(config.spriteSheetDisappear_NW, config.spriteSheetDisappearNumX, config.spriteSheetDisappearNumY, config.spriteSheetDisappearFps);
        }

        localEnemyConfig.farAttack = config.farAttack;
        // The projectile starts at the spawn point but stays hidden until the first launch sets
        // farAttShow.
        if (localEnemyConfig.farAttack)
        {
            localEnemyConfig.farAttSpriteSheet = animationCreate(config.farAttSpriteSheet, config.farAttSpriteSheetNumX, config.farAttSpriteSheetNumY, config.farAttSpriteSheetFps);
            localEnemyConfig.farAttDetectArea = new Rectangle(0,0,10,10);
            localEnemyConfig.farAttSpriteSheetSizeX = config.farAttSpriteSheetSizeX / zoomFactor;
            localEnemyConfig.farAttSpriteSheetSizeY = config.farAttSpriteSheetSizeY / zoomFactor;
            localEnemyConfig.farAttSpeed = config.farAttSpeed;
            localEnemyConfig.farAttShow = false;
            localEnemyConfig.farAttMepX = config.startPosX;
            localEnemyConfig.farAttMapY = config.startPosY;
        }

        localEnemyConfig.livePerSecond = config.livePerSecond;
        // The timer starts now, so the first regeneration tick comes one second after the enemy is
        // added.
        if (localEnemyConfig.livePerSecond > 0) {
            localEnemyConfig.deltaTimeLivePerSecond = System.currentTimeMillis();
        }

        localEnemyConfig.auraDamagePerSecond = config.auraDamagePerSecond;
        // The aura damage timer starts now, so the hero takes the first tick at the earliest one
        // second after spawn.
        if (localEnemyConfig.auraDamagePerSecond > 0) {
            localEnemyConfig.deltaTimeDamagePerSecond = System.currentTimeMillis();
        }

        // Both values must be non-zero; otherwise the fields stay 0 and handleEnemyDamageArea
        // never sends the effect.
        if (config.auraReduceSpeed != 0 && config.auraReduceSpeedTime != 0) {
            localEnemyConfig.auraReduceSpeed = config.auraReduceSpeed;
            localEnemyConfig.auraReduceSpeedTime = config.auraReduceSpeedTime;
            localEnemyConfig.auraReduceSpeedActive = false;
        }

        if (config.auraReduceAttackSpeed != 0 && config.auraReduceAttackSpeedTime != 0) {
            localEnemyConfig.auraReduceAttackSpeed = config.auraReduceAttackSpeed;
            localEnemyConfig.auraReduceAttackSpeedTime = config.auraReduceAttackSpeedTime;
            localEnemyConfig.auraReduceAttackSpeeddActive = false;
        }

        // Without a width there is no aura area, which disables the aura damage and both slow
        // effects on the hero.
        if (config.auraAreaWidth != 0) {
            float localAuraArea = config.auraAreaWidth * 2 / zoomFactor;
            localEnemyConfig.auraAreaDetect = new Rectangle(0,0,localAuraArea,localAuraArea);
        }

        if (config.auraSpriteSheet != null) {
            localEnemyConfig.auraSpriteSheet = animationCreate(config.auraSpriteSheet, config.auraSpriteSheetNumX, config.auraSpriteSheetNumY, config.auraSpriteSheetFps);
            localEnemyConfig.auraSpriteSheetSizeX = config.auraSpriteSheetSizeX / zoomFactor;
            localEnemyConfig.auraSpriteSheetSizeY = config.auraSpriteSheetSizeY / zoomFactor;
            localEnemyConfig.auraGapTop = config.auraGapTop / zoomFactor;

            // The aura is visible from the start only for enemies that do not appear; for the
            // others enemyAppear switches it on when the appear animation finishes.
            if (!localEnemyConfig.enemyAppear && !localEnemyConfig.enemyAppearDisappear){
                localEnemyConfig.auraShow = true;
            }
            else {
                localEnemyConfig.auraShow = false;
            }
        }

        // The enemy faces south until something turns it.
        localEnemyConfig.lastPos = lastPosEnemy_t.SOUTH;

        if (!localEnemyConfig.enemyAppear && !localEnemyConfig.enemyAppearDisappear)
            localEnemyConfig.showLive = true;
        else
            localEnemyConfig.showLive = false;

        // The hero-aura damage timer starts now, so the first tick comes after one second of
        // contact at the earliest.
        localEnemyConfig.deltaTimeDamagePerSecondHero = System.currentTimeMillis();

        enemyConfigAll.add(localEnemyConfig);
    }

    /**
     * Returns the same instance that each click moves, so callers see later clicks through it.
     */
    protected Rectangle getClickRect()
    {
        return clickRect;
    }

    /**
     * Maps a touch to the first enemy in current list order whose body box overlaps the 10x10
     * click box. Dead enemies never match, because hitHandle has set their box to null.
     */
    protected int enemyClickListener(float x, float y)
    {
        if (enemyConfigAll == null) {
            return NO_ENEMY;
        }


        // Input Y counts from the top while rendering Y counts from the bottom, so it is flipped:
        // a click at y 100 on a 720-pixel screen is tested at 620.
        float localPosY = Gdx.graphics.getHeight() - y;
        clickRect.setX(x - clickRect.width /2);
        clickRect.setY(localPosY - clickRect.height /2);

        for (enemyConfig element : enemyConfigAll) {
            if (element.collisionArea != null && element.collisionArea.overlaps(clickRect))
            {
                return element.ID;
            }
        }

        return NO_ENEMY;
    }

    /**
     * Linear search by internal ID; returns null when the ID is absent or initEnemy has not run.
     */
    private enemyConfig getEnemyFromID(int enemyID)
    {
        if (enemyConfigAll == null) {
            return null;
        }

        for (enemyConfig element : enemyConfigAll) {
            if (element.ID == enemyID)
            {
                return element;
            }
        }

        return null;
    }

    /**
     * Linear search by caller name. It returns the first match, so with duplicate names only the
     * earliest enemy in list order is reached.
     */
    private enemyConfig getEnemyFromUserID(String enemyUserID)
    {
        if (enemyConfigAll == null) {
            return null;
        }

        for (enemyConfig element : enemyConfigAll) {
            if (element.enemyId.equals(enemyUserID))
            {
                return element;
            }
        }

        return null;
    }

    /**
     * Switches an enemy on or off and places it at a map position. Unknown names are ignored, and
     * life and the projectile are left as they are.
     */
    public void enableDisableEnemy(String enemyUserID, boolean state, int xPos, int yPos)
    {
        enemyConfig localEnemyConfig = getEnemyFromUserID(enemyUserID);
        if (localEnemyConfig != null) {
            localEnemyConfig.enemyActive = state;
            localEnemyConfig.nextPosX = xPos;
            localEnemyConfig.nextPosY = yPos;
        }
    }

    /**
     * Tells the caller where an enemy is relative to the hero and whether it lives, using screen
     * positions from the last renderEnemy.
     */
    protected EnemyReturnAtack getEnemyValuesAtack(int enemyID)
    {
        enemyConfig localEnemy;

        localEnemy = getEnemyFromID(enemyID);

        if (localEnemy != null) {
            // The offset is measured from the sprite centre on screen, so a positive X means the
            // enemy centre is right of the hero centre.
            float localEnemyCenterX = (localEnemy.spriteSheetSizeX / zoomFactor) / 2;

            float enemyPosToHeroX = localEnemy.nextMepPosX + localEnemyCenterX - localHero.heroGetPosCenterX();

            float enemyCenterY = (localEnemy.spriteSheetSizeY / zoomFactor) / 2;

            float enemyPosToHeroY = localEnemy.nextMepPosY + enemyCenterY - localHero.heroGetPosCenterY();

            Rectangle enemyCollisionArea = localEnemy.collisionArea;

            // Alive means life above 0, whatever animation is playing.
            boolean enemyAlive = localEnemy.liveActualValue > 0;

            return new EnemyReturnAtack(enemyAlive, enemyPosToHeroX, enemyPosToHeroY, enemyCollisionArea);
        }
        else
        {
            // An unknown ID is reported as dead, with no box.
            return new EnemyReturnAtack(false, 0, 0, null);
        }
    }

    /**
     * Counts enemies whose life has not reached 0, inactive ones included; faded corpses have
     * already left the list. Unlike the render methods, it requires initEnemy to have run.
     */
    public int numOfEnemy()
    {
        int numOfEnemyAlive = 0;

        for (enemyConfig element : enemyConfigAll) {
            if (!element.enemyDeadForNumOfAlive)
                numOfEnemyAlive++;
        }

        return numOfEnemyAlive;
    }

    /**
     * True when another living enemy's body box overlaps the probe. The enemy's own record is
     * excluded by identity.
     */
    private boolean posUsedEnemy(enemyConfig elementCheck, Rectangle directionCheck)
    {
        for (enemyConfig element : enemyConfigAll) {
            if (elementCheck != element) {
                if ((element.collisionArea != null) && element.collisionArea.overlaps(directionCheck)) {
                    if (element.liveActualValue > 0)
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * Tries one vertical step of deltaTime*speed map units and keeps it only if the map is free at
     * the sprite centre of the new position. When blocked it returns true and leaves nextPosY as
     * it was. Calling it is the move itself: at speed 60 and 1/60 s per frame the enemy moves 1
     * map unit.
     */
    private boolean nextPosBlockedY(enemyConfig element, boolean positive)
    {
        float localNextPosYCenter;
        float deltaTime = Gdx.graphics.getDeltaTime();
        float localNextPosX = element.nextPosX + (element.spriteSheetSizeX / 2);
        float localNextPosY = element.nextPosY;
        if (positive) {
            localNextPosY += (deltaTime * element.speed);
        }
        else {
            localNextPosY -= (deltaTime * element.speed);
        }

        localNextPosYCenter = localNextPosY + (element.spriteSheetSizeY / 2);
        if (!localEnemyHitCb.getMapBlocked(localNextPosX, localNextPosYCenter))
        {
            element.nextPosY = localNextPosY;
            return false;
        }

        return true;
    }

    /**
     * Horizontal counterpart of nextPosBlockedY: it commits the X step only when the map is free
     * at the new sprite centre, and returns true when blocked.
     */
    private boolean nextPosBlockedX(enemyConfig element, boolean positive)
    {
        float localNextPosXCenter;
        float deltaTime = Gdx.graphics.getDeltaTime();
        float localNextPosY = element.nextPosY + (element.spriteSheetSizeY / 2);
        float localNextPosX = element.nextPosX;
        if (positive) {
            localNextPosX += (deltaTime * element.speed);
        }
        else {
            localNextPosX -= (deltaTime * element.speed);
        }

        localNextPosXCenter = localNextPosX + (element.spriteSheetSizeX / 2);

        if (!localEnemyHitCb.getMapBlocked(localNextPosXCenter, localNextPosY))
        {
            element.nextPosX = localNextPosX;

            return false;
        }

        return true;
    }

    /**
     * Advances the projectile along X, then reports whether the map is blocked at its new centre.
     * Unlike nextPosBlockedX, the step is kept even when blocked; renderEnemy ends a visible shot
     * on a true result.
     */
    private boolean nextPosFarAttX(enemyConfig element)
    {
        float localNextPosXCenter;
        float deltaTime = Gdx.graphics.getDeltaTime();
        float localNextPosY = element.farAttMapY + (element.spriteSheetSizeY / 2);

        if (element.farAttPositiveX) {
            element.farAttMepX += deltaTime * element.farAttSpeedX;
        }
        else {
            element.farAttMepX -= (deltaTime * element.farAttSpeedX);
        }

        localNextPosXCenter = element.farAttMepX + (element.spriteSheetSizeX / 2);

        if (!localEnemyHitCb.getMapBlocked(localNextPosXCenter, localNextPosY))
        {
            return false;
        }

        return true;
    }

    /**
     * Vertical counterpart of nextPosFarAttX; it also moves first and tests afterwards.
     */
    private boolean nextPosFarAttY(enemyConfig element)
    {
        float localNextPosYCenter;
        float deltaTime = Gdx.graphics.getDeltaTime();
        float localNextPosX = element.farAttMepX + (element.spriteSheetSizeX / 2);
        if (element.farAttPositiveY) {
            element.farAttMapY += (deltaTime * element.farAttSpeedY);
        }
        else {
            element.farAttMapY -= (deltaTime * element.farAttSpeedY);
        }

        localNextPosYCenter = element.farAttMapY + (element.spriteSheetSizeY / 2);
        if (!localEnemyHitCb.getMapBlocked(localNextPosX, localNextPosYCenter))
        {
            return false;
        }

        return true;
    }

    /**
     * Picks the facing toward the hero from the integer offsets, with ±distance as a dead zone on
     * each axis: at distance 2.5, dx 10 and dy 1 give EAST. When both offsets fall inside the dead
     * zone no branch matches and lastPos stays. It is used just before the appear animation
     * starts.
     */
    private void setEnemyPosition(int distToEnemyX, int distToEnemyY, float distance, enemyConfig element)
    {
        if (distToEnemyX <= distance && distToEnemyX >= (-distance) && distToEnemyY > distance ) {
            element.lastPos = lastPosEnemy_t.NORTH;
        } else if (distToEnemyX > distance && distToEnemyY > distance ) {
            element.lastPos = lastPosEnemy_t.NORTH_EAST;
        } else if (distToEnemyX > distance && distToEnemyY <= distance && distToEnemyY >= (-distance)) {
            element.lastPos = lastPosEnemy_t.EAST;
        } else if (distToEnemyX > distance && distToEnemyY < (-distance) ) {
            element.lastPos = lastPosEnemy_t.SOUTH_EAST;
        } else if (distToEnemyX <= distance && distToEnemyX >= (-distance) && distToEnemyY < (-distance) ) {
            element.lastPos = lastPosEnemy_t.SOUTH;
        } else if (distToEnemyX < (-distance) && distToEnemyY < (-distance) ) {
            element.lastPos = lastPosEnemy_t.SOUTH_WEST;
        } else if (distToEnemyX < (-distance) && distToEnemyY <= distance && distToEnemyY >= (-distance)) {
            element.lastPos = lastPosEnemy_t.WEST;
        } else if (distToEnemyX < (-distance) && distToEnemyY > distance) {
            element.lastPos = lastPosEnemy_t.NORTH_WEST;
        }
    }

    /**
     * Per-frame update of all enemies; it must run before the draw methods on each frame.
     * elapsedTime drives the animations and camera maps map to screen. It ends by removing faded
     * corpses and re-sorting the list.
     */
    protected void renderEnemy(float elapsedTime, OrthographicCamera camera)
    {
        int randomNum;
        int distToEnemyX;
        int distToEnemyY;
        float distance;


        if (enemyConfigAll == null) {
            return;
        }

        for (Iterator<enemyConfig> it = enemyConfigAll.iterator(); it.hasNext(); ) {
            enemyConfig element = it.next();

            // check if enemy is enable
            if (!element.enemyActive) {
                // Inactive enemies are frozen. Their wall-clock timers are not paused, so the
                // first regeneration or aura tick after re-enabling can come at once.
                continue;
            }

            float screenSizeCenterX = Gdx.graphics.getWidth() / 2;
            float screenSizeCenterY = Gdx.graphics.getHeight() / 2;
            float cameraX = camera.position.x/zoomFactor;
            float cameraY = camera.position.y/zoomFactor;

            // Map to screen is map/zoom plus the screen centre minus camera/zoom: map X 400, zoom
            // 2, width 800 and camera X 300 give 200 + 400 - 150 = 450.
            element.nextMepPosX = (element.nextPosX/zoomFactor) + screenSizeCenterX - cameraX;
            element.nextMepPosY = (element.nextPosY/zoomFactor) + screenSizeCenterY - cameraY;

            // center of the enemy sprite on screen
            float enemyCenterX = (element.spriteSheetSizeX / zoomFactor) / 2;
            float enemyCenterY = (element.spriteSheetSizeY / zoomFactor) / 2;

            enemyCenterX += element.nextMepPosX;
            enemyCenterY += element.nextMepPosY;

            // Regeneration, the enemy's own aura and the hero's aura are applied before the state
            // choice below. A killing hero-aura tick this frame therefore already sends the enemy
            // into the dying branch.
            handleEnemyLivePerSecond(element);
            handleEnemyDamageArea(element, enemyCenterX, enemyCenterY);
            handleHeroAura(element);

            if (element.auraSpriteSheet != null) {
                // The aura frame loops on the global time, whatever state the enemy is in.
                element.auraTexture = element.auraSpriteSheet.getKeyFrame(elapsedTime, true);
            }

            // Every hit box is recentred on the sprite centre. Each probe is placed against the
            // centre on its own side; the north probe, for example, spans from the centre Y up by
            // one probe height.
            element.detectArea.setPosition(enemyCenterX - (element.detectArea.getWidth() / 2), enemyCenterY - (element.detectArea.getHeight() / 2));
            element.attackArea.setPosition(enemyCenterX - (element.attackArea.width / 2), enemyCenterY - (element.attackArea.height / 2));
            element.attackRange.setPosition(enemyCenterX - (element.attackRange.width / 2), enemyCenterY - (element.attackRange.height / 2));
            element.collisionAreaNorth.setPosition(enemyCenterX - (element.collisionAreaNorth.width / 2), enemyCenterY);
            element.collisionAreaEast.setPosition(enemyCenterX, enemyCenterY - (element.collisionAreaEast.height / 2));
            element.collisionAreaSouth.setPosition(enemyCenterX - (element.collisionAreaSouth.width / 2), enemyCenterY - (element.collisionAreaSouth.height));
            element.collisionAreaWest.setPosition(enemyCenterX - (element.collisionAreaWest.width), enemyCenterY - (element.collisionAreaWest.height / 2));
            if (element.collisionArea != null) {
                element.collisionArea.setPosition(enemyCenterX - (element.collisionArea.width / 2), enemyCenterY - (element.collisionArea.height / 2));
            }

            // The outline colour stays blue unless the hero is detected this frame.
            Color colorDebug = Color.BLUE;

            // Dying branch. It runs on every frame after life reaches 0 until the enemy is
            // removed, ignoring the hero.
            if (element.liveActualValue <= 0)
            {
                element.auraShow = false;
                element.showLive = false;

                // The die animation plays once from difTime, which hitHandle stamped, in the last
                // facing.
                if (element.lastPos == lastPosEnemy_t.NORTH) {
                    element.texture = element.spriteDie_N.getKeyFrame(elapsedTime - element.difTime, false);
                } else if (element.lastPos == lastPosEnemy_t.NORTH_EAST) {
                    element.texture = element.spriteDie_NE.getKeyFrame(elapsedTime - element.difTime, false);
                } else if (element.lastPos == lastPosEnemy_t.EAST) {
                    element.texture = element.spriteDie_E.getKeyFrame(elapsedTime - element.difTime, false);
                } else if (element.lastPos == lastPosEnemy_t.SOUTH_EAST) {
                    element.texture = element.spriteDie_SE.getKeyFrame(elapsedTime - element.difTime, false);
                } else if (element.lastPos == lastPosEnemy_t.SOUTH) {
                    element.texture = element.spriteDie_S.getKeyFrame(elapsedTime - element.difTime, false);
                } else if (element.lastPos == lastPosEnemy_t.SOUTH_WEST) {
                    element.texture = element.spriteDie_SW.getKeyFrame(elapsedTime - element.difTime, false);
                } else if (element.lastPos == lastPosEnemy_t.WEST) {
                    element.texture = element.spriteDie_W.getKeyFrame(elapsedTime - element.difTime, false);
                } else if (element.lastPos == lastPosEnemy_t.NORTH_WEST) {
                    element.texture = element.spriteDie_NW.getKeyFrame(elapsedTime - element.difTime, false);
                }

                // The fade starts when the last die frame is reached; enemyDead also stops
                // drowEnemy from drawing the normal sprite.
                if (animationEndReached(element.texture) && !element.enemyDead) {
                    System.out.println("DEAD");
                    element.enemyDead = true;
                    element.spriteTransparencyTime = elapsedTime;
                }


                // Rebuilt on every frame so that the corpse shows the current, and finally the
                // last, die frame.
                element.spriteDead = new Sprite(element.texture);

                // Fade steps: at alpha 1.0 the first step comes 4 time units after the die
                // animation ends, the next 3.8 units later, and so on. Alpha drops below 0.03
                // after 69 steps, when the enemy is removed.
                if (element.enemyDead && elapsedTime >= (element.spriteTransparencyTime + (element.spriteTransparency * 4))) {
                    element.spriteTransparency *= 0.95f;
                    element.spriteTransparencyTime = elapsedTime;
                }
            }
            else if (element.detectArea.overlaps(localHero.heroGetRect()) && localHero.heroAliveGet())
            {
                // we will do some walking and animation
                element.showLive = true;

                // Chase branch, taken while the hero is inside the detect area and alive. The dead
                // zone is 5 screen pixels scaled by zoom; at zoom 2 it is 2.5, so integer offsets
                // from -2 to 2 count as aligned on that axis.
                distance = 5.0f / zoomFactor;
                // Offset from the enemy centre to the hero centre in screen pixels, positive when
                // the hero is east or north. The dodge offset is added so that a blocked enemy
                // aims beside the hero; each part is truncated to int separately.
                distToEnemyX = (int)(localHero.heroGetPosCenterX() - enemyCenterX) + (int)(element.dodgePosX/zoomFactor);
                distToEnemyY = (int)(localHero.heroGetPosCenterY() - enemyCenterY) + (int)(element.dodgePosY/zoomFactor);

                // check for appear_disappear mode
                if ((!element.enemyAppearDisappear && !element.enemyAppear) || element.enemyAppearDisapperState != enemyAppearDisapperState_t.disappeaed) {
                    // no movement while the appear animation is running
                    if ((!element.enemyAppearDisappear && !element.enemyAppear) || element.enemyAppearDisapperState != enemyAppearDisapperState_t.appearing) {
                    // check if we will started attack or still attack
                    if (!element.attackArea.overlaps(localHero.heroGetRect()) && !element.attackActive) {

                        // Eight-way choice from the offsets beyond the dead zone. Straight moves
                        // sidestep through dodge when another enemy fills the probe, diagonals
                        // fall back to the free straight part, and a map block on both axes leaves
                        // the enemy standing. This runs only outside the appear phase and when no
                        // attack is in progress.
                        if (distToEnemyX <= distance && distToEnemyX >= (-distance) && distToEnemyY > distance) {
                            // go to NORTH position
                            if (!posUsedEnemy(element, element.collisionAreaNorth)) {
                                // The move happens inside nextPosBlockedY; the walk frame is set
                                // only when the move succeeded.
                                if (!nextPosBlockedY(element, true)) {
                                    element.texture = element.spriteWalk_N.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.NORTH;
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                                // The path is free again, so the sideways offset is dropped.
                                element.dodgePosX = 0;
                            } else {
                                // The path is taken by another enemy: the offset grows by one step
                                // per frame up to dodgeMaxSize, then wraps to 0, so step 2 and max
                                // 6 give 2, 4, 6, 0, 2. The enemy does not move on that frame.
                                if (element.dodgePosX < element.dodgeMaxSize) {
                                    element.dodgePosX += element.dodgeStepSize;
                                } else {
                                    element.dodgePosX = 0;
                                }
                            }
                        } else if (distToEnemyX > distance && distToEnemyY > distance) {
                            // go to NORTH-EAST
                            boolean tempDirectionNorth = posUsedEnemy(element, element.collisionAreaNorth);
                            // Both adjacent probes are checked; the diagonal move is tried only
                            // when both are free.
                            boolean tempDirectionEast = posUsedEnemy(element, element.collisionAreaEast);
                            if (!tempDirectionNorth && !tempDirectionEast) {
                                // Both calls move the enemy if they can, so a wall on one axis
                                // still lets it slide along the other. The animation then matches
                                // whichever axis moved.
                                boolean tempNextPosBlockedX = nextPosBlockedX(element, true);
                                boolean tempNextPosBlockedY = nextPosBlockedY(element, true);

                                if (!tempNextPosBlockedX && !tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_NE.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.NORTH_EAST;
                                } else if (!tempNextPosBlockedX && tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_E.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.EAST;
                                } else if (tempNextPosBlockedX && !tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_N.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.NORTH;
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                            } else {
                                // One side is occupied, so the enemy moves only along the free
                                // one.
                                if (!tempDirectionNorth && tempDirectionEast) {
                                    // go to North
                                    if (!nextPosBlockedY(element, true)) {
                                        element.texture = element.spriteWalk_N.getKeyFrame(elapsedTime, true);
                                        element.lastPos = lastPosEnemy_t.NORTH;
                                    } else {
                                        enemyStand(element, elapsedTime);
                                    }
                                } else if (tempDirectionNorth && !tempDirectionEast) {
                                    // go to East
                                    if (!nextPosBlockedX(element, true)) {
                                        element.texture = element.spriteWalk_E.getKeyFrame(elapsedTime, true);
                                        element.lastPos = lastPosEnemy_t.EAST;
                                    } else {
                                        enemyStand(element, elapsedTime);
                                    }
                                } else {
                                    // Both sides are occupied, so the enemy waits.
                                    enemyStand(element, elapsedTime);
                                }
                            }
                        } else if (distToEnemyX > distance && distToEnemyY <= distance && distToEnemyY >= (-distance)) {
                            // go to EAST position
                            if (!posUsedEnemy(element, element.collisionAreaEast)) {
                                // The step is taken inside nextPosBlockedX, and the east walk
                                // frame is shown only when it succeeded.
                                if (!nextPosBlockedX(element, true)) {
                                    element.texture = element.spriteWalk_E.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.EAST;
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                                // The path is free again, so the vertical offset is dropped.
                                element.dodgePosY = 0;
                            } else {
                                // The east path is blocked: the Y offset steps downward to
                                // -dodgeMaxSize, then returns to 0.
                                if (element.dodgePosY > -element.dodgeMaxSize) {
                                    element.dodgePosY -= element.dodgeStepSize;
                                } else {
                                    element.dodgePosY = 0;
                                }
                            }
                        } else if (distToEnemyX > distance && distToEnemyY < (-distance)) {
                            // go to SOUTH-EAST
                            boolean tempDirectionSouth = posUsedEnemy(element, element.collisionAreaSouth);
                            // Diagonal south-east is tried only when the south and east probes are
                            // both clear of other enemies.
                            boolean tempDirectionEast = posUsedEnemy(element, element.collisionAreaEast);
                            if (!tempDirectionSouth && !tempDirectionEast) {
                                // Each call moves the enemy on its axis if the map allows, so a
                                // wall on one side still lets it slide along the other.
                                boolean tempNextPosBlockedX = nextPosBlockedX(element, true);
                                boolean tempNextPosBlockedY = nextPosBlockedY(element, false);

                                if (!tempNextPosBlockedX && !tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_SE.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.SOUTH_EAST;
                                } else if (!tempNextPosBlockedX && tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_E.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.EAST;
                                } else if (tempNextPosBlockedX && !tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_S.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.SOUTH;
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                            } else {
                                if (!tempDirectionSouth && tempDirectionEast) {
                                    // go to South
                                    if (!nextPosBlockedY(element, false)) {
                                        element.texture = element.spriteWalk_S.getKeyFrame(elapsedTime, true);
                                        element.lastPos = lastPosEnemy_t.SOUTH;
                                    } else {
                                        enemyStand(element, elapsedTime);
                                    }
                                } else if (tempDirectionSouth && !tempDirectionEast) {
                                    // go to East
                                    if (!nextPosBlockedX(element, true)) {
                                        element.texture = element.spriteWalk_E.getKeyFrame(elapsedTime, true);
                                        element.lastPos = lastPosEnemy_t.EAST;
                                    } else {
                                        enemyStand(element, elapsedTime);
                                    }
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                            }
                        } else if (distToEnemyX <= distance && distToEnemyX >= (-distance) && distToEnemyY < (-distance)) {
                            // go to SOUTH position
                            if (!posUsedEnemy(element, element.collisionAreaSouth)) {
                                // The step is taken inside nextPosBlockedY with a negative
                                // direction, and the south walk frame is shown only when it
                                // succeeded.
                                if (!nextPosBlockedY(element, false)) {
                                    element.texture = element.spriteWalk_S.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.SOUTH;
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                                element.dodgePosX = 0;
                            } else {
                                // The south path is blocked: the X offset steps in the negative
                                // direction to -dodgeMaxSize, then returns to 0.
                                if (element.dodgePosX > -element.dodgeMaxSize) {
                                    element.dodgePosX -= element.dodgeStepSize;
                                } else {
                                    element.dodgePosX = 0;
                                }
                            }
                        } else if (distToEnemyX < (-distance) && distToEnemyY < (-distance)) {
                            // go to SOUTH-WEST
                            boolean tempDirectionSouth = posUsedEnemy(element, element.collisionAreaSouth);
                            // Diagonal south-west is tried only when the south and west probes are
                            // both clear.
                            boolean tempDirectionWest = posUsedEnemy(element, element.collisionAreaWest);
                            if (!tempDirectionSouth && !tempDirectionWest) {
                                // Both axes move in the negative direction, each only if its new
                                // centre is free on the map.
                                boolean tempNextPosBlockedX = nextPosBlockedX(element, false);
                                boolean tempNextPosBlockedY = nextPosBlockedY(element, false);

                                if (!tempNextPosBlockedX && !tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_SW.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.SOUTH_WEST;
                                } else if (!tempNextPosBlockedX && tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_W.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.WEST;
                                } else if (tempNextPosBlockedX && !tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_S.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.SOUTH;
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                            } else {
                                if (!tempDirectionSouth && tempDirectionWest) {
                                    // go to South
                                    if (!nextPosBlockedY(element, false)) {
                                        element.texture = element.spriteWalk_S.getKeyFrame(elapsedTime, true);
                                        element.lastPos = lastPosEnemy_t.SOUTH;
                                    } else {
                                        enemyStand(element, elapsedTime);
                                    }
                                } else if (tempDirectionSouth && !tempDirectionWest) {
                                    // go to West
                                    if (!nextPosBlockedX(element, false)) {
                                        element.texture = element.spriteWalk_W.getKeyFrame(elapsedTime, true);
                                        element.lastPos = lastPosEnemy_t.WEST;
                                    } else {
                                        enemyStand(element, elapsedTime);
                                    }
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                            }
                        } else if (distToEnemyX < (-distance) && distToEnemyY <= distance && distToEnemyY >= (-distance)) {
                            // go to WEST position
                            if (!posUsedEnemy(element, element.collisionAreaWest)) {
                                // The step is taken inside nextPosBlockedX with a negative
                                // direction.
                                if (!nextPosBlockedX(element, false)) {
                                    element.texture = element.spriteWalk_W.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.WEST;
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                                element.dodgePosY = 0;
                            } else {
                                // The west path is blocked: the Y offset steps upward to
                                // dodgeMaxSize, then returns to 0.
                                if (element.dodgePosY < element.dodgeMaxSize) {
                                    element.dodgePosY += element.dodgeStepSize;
                                } else {
                                    element.dodgePosY = 0;
                                }
                            }
                        } else if (distToEnemyX < (-distance) && distToEnemyY > distance) {
                            // go to NORTH-WEST
                            boolean tempDirectionNorth = posUsedEnemy(element, element.collisionAreaNorth);
                            // Diagonal north-west is tried only when the north and west probes are
                            // both clear.
                            boolean tempDirectionWest = posUsedEnemy(element, element.collisionAreaWest);
                            if (!tempDirectionNorth && !tempDirectionWest) {
                                // X moves negative and Y positive, each only if its new centre is
                                // free on the map.
                                boolean tempNextPosBlockedX = nextPosBlockedX(element, false);
                                boolean tempNextPosBlockedY = nextPosBlockedY(element, true);

                                if (!tempNextPosBlockedX && !tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_NW.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.NORTH_WEST;
                                } else if (!tempNextPosBlockedX && tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_W.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.WEST;
                                } else if (tempNextPosBlockedX && !tempNextPosBlockedY) {
                                    element.texture = element.spriteWalk_N.getKeyFrame(elapsedTime, true);
                                    element.lastPos = lastPosEnemy_t.NORTH;
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                            } else {
                                if (!tempDirectionNorth && tempDirectionWest) {
                                    // go to North
                                    if (!nextPosBlockedY(element, true)) {
                                        element.texture = element.spriteWalk_N.getKeyFrame(elapsedTime, true);
                                        element.lastPos = lastPosEnemy_t.NORTH;
                                    } else {
                                        enemyStand(element, elapsedTime);
                                    }
                                } else if (tempDirectionNorth && !tempDirectionWest) {
                                    // go to West
                                    if (!nextPosBlockedX(element, false)) {
                                        element.texture = element.spriteWalk_W.getKeyFrame(elapsedTime, true);
                                        element.lastPos = lastPosEnemy_t.WEST;
                                    } else {
                                        enemyStand(element, elapsedTime);
                                    }
                                } else {
                                    enemyStand(element, elapsedTime);
                                }
                            }
                        } else {
                            // Both offsets are inside the dead zone, so the enemy sits on the
                            // hero's centre and stands.
                            enemyStand(element, elapsedTime);
                        }
                    } else {
                        // The hero is in reach, or an attack cycle is still running: the attack
                        // animates and deals damage on the action frame.
                        enemyAtack(element, elapsedTime, distToEnemyX, distToEnemyY, distance, enemyCenterX, enemyCenterY, cameraX, cameraY);
                    }
                    }
                } else {
                    // Still hidden when the hero arrives: the enemy turns to face the hero and
                    // starts the appear animation from the callback's elapsed time. It neither
                    // moves nor attacks until that animation ends.
                    setEnemyPosition(distToEnemyX, distToEnemyY, distance, element);
                    element.difTime = localEnemyHitCb.getElapsedTime();
                    element.enemyAppearDisapperState = enemyAppearDisapperState_t.appearing;
                }

                // The debug outline turns red while the hero is detected.
                colorDebug = Color.RED;
            }
            else
            {
                // we will stand
                if (element.enemyAppearDisappear) {
                    // The hero is gone or dead: a shown appear/disappear enemy starts vanishing.
                    // One that is hidden, appearing or already vanishing keeps its last frame or
                    // current animation.
                    if (element.enemyAppearDisapperState == enemyAppearDisapperState_t.appeard) {
                        element.difTime = elapsedTime;
                        element.enemyAppearDisapperState = enemyAppearDisapperState_t.disappearing;
                    }
                }
                else {
                    // Enemies without the disappear cycle, appear-only ones included, fall back to
                    // the stand animation.
                    enemyStand(element, elapsedTime);
                }

                // Losing the hero hides the bar and any projectile in flight and clears the dodge
                // offset and both one-shot aura latches, so every effect fires again at the next
                // encounter.
                element.showLive = false;
                element.farAttShow = false;
                element.dodgePosX = 0;
                element.dodgePosY = 0;

                element.auraReduceSpeedActive = false;
                element.auraReduceAttackSpeeddActive = false;

                // An active hero slow is undone at once and both hero-aura states return to idle,
                // so the hero can slow this enemy again next time; speed goes back to the
                // configured value.
                if (element.reduceAtackSpeedHero == auraStateHero_t.active) {
                    setAtackSpeed(element, element.spriteAttackFps);
                }
                if (element.reduceSpeedHero == auraStateHero_t.active) {
                    setMovementSpeed(element, element.spriteWalkFps);
                }
                element.reduceAtackSpeedHero = auraStateHero_t.idle;
                element.reduceSpeedHero = auraStateHero_t.idle;
                element.speed = element.reduceSpeedHeroReal;
            }

            // Appear and disappear animations run after the branches above and override the frame
            // they chose.
            if (element.enemyAppearDisappear || element.enemyAppear) {
                if (element.enemyAppearDisapperState == enemyAppearDisapperState_t.disappearing) {
                    enemyDisappear(element, elapsedTime);
                }
                else if (element.enemyAppearDisapperState == enemyAppearDisapperState_t.appearing) {
                    enemyAppear(element, elapsedTime);
                }
            }

            float newFarAttGoalX = 0;
            float newFarAttGoalY = 0;

            if (element.farAttack) {
                // The goal was stored as screen plus camera, so subtracting the current camera
                // gives a screen point; it is used only for the debug marker.
                newFarAttGoalX = element.farAttGoalX - cameraX;
                newFarAttGoalY = element.farAttGoalY - cameraY;

                // The projectile frame loops on global time even while the projectile is hidden.
                element.farAttTexture = element.farAttSpriteSheet.getKeyFrame(elapsedTime, true);

                // Same map-to-screen conversion as for the enemy, plus half the sprite size so the
                // projectile leaves from the sprite centre.
                element.farAttScreenX = ((element.farAttMepX) / zoomFactor) + screenSizeCenterX - cameraX + ((element.spriteSheetSizeX / zoomFactor) / 2);
                element.farAttScreenY = ((element.farAttMapY) / zoomFactor) + screenSizeCenterY - cameraY + ((element.spriteSheetSizeY / zoomFactor) / 2);

                // The projectile advances on every frame, shown or not; between shots it drifts
                // until the next launch puts it back at the enemy.
                boolean xBlocked = nextPosFarAttX(element);
                boolean yBlocked = nextPosFarAttY(element);

                // Hitting a wall ends a visible shot without damage.
                if ((xBlocked || yBlocked) && element.farAttShow) {
                    element.farAttShow = false;
                    element.farAttMet = true;
                }

                // The hit test uses the hitbox position from the previous frame, because the box
                // is moved only below. farAttMet limits each shot to one hit.
                if (element.farAttDetectArea.overlaps(localHero.heroGetRect()) && !element.farAttMet && element.farAttShow) {
                    element.farAttShow = false;
                    element.farAttMet = true;

                    // nextInt excludes its upper bound, hence the +1: min 3 and max 7 give 3 to 7.
                    randomNum = ThreadLocalRandom.current().nextInt(element.minEnemyDamage, element.maxEnemyDamage + 1);
                    localEnemyHitCb.hitMethodCb(randomNum, damagePart.shot);

                    // Landing a shot heals this enemy by livePerHit.
                    handleEnemyLivePerHit(element);
                }

                element.farAttDetectArea.setPosition(element.farAttScreenX, element.farAttScreenY);
            }

            if (debugEnable) {
                // Created on first use, reused across frames and disposed by cleanEnemy().
                if (shapeRenderer == null) {
                    shapeRenderer = new ShapeRenderer();
                }

                // Each enemy opens and closes its own line batch.
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.setColor(colorDebug);

                shapeRenderer.rect(element.detectArea.getX(), element.detectArea.getY(), element.detectArea.getWidth(), element.detectArea.getHeight());
                // Two inset copies thicken the detect-area outline.
                shapeRenderer.rect(element.detectArea.getX() + 4, element.detectArea.getY() + 4, element.detectArea.getWidth() - 8, element.detectArea.getHeight() - 8);
                shapeRenderer.rect(element.detectArea.getX() + 8, element.detectArea.getY() + 8, element.detectArea.getWidth() - 16, element.detectArea.getHeight() - 16);
                shapeRenderer.rect(clickRect.getX(), clickRect.getY(), clickRect.getWidth(), clickRect.getHeight());
                shapeRenderer.rect(element.attackArea.x, element.attackArea.y, element.attackArea.width, element.attackArea.height);
                shapeRenderer.rect(element.attackRange.x, element.attackRange.y, element.attackRange.width, element.attackRange.height);
                shapeRenderer.rect(element.collisionAreaNorth.x, element.collisionAreaNorth.y, element.collisionAreaNorth.width, element.collisionAreaNorth.height);
                shapeRenderer.rect(element.collisionAreaEast.x, element.collisionAreaEast.y, element.collisionAreaEast.width, element.collisionAreaEast.height);
                shapeRenderer.rect(element.collisionAreaSouth.x, element.collisionAreaSouth.y, element.collisionAreaSouth.width, element.collisionAreaSouth.height);
                shapeRenderer.rect(element.collisionAreaWest.x, element.collisionAreaWest.y, element.collisionAreaWest.width, element.collisionAreaWest.height);
                if (element.collisionArea != null) {
                    shapeRenderer.rect(element.collisionArea.x, element.collisionArea.y, element.collisionArea.width, element.collisionArea.height);
                }

                if (element.farAttack) {
                    // Marks the projectile's goal as a 10x10 box in screen pixels.
                    shapeRenderer.rect(newFarAttGoalX, newFarAttGoalY, 10, 10);
                    shapeRenderer.rect(element.farAttDetectArea.x, element.farAttDetectArea.y, element.farAttDetectArea.width, element.farAttDetectArea.height);
                }

                if (element.auraAreaDetect != null) {
                    shapeRenderer.rect(element.auraAreaDetect.x, element.auraAreaDetect.y, element.auraAreaDetect.width, element.auraAreaDetect.height);
                }

                shapeRenderer.end();
            }
            // A corpse faded below 0.03 alpha is disposed and removed through the iterator, which
            // keeps the loop valid; the IDs of other enemies do not change.
            if (element.enemyDead && element.spriteTransparency < 0.03) {
                cleanEnemy(element);
                it.remove();

                continue;
            }
        }

        // The list is re-sorted after every update, so the next drowEnemy and the next click test
        // use the new Y order.
        sortEnemy();
    }

    /**
     * Heals the enemy by livePerHit after it lands a blow or a shot, capped at liveMaxValue; a
     * dead enemy is not healed. Life 90 of 100 with livePerHit 15 becomes 100.
     */
    private void handleEnemyLivePerHit(enemyConfig element){
        if (element.liveActualValue > 0) {
            element.liveActualValue += element.livePerHit;

            if (element.liveActualValue > element.liveMaxValue)
                element.liveActualValue = element.liveMaxValue;
        }
    }

    /**
     * Wall-clock regeneration, at most one tick per call and only after 1000 ms, so even a long
     * frame heals once. Life 40 with livePerSecond 5 becomes 45 after a second.
     */
    private void handleEnemyLivePerSecond(enemyConfig element){
        if (element.livePerSecond > 0 && element.liveActualValue > 0) {
            if ((System.currentTimeMillis() - element.deltaTimeLivePerSecond) >= 1000) {
                element.deltaTimeLivePerSecond = System.currentTimeMillis();

                element.liveActualValue += element.livePerSecond;

                if (element.liveActualValue > element.liveMaxValue)
                    element.liveActualValue = element.liveMaxValue;
            }
        }
    }

    /**
     * Moves the enemy's aura square onto its centre and applies its effects while the hero touches
     * it, the hero is alive and the enemy lives. It deals damage once per 1000 ms and sends each
     * slow effect once per encounter, passing strength and time to the callback.
     */
    private void handleEnemyDamageArea(enemyConfig element, float enemyCenterX, float enemyCenterY){
        if (element.auraAreaDetect != null) {
            element.auraAreaDetect.setPosition(enemyCenterX - (element.auraAreaDetect.getWidth() / 2), enemyCenterY - (element.auraAreaDetect.getHeight() / 2));

            if (element.auraDamagePerSecond > 0 && element.auraAreaDetect.overlaps(localHero.heroGetRect()) && localHero.heroAliveGet() && element.liveActualValue > 0) {
                if ((System.currentTimeMillis() - element.deltaTimeDamagePerSecond) >= 1000) {
                    element.deltaTimeDamagePerSecond = System.currentTimeMillis();

                    // Aura damage is the fixed configured amount, not a random value.
                    localEnemyHitCb.hitMethodCb(element.auraDamagePerSecond, damagePart.aura);
                }
            }

            // Latched by auraReduceSpeedActive until renderEnemy clears it when the hero leaves
            // the detect area.
            if (element.auraReduceSpeed != 0 && element.auraReduceSpeedTime != 0 && !element.auraReduceSpeedActive && element.auraAreaDetect.overlaps(localHero.heroGetRect()) && localHero.heroAliveGet() && element.liveActualValue > 0) {
                element.auraReduceSpeedActive = true;
                localEnemyHitCb.auraReduceSpeed(element.auraReduceSpeed, element.auraReduceSpeedTime);
            }

            // Attack-slow counterpart, latched by auraReduceAttackSpeeddActive in the same way.
            if (element.auraReduceAttackSpeed != 0 && element.auraReduceAttackSpeedTime != 0 && !element.auraReduceAttackSpeeddActive && element.auraAreaDetect.overlaps(localHero.heroGetRect()) && localHero.heroAliveGet() && element.liveActualValue > 0) {
                element.auraReduceAttackSpeeddActive = true;
                localEnemyHitCb.auraReduceAttackSpeed(element.auraReduceAttackSpeed, element.auraReduceAttackSpeedTime);
            }
        }
    }

    /**
     * Applies the hero's aura when the aura box overlaps the enemy's body box. The attack slow and
     * the walk slow each run idle, active, done on a wall-clock timer, and damage ticks once per
     * second through hitHandle. Nothing happens when the hero has no aura box or the enemy is
     * dead, since its box is then null.
     */
    private void handleHeroAura(enemyConfig element){
        float localSpriteSheetAtackFps;
        float localSpriteSheetWalkFps;

        if (localHero.heroGetAuraRect() != null && element.collisionArea != null) {
            if ((localHero.heroAuraReduceAttackSpeed > 0) && (localHero.heroAuraReduceAttackSpeedTime > 0)) {
                if (element.collisionArea.overlaps(localHero.heroGetAuraRect()) && localHero.heroAliveGet() && element.liveActualValue > 0 && element.reduceAtackSpeedHero == auraStateHero_t.idle) {
                    element.reduceAtackSpeedHero = auraStateHero_t.active;
                    element.deltaTimeReduceAtackSpeedHero = System.currentTimeMillis();

                    // Slowed attack rate as a percentage: 10 fps with a 30 % reduction gives 7
                    // fps, frames of about 0.143 s.
                    localSpriteSheetAtackFps = (element.spriteAttackFps / 100.0f) * (100 - localHero.heroAuraReduceAttackSpeed);
                    setAtackSpeed(element, localSpriteSheetAtackFps);
                }

                if (element.reduceAtackSpeedHero == auraStateHero_t.active) {
                    // The duration is given in seconds. Once it has passed, the normal fps is
                    // restored and the state becomes done, which blocks a second slow until
                    // renderEnemy resets it.
                    if ((System.currentTimeMillis() - element.deltaTimeReduceAtackSpeedHero) >= (localHero.heroAuraReduceAttackSpeedTime * 1000)) {
                        element.reduceAtackSpeedHero = auraStateHero_t.done;
                        setAtackSpeed(element, element.spriteAttackFps);
                    }
                }
            }

            if ((localHero.heroAuraReduceSpeed > 0) && (localHero.heroAuraReduceSpeedTime > 0)) {
                if (element.collisionArea.overlaps(localHero.heroGetAuraRect()) && localHero.heroAliveGet() && element.liveActualValue > 0 && element.reduceSpeedHero == auraStateHero_t.idle) {
                    element.reduceSpeedHero = auraStateHero_t.active;
                    element.deltaTimeReduceSpeedHero = System.currentTimeMillis();
                    // Walking speed and walk animation are cut by the same percentage: speed 80
                    // with 25 % becomes 60.
                    element.speed = (element.speed / 100.0f) * (100 - localHero.heroAuraReduceSpeed);

                    localSpriteSheetWalkFps = (element.spriteWalkFps / 100.0f) * (100 - localHero.heroAuraReduceSpeed);
                    setMovementSpeed(element, localSpriteSheetWalkFps);
                }

                if (element.reduceSpeedHero == auraStateHero_t.active) {
                    if ((System.currentTimeMillis() - element.deltaTimeReduceSpeedHero) >= (localHero.heroAuraReduceSpeedTime * 1000)) {
                        // Speed is restored from the stored original rather than by dividing back.
                        element.speed = element.reduceSpeedHeroReal;
                        element.reduceSpeedHero = auraStateHero_t.done;
                        setMovementSpeed(element, element.spriteWalkFps);
                    }
                }
            }

            if ((localHero.heroAuraDamagePerSecond > 0) && element.collisionArea.overlaps(localHero.heroGetAuraRect()) && localHero.heroAliveGet() && element.liveActualValue > 0) {
                if ((System.currentTimeMillis() - element.deltaTimeDamagePerSecondHero) >= 1000) {
                    element.deltaTimeDamagePerSecondHero = System.currentTimeMillis();

                    // Damage goes through hitHandle, so it is ignored while the enemy is hidden or
                    // appearing, and it can kill the enemy.
                    hitHandle(element, localHero.heroAuraDamagePerSecond);
                }
            }
        }

    }

    /**
     * Sets the eight attack animations to 1/fps seconds per frame; 8 fps gives 0.125 s.
     */
    private static void setAtackSpeed(enemyConfig element, float atackSpeed)
    {
        element.spriteAttack_N.setFrameDuration(1.0f / atackSpeed);
        element.spriteAttack_NE.setFrameDuration(1.0f / atackSpeed);
        element.spriteAttack_E.setFrameDuration(1.0f / atackSpeed);
        element.spriteAttack_SE.setFrameDuration(1.0f / atackSpeed);
        element.spriteAttack_S.setFrameDuration(1.0f / atackSpeed);
        element.spriteAttack_SW.setFrameDuration(1.0f / atackSpeed);
        element.spriteAttack_W.setFrameDuration(1.0f / atackSpeed);
        element.spriteAttack_NW.setFrameDuration(1.0f / atackSpeed);
    }

    /**
     * Sets the eight walk animations to 1/fps seconds per frame in the same way.
     */
    private static void setMovementSpeed(enemyConfig element, float movementSpeed)
    {
        element.spriteWalk_N.setFrameDuration(1.0f / movementSpeed);
        element.spriteWalk_NE.setFrameDuration(1.0f / movementSpeed);
        element.spriteWalk_E.setFrameDuration(1.0f / movementSpeed);
        element.spriteWalk_SE.setFrameDuration(1.0f / movementSpeed);
        element.spriteWalk_S.setFrameDuration(1.0f / movementSpeed);
        element.spriteWalk_SW.setFrameDuration(1.0f / movementSpeed);
        element.spriteWalk_W.setFrameDuration(1.0f / movementSpeed);
        element.spriteWalk_NW.setFrameDuration(1.0f / movementSpeed);
    }

    /**
     * Plays the appear animation once from difTime, in the facing setEnemyPosition chose. On its
     * last frame the bar and aura become visible and the enemy counts as shown, which also lets
     * hitHandle damage it.
     */
    private void enemyAppear(enemyConfig element, float elapsedTime){
        if (element.lastPos == lastPosEnemy_t.NORTH) {
            element.texture = element.spriteAppear_N.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.NORTH_EAST) {
            element.texture = element.spriteAppear_NE.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.EAST) {
            element.texture = element.spriteAppear_E.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.SOUTH_EAST) {
            element.texture = element.spriteAppear_SE.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.SOUTH) {
            element.texture = element.spriteAppear_S.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.SOUTH_WEST) {
            element.texture = element.spriteAppear_SW.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.WEST) {
            element.texture = element.spriteAppear_W.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.NORTH_WEST) {
            element.texture = element.spriteAppear_NW.getKeyFrame(elapsedTime - element.difTime, false);
        }

        if (animationEndReached(element.texture)) {
            element.showLive = true;
            element.auraShow = true;
            element.enemyAppearDisapperState = enemyAppearDisapperState_t.appeard;
        }
    }

    /**
     * Hides the bar and aura and plays the vanish animation once from difTime. When it ends the
     * state returns to disappeaed, ready to appear again when the hero comes back.
     */
    private void enemyDisappear(enemyConfig element, float elapsedTime){
        element.showLive = false;
        element.auraShow = false;

        if (element.lastPos == lastPosEnemy_t.NORTH) {
            element.texture = element.spriteDisappear_N.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.NORTH_EAST) {
            element.texture = element.spriteDisappear_NE.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.EAST) {
            element.texture = element.spriteDisappear_E.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.SOUTH_EAST) {
            element.texture = element.spriteDisappear_SE.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.SOUTH) {
            element.texture = element.spriteDisappear_S.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.SOUTH_WEST) {
            element.texture = element.spriteDisappear_SW.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.WEST) {
            element.texture = element.spriteDisappear_W.getKeyFrame(elapsedTime - element.difTime, false);
        }
        else if (element.lastPos == lastPosEnemy_t.NORTH_WEST) {
            element.texture = element.spriteDisappear_NW.getKeyFrame(elapsedTime - element.difTime, false);
        }

        if (animationEndReached(element.texture)) {
            element.enemyAppearDisapperState = enemyAppearDisapperState_t.disappeaed;
        }
    }

    /**
     * Sets the looping stand frame for the current facing. Stand loops use the global time rather
     * than difTime.
     */
    private void enemyStand(enemyConfig element, float elapsedTime){
        if (element.lastPos == lastPosEnemy_t.NORTH)
        {
            element.texture = element.spriteSheetStand_N.getKeyFrame(elapsedTime, true);
        }
        else if (element.lastPos == lastPosEnemy_t.NORTH_EAST)
        {
            element.texture = element.spriteSheetStand_NE.getKeyFrame(elapsedTime, true);
        }
        else if (element.lastPos == lastPosEnemy_t.EAST)
        {
            element.texture = element.spriteSheetStand_E.getKeyFrame(elapsedTime, true);
        }
        else if (element.lastPos == lastPosEnemy_t.SOUTH_EAST)
        {
            element.texture = element.spriteSheetStand_SE.getKeyFrame(elapsedTime, true);
        }
        else if (element.lastPos == lastPosEnemy_t.SOUTH)
        {
            element.texture = element.spriteSheetStand_S.getKeyFrame(elapsedTime, true);
        }
        else if (element.lastPos == lastPosEnemy_t.SOUTH_WEST)
        {
            element.texture = element.spriteSheetStand_SW.getKeyFrame(elapsedTime, true);
        }
        else if (element.lastPos == lastPosEnemy_t.WEST)
        {
            element.texture = element.spriteSheetStand_W.getKeyFrame(elapsedTime, true);
        }
        else if (element.lastPos == lastPosEnemy_t.NORTH_WEST)
        {
            element.texture = element.spriteSheetStand_NW.getKeyFrame(elapsedTime, true);
        }
    }

    /**
     * Plays the attack animation toward the hero and acts on the action frame. The frame number is
     * derived from the region's place in its texture, so the attack frames must form a grid
     * filling the sheet from its top-left.
     */
    private void enemyAtack(enemyConfig element, float elapsedTime, int distToEnemyX, int distToEnemyY, float distance, float enemyCenterX, float enemyCenterY, float cameraX, float cameraY){
        // First frame of a new attack: the animation restarts from 0 and the last-frame flag is
        // cleared.
        if (!element.attackActive) {
            element.attackLastTexture = false;
            element.attackActive = true;
            element.difTime = elapsedTime;
        }

        // No sideways offset while attacking.
        element.dodgePosX = 0;
        element.dodgePosY = 0;

        // Same eight-way choice as the walking code, which also updates the facing.
        if (distToEnemyX <= distance && distToEnemyX >= (-distance) && distToEnemyY > distance ) {
            element.texture = element.spriteAttack_N.getKeyFrame(elapsedTime - element.difTime, true);
            element.lastPos = lastPosEnemy_t.NORTH;
        } else if (distToEnemyX > distance && distToEnemyY > distance ) {
            element.texture = element.spriteAttack_NE.getKeyFrame(elapsedTime - element.difTime, true);
            element.lastPos = lastPosEnemy_t.NORTH_EAST;
        } else if (distToEnemyX > distance && distToEnemyY <= distance && distToEnemyY >= (-distance)) {
            element.texture = element.spriteAttack_E.getKeyFrame(elapsedTime - element.difTime, true);
            element.lastPos = lastPosEnemy_t.EAST;
        } else if (distToEnemyX > distance && distToEnemyY < (-distance) ) {
            element.texture = element.spriteAttack_SE.getKeyFrame(elapsedTime - element.difTime, true);
            element.lastPos = lastPosEnemy_t.SOUTH_EAST;
        } else if (distToEnemyX <= distance && distToEnemyX >= (-distance) && distToEnemyY < (-distance) ) {
            element.texture = element.spriteAttack_S.getKeyFrame(elapsedTime - element.difTime, true);
            element.lastPos = lastPosEnemy_t.SOUTH;
        } else if (distToEnemyX < (-distance) && distToEnemyY < (-distance) ) {
            element.texture = element.spriteAttack_SW.getKeyFrame(elapsedTime - element.difTime, true);
            element.lastPos = lastPosEnemy_t.SOUTH_WEST;
        } else if (distToEnemyX < (-distance) && distToEnemyY <= distance && distToEnemyY >= (-distance)) {
            element.texture = element.spriteAttack_W.getKeyFrame(elapsedTime - element.difTime, true);
            element.lastPos = lastPosEnemy_t.WEST;
        } else if (distToEnemyX < (-distance) && distToEnemyY > distance) {
            element.texture = element.spriteAttack_NW.getKeyFrame(elapsedTime - element.difTime, true);
            element.lastPos = lastPosEnemy_t.NORTH_WEST;
        } else { // the centres overlap: attack facing south
            // In this fallback case lastPos is not changed.
            element.texture = element.spriteAttack_S.getKeyFrame(elapsedTime - element.difTime, true);
        }

        // 1-based frame number counted row by row. With 4 columns and 2 rows of 64-pixel frames,
        // the region at x 128, y 64 gives a row part of 64*4/64 = 4 and a column of 128/64 + 1 =
        // 3, so frame 7 of 8.
        int columnCount = element.texture.getTexture().getWidth() / element.texture.getRegionWidth();
        int enemyRow = ((element.texture.getRegionY() * columnCount) / element.texture.getRegionHeight());
        int rowCount = element.texture.getTexture().getHeight() / element.texture.getRegionHeight();
        int enemyColumn = (element.texture.getRegionX() / element.texture.getRegionWidth()) + 1;

        int numberOfTexture = enemyRow + enemyColumn;

        // Seeing the final frame arms the end of the cycle.
        if (numberOfTexture == (columnCount * rowCount)) {
            element.attackLastTexture = true;
        }

        // The cycle ends when frame 1 shows after the last frame. Until then the enemy keeps
        // attacking even if the hero has moved away.
        if (element.attackLastTexture && numberOfTexture == 1) {
            element.attackActive = false;
        }

        // On the action frame the enemy acts once while that frame shows; enemyHasHit is reset on
        // any other frame, so the next cycle acts again.
        if (numberOfTexture == element.spriteSheetAttackActionNum) {
            if (!element.enemyHasHit) {
                element.enemyHasHit = true;

                if (element.farAttack) {
                    element.farAttMet = false;
                    // The target is the hero rectangle's centre in screen pixels plus the camera,
                    // tied to where the hero was at launch.
                    element.farAttGoalX = localHero.heroGetRect().getX() + cameraX + localHero.heroGetRect().width / 2;
                    element.farAttGoalY = localHero.heroGetRect().getY() + cameraY + localHero.heroGetRect().height / 2;
                    element.farAttShow = true;

                    // Positive values mean the target lies left of or below the enemy centre.
                    float directionX = enemyCenterX - (element.farAttGoalX - cameraX);
                    float directionY = enemyCenterY - (element.farAttGoalY - cameraY);

                    float distX = 0;
                    float distY = 0;

                    // for x horizontal, y vertical
                    if (directionX >= 0 && directionY >= 0) {
                        // Target left and below: travel is negative on both axes. The rotation is
                        // atan(dy/dx) + 90, so dx 30 and dy 10 give 18 + 90 = 108 degrees.
                        element.farAttPositiveX = false;
                        element.farAttPositiveY = false;

                        distX = enemyCenterX - (element.farAttGoalX - cameraX);
                        distY = enemyCenterY - (element.farAttGoalY - cameraY);

                        element.farAttRotation = (int) Math.toDegrees(Math.atan(distY / distX)) + 90;
                    } else if (directionX <= 0 && directionY >= 0) {
                        // Target right and below: X positive, Y negative, rotation 270 minus the
                        // angle.
                        element.farAttPositiveX = true;
                        element.farAttPositiveY = false;

                        distX = (element.farAttGoalX - cameraX) - enemyCenterX;
                        distY = enemyCenterY - (element.farAttGoalY - cameraY);

                        element.farAttRotation = 270 - (int) Math.toDegrees(Math.atan(distY / distX));
                    } else if (directionX >= 0 && directionY <= 0) {
                        // Target left and above: X negative, Y positive, rotation 90 minus the
                        // angle.
                        element.farAttPositiveX = false;
                        element.farAttPositiveY = true;

                        distX = enemyCenterX - (element.farAttGoalX - cameraX);
                        distY = (element.farAttGoalY - cameraY) - enemyCenterY;

                        element.farAttRotation = 90 - (int) Math.toDegrees(Math.atan(distY / distX));
                    } else if (directionX <= 0 && directionY <= 0) {
                        // Target right and above: both axes positive, rotation is the angle minus
                        // 90.
                        element.farAttPositiveX = true;
                        element.farAttPositiveY = true;

                        distX = (element.farAttGoalX - cameraX) - enemyCenterX;
                        distY = (element.farAttGoalY - cameraY) - enemyCenterY;

                        element.farAttRotation = ((int) Math.toDegrees(Math.atan(distY / distX))) - 90;
                    }

                    // compute how long would be move in x and y
                    if (distX >= distY) {
                        // The longer axis moves at full farAttSpeed and the other in proportion:
                        // dx 30, dy 10 and speed 200 give 200 on X and about 66.7 on Y, so both
                        // axes arrive together.
                        element.farAttSpeedX = element.farAttSpeed;
                        element.farAttSpeedY = (element.farAttSpeed / distX) * distY;
                    } else {
                        element.farAttSpeedX = (element.farAttSpeed / distY) * distX;
                        element.farAttSpeedY = element.farAttSpeed;
                    }

                    // The shot leaves from the enemy's current map position.
                    element.farAttMepX = element.nextPosX;
                    element.farAttMapY = element.nextPosY;
                } else if (element.attackRange.overlaps(localHero.heroGetRect())) {
                    int randomNum = ThreadLocalRandom.current().nextInt(element.minEnemyDamage, element.maxEnemyDamage+1);

                    // Healing on hit is applied before the damage callback.
                    handleEnemyLivePerHit(element);
                    localEnemyHitCb.hitMethodCb(randomNum, damagePart.hit);
                }
            }
        } else {
            // Any other frame re-arms the action latch.
            element.enemyHasHit = false;
        }
    }

    /**
     * Damage entry point by internal ID, such as the value enemyClickListener returned. The lookup
     * must find the enemy, as its result goes straight to hitHandle.
     */
    public void hit(int enemyId, float Damage){
        enemyConfig enemy = getEnemyFromID(enemyId);

        hitHandle(enemy, Damage);
    }

    /**
     * Applies damage only to fully shown enemies. At 0 life it clamps life, stamps difTime so the
     * die animation starts at frame 0, and drops the body box so the enemy no longer blocks, can't
     * be clicked and isn't touched by the hero aura. It then marks the enemy for numOfEnemy and
     * reports map position, name and XP.
     */
    public void hitHandle(enemyConfig enemy, float Damage){
        if (((enemy.enemyAppearDisappear || enemy.enemyAppear) && enemy.enemyAppearDisapperState != enemyAppearDisapperState_t.appeard)) {
            return;
        }

        enemy.liveActualValue -= Damage;
        if (enemy.liveActualValue <= 0) {
            enemy.difTime = localEnemyHitCb.getElapsedTime();
            enemy.liveActualValue = 0;
            enemy.collisionArea = null;
            enemy.enemyDeadForNumOfAlive = true;

            localEnemyHitCb.dieMethodCb(enemy.nextPosX, enemy.nextPosY, enemy.enemyId, enemy.dieXp);
        }
    }

    /**
     * Draws one layer of enemies into the given batch and is called once per layer. BEHIND draws
     * auras, projectiles and enemies whose centre is at or above the screen's vertical centre,
     * BEFORE those at or below it, and WHEN_DEAD the fading corpses.
     */
    protected void drowEnemy(SpriteBatch batch, MapCard.PositionToHero possition)
    {
        float localPosX, localPosY, localHeight, localWidth;
        if (enemyConfigAll == null) {
            return;
        }

        for (Iterator<enemyConfig> it = enemyConfigAll.iterator(); it.hasNext(); ) {
            enemyConfig element = it.next();

            // check if enemy is enable
            if (!element.enemyActive) {
                continue;
            }

            float screenSizeCenterY = Gdx.graphics.getHeight() / 2.0f;
            // The enemy's centre Y on screen, compared with the screen centre to choose the layer.
            float enemyPos = element.nextMepPosY + ((element.spriteSheetSizeY / zoomFactor) / 2.0f);

            if (possition == MapCard.PositionToHero.BEHIND && element.auraTexture != null && element.auraShow) {
                localWidth = element.auraSpriteSheetSizeX;
                localHeight = element.auraSpriteSheetSizeY;
                // The aura sprite is centred on the enemy and lowered by auraGapTop.
                localPosX = element.nextMepPosX + ((element.spriteSheetSizeX / zoomFactor) / 2.0f) - localWidth / 2;
                localPosY = element.nextMepPosY + ((element.spriteSheetSizeY / zoomFactor) / 2.0f) - localHeight / 2 - element.auraGapTop;

                batch.draw(element.auraTexture, localPosX, localPosY, localWidth, localHeight);
            }

            if (possition == MapCard.PositionToHero.BEHIND && element.farAttack && element.farAttShow && element.farAttTexture != null) {
                localWidth = element.farAttSpriteSheetSizeX;
                localHeight = element.farAttSpriteSheetSizeY;

                // The projectile is centred on the hitbox's lower-left corner and rotated about
                // its own centre by farAttRotation.
                batch.draw(element.farAttTexture, element.farAttDetectArea.x - localWidth / 2, element.farAttDetectArea.y - localHeight / 2, localWidth / 2, localHeight / 2, localWidth, localHeight, 1.0f, 1.0f, element.farAttRotation);
            }

            // A living sprite is drawn in exactly one of the two passes according to its centre Y;
            // once enemyDead is set only the WHEN_DEAD pass draws it.
            if (possition == MapCard.PositionToHero.BEHIND && screenSizeCenterY <= enemyPos && !element.enemyDead) {
                localWidth = element.spriteSheetSizeX / zoomFactor;
                localHeight = element.spriteSheetSizeY / zoomFactor;

                if (element.texture != null) {
                    batch.draw(element.texture, element.nextMepPosX, element.nextMepPosY, localWidth, localHeight);
                }
            }
            else if (possition == MapCard.PositionToHero.BEFORE && screenSizeCenterY >= enemyPos && !element.enemyDead) {
                localWidth = element.spriteSheetSizeX / zoomFactor;
                localHeight = element.spriteSheetSizeY / zoomFactor;

                if (element.texture != null) {
                    batch.draw(element.texture, element.nextMepPosX, element.nextMepPosY, localWidth, localHeight);
                }
            }
            else if (possition == MapCard.PositionToHero.WHEN_DEAD && element.enemyDead && element.spriteDead != null) {
                localWidth = element.spriteSheetSizeX / zoomFactor;
                localHeight = element.spriteSheetSizeY / zoomFactor;

                // The corpse uses the die frame captured in renderEnemy and its current alpha.
                element.spriteDead.setPosition(element.nextMepPosX, element.nextMepPosY);
                element.spriteDead.setSize(localWidth, localHeight);

                element.spriteDead.setAlpha(element.spriteTransparency);
                element.spriteDead.draw(batch);
            }
        }
    }

    /**
     * Draws the level text above each visible bar; enemies without a level text or with a hidden
     * bar are skipped.
     */
    protected void renderEnemyText(SpriteBatch batch)
    {
        if (enemyConfigAll == null) {
            return;
        }

        for (enemyConfig element : enemyConfigAll) {
            // check if enemy is enable
            if (!element.enemyActive) {
                continue;
            }

            if (!element.showLive) {
                continue;
            }

            if (element.enemyLevelBitmap == null) {
                continue;
            }

            float enemyCenterX = (element.spriteSheetSizeX / zoomFactor) / 2;
            float enemyCenterY = (element.spriteSheetSizeY / zoomFactor) / 2;

            enemyCenterX += element.nextMepPosX;
            enemyCenterY += element.nextMepPosY;

            // The text starts at the bar's left edge.
            element.enemyLevelBitmap.draw(batch, element.enemyLevel, enemyCenterX - element.liveWidth/2, enemyCenterY + element.enemyLevelDistanceCenter);
        }
    }

    /**
     * Draws life bars through each enemy's own ShapeRenderers after the sprites have been drawn.
     */
    protected void renderEnemyEnd()
    {
        // now we will draw live at the end when back are draw
        float localWidth;
        if (enemyConfigAll == null) {
            return;
        }

        for (enemyConfig element : enemyConfigAll) {
                // check if enemy is enable
                if (!element.enemyActive) {
                    continue;
                }

                if (!element.showLive) {
                    continue;
                }

                float enemyCenterX = (element.spriteSheetSizeX / zoomFactor) / 2;
                float enemyCenterY = (element.spriteSheetSizeY / zoomFactor) / 2;

                enemyCenterX += element.nextMepPosX;
                enemyCenterY += element.nextMepPosY;


                element.liveBackground.begin(ShapeRenderer.ShapeType.Filled);
                element.liveBackground.setColor(Color.WHITE);

                // White background spanning the full bar width.
                element.liveBackground.rect(enemyCenterX - element.liveWidth/2, enemyCenterY + element.liveDistanceCenter, element.liveWidth, element.liveHeight);

                element.liveBackground.end();

                // The red fill is proportional to life: width 40, max 100 and life 25 give 10
                // pixels.
                localWidth = element.liveWidth / element.liveMaxValue * element.liveActualValue;

                element.liveEnemy.begin(ShapeRenderer.ShapeType.Filled);
                element.liveEnemy.setColor(Color.RED);

                element.liveEnemy.rect(enemyCenterX - element.liveWidth/2, enemyCenterY + element.liveDistanceCenter, localWidth, element.liveHeight);

                element.liveEnemy.end();
        }
    }
}
