package zalroNix.example;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import zalroNix.chest.ChestStruct;
import zalroNix.control.InventoryStruct;
import zalroNix.enemy.EnemyAi;
import zalroNix.enemy.EnemyAiStruct;
import zalroNix.hero.Hero;
import zalroNix.hero.HeroStruct;
import zalroNix.hero.Hero_If;
import zalroNix.item.ItemStruct;
import zalroNix.map.MapCard;
import zalroNix.map.Map_If;

/**
 * The zalroNix RPG parts as a game uses them: a Tiled map with a hero walking by touch, one enemy,
 * one chest, one item and a minimap. The callbacks do what a game would and log what happened.
 */
public class RpgExample extends ApplicationAdapter implements Map_If, Hero_If {
	static final String SHEET = "rpg/blank.png";
	public MapCard map;
	public Hero hero;
	public int heroLife = 20;

	@Override
	public void create() {
		map = new MapCard(this, "rpg/map.tmx", 480, 320, 640, null);
		hero = new Hero(heroStruct(), 640, this);
		map.initHero(hero);
		map.addEnemy(enemyStruct());
		map.chestAdd("chest1", chestStruct(560, 250));
		map.itemAdd(itemStruct(420, 360, "Sword"));
		map.createMiniMap(4, MapCard.miniMapPos.bottomRight);
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				map.mapTouchEvent(screenX, screenY);
				return true;
			}
		});
	}

	@Override
	public void render() {
		map.drawMap(0, 0, 0, 1);
		map.drawMiniMap();
	}

	/** the hero stands in the middle of the screen, 32 map units tall, every sheet 4x2 frames */
	HeroStruct heroStruct() {
		HeroStruct config = new HeroStruct();
		config.spriteSheetSizeX = 32;
		config.spriteSheetSizeY = 32;
		config.heroPosX = Gdx.graphics.getWidth() / 2f - config.spriteSheetSizeX / config.getZoomFactor(640) / 2f;
		config.heroPosY = Gdx.graphics.getHeight() / 2f - config.spriteSheetSizeY / config.getZoomFactor(640) / 2f;
		config.heroMovementSpeed = 120;
		config.heroDetectionSize = 16;
		config.minHeroDamage = 2;
		config.maxHeroDamage = 4;
		config.spriteSheetStandNumX = config.spriteSheetWalkNumX = config.spriteSheetAttackNumX = 4;
		config.spriteSheetDieNumX = config.spriteSheetBeenHitNumX = config.spriteSheetIdleNumX = 4;
		config.spriteSheetStandNumY = config.spriteSheetWalkNumY = config.spriteSheetAttackNumY = 2;
		config.spriteSheetDieNumY = config.spriteSheetBeenHitNumY = config.spriteSheetIdleNumY = 2;
		config.spriteSheetStandFps = config.spriteSheetWalkFps = config.spriteSheetAttackFps = 8;
		config.spriteSheetDieFps = config.spriteSheetBeenHitFps = config.spriteSheetIdleFps = 8;
		config.spriteSheetAttackActionNum = 4;
		config.spriteSheetStand_N = config.spriteSheetStand_NE = config.spriteSheetStand_E = config.spriteSheetStand_SE = SHEET;
		config.spriteSheetStand_S = config.spriteSheetStand_SW = config.spriteSheetStand_W = config.spriteSheetStand_NW = SHEET;
		config.spriteSheetWalk_N = config.spriteSheetWalk_NE = config.spriteSheetWalk_E = config.spriteSheetWalk_SE = SHEET;
		config.spriteSheetWalk_S = config.spriteSheetWalk_SW = config.spriteSheetWalk_W = config.spriteSheetWalk_NW = SHEET;
		config.spriteSheetAttack_N = config.spriteSheetAttack_NE = config.spriteSheetAttack_E = config.spriteSheetAttack_SE = SHEET;
		config.spriteSheetAttack_S = config.spriteSheetAttack_SW = config.spriteSheetAttack_W = config.spriteSheetAttack_NW = SHEET;
		config.spriteSheetDie_N = config.spriteSheetDie_NE = config.spriteSheetDie_E = config.spriteSheetDie_SE = SHEET;
		config.spriteSheetDie_S = config.spriteSheetDie_SW = config.spriteSheetDie_W = config.spriteSheetDie_NW = SHEET;
		config.spriteSheetBeenHit_N = config.spriteSheetBeenHit_NE = config.spriteSheetBeenHit_E = config.spriteSheetBeenHit_SE = SHEET;
		config.spriteSheetBeenHit_S = config.spriteSheetBeenHit_SW = config.spriteSheetBeenHit_W = config.spriteSheetBeenHit_NW = SHEET;
		config.spriteSheetIdle_N = config.spriteSheetIdle_NE = config.spriteSheetIdle_E = config.spriteSheetIdle_SE = SHEET;
		config.spriteSheetIdle_S = config.spriteSheetIdle_SW = config.spriteSheetIdle_W = config.spriteSheetIdle_NW = SHEET;
		return config;
	}

	/** an enemy north-west of the start that sees the hero 150 map units away */
	EnemyAiStruct enemyStruct() {
		EnemyAiStruct config = new EnemyAiStruct("wolf");
		config.enemyActive = true;
		config.dieXp = 50;
		config.startPosX = 300;
		config.startPosY = 480;
		config.detectArea = 150;
		config.attackArea = 24;
		config.attackRange = 10;
		config.collisionArea = 12;
		config.spriteSheetSizeX = 32;
		config.spriteSheetSizeY = 32;
		config.speed = 40;
		config.dodgeMaxSize = 10;
		config.dodgeStepSize = 2;
		config.minEnemyDamage = 1;
		config.maxEnemyDamage = 3;
		config.liveMaxValue = 10;
		config.liveWidth = 30;
		config.liveHeight = 4;
		config.liveDistanceCenter = 20;
		config.enemyLevel = "1";
		config.spriteSheetStandNumX = config.spriteSheetWalkNumX = config.spriteSheetAttackNumX = config.spriteSheetDieNumX = 4;
		config.spriteSheetStandNumY = config.spriteSheetWalkNumY = config.spriteSheetAttackNumY = config.spriteSheetDieNumY = 2;
		config.spriteSheetStandFps = config.spriteSheetWalkFps = config.spriteSheetAttackFps = config.spriteSheetDieFps = 8;
		config.spriteSheetAttackActionNum = 4;
		config.spriteSheetStand_N = config.spriteSheetStand_NE = config.spriteSheetStand_E = config.spriteSheetStand_SE = SHEET;
		config.spriteSheetStand_S = config.spriteSheetStand_SW = config.spriteSheetStand_W = config.spriteSheetStand_NW = SHEET;
		config.spriteSheetWalk_N = config.spriteSheetWalk_NE = config.spriteSheetWalk_E = config.spriteSheetWalk_SE = SHEET;
		config.spriteSheetWalk_S = config.spriteSheetWalk_SW = config.spriteSheetWalk_W = config.spriteSheetWalk_NW = SHEET;
		config.spriteSheetAttack_N = config.spriteSheetAttack_NE = config.spriteSheetAttack_E = config.spriteSheetAttack_SE = SHEET;
		config.spriteSheetAttack_S = config.spriteSheetAttack_SW = config.spriteSheetAttack_W = config.spriteSheetAttack_NW = SHEET;
		config.spriteSheetDie_N = config.spriteSheetDie_NE = config.spriteSheetDie_E = config.spriteSheetDie_SE = SHEET;
		config.spriteSheetDie_S = config.spriteSheetDie_SW = config.spriteSheetDie_W = config.spriteSheetDie_NW = SHEET;
		return config;
	}

	ChestStruct chestStruct(float x, float y) {
		ChestStruct config = new ChestStruct();
		config.chestSpriteSheet = SHEET;
		config.chestSpriteSheetNumX = 4;
		config.chestSpriteSheetNumY = 2;
		config.chestSpriteSheetFps = 8;
		config.chestSpriteSheetSizeX = 32;
		config.chestSpriteSheetSizeY = 32;
		config.chestPosX = x;
		config.chestPosY = y;
		config.chestDetectSizeX = 32;
		config.chestDetectSizeY = 32;
		return config;
	}

	ItemStruct itemStruct(float x, float y, String name) {
		ItemStruct config = new ItemStruct();
		config.itemSpriteSheet = SHEET;
		config.itemSpriteSheetNumX = 4;
		config.itemSpriteSheetNumY = 2;
		config.itemSpriteSheetFps = 8;
		config.itemSpriteSheetSizeX = 16;
		config.itemSpriteSheetSizeY = 16;
		config.itemPosX = x;
		config.itemPosY = y;
		config.itemDetectSizeX = 16;
		config.itemDetectSizeY = 16;
		config.itemValues = new InventoryStruct();
		config.itemValues.name = name;
		config.itemValues.damage = 5;
		config.itemValues.level = 1;
		return config;
	}

	// ===========================================================
	// what the map, the enemies, chests and items report
	// ===========================================================

	@Override
	public boolean touchReturnMethodCb(String orderName) {
		Gdx.app.log("map", "touched a tile: " + orderName);
		return false;
	}

	/** the map's blocked tiles carry the value "wall" */
	@Override
	public boolean moveReturnMethodCb(String orderName) {
		return "wall".equals(orderName);
	}

	@Override
	public void enemyHitMethodCb(int attackDamage, EnemyAi.damagePart attackPart) {
		heroLife -= attackDamage;
		Gdx.app.log("hero", "hit by " + attackPart + " for " + attackDamage + ", life " + heroLife);
		if (heroLife <= 0 && hero.heroAliveGet()) {
			hero.heroDie();
			Gdx.app.log("hero", "died");
		}
	}

	@Override
	public void enemyDieMethodCb(float posX, float posY, String itemDrop, int moneyDrop) {
		Gdx.app.log("enemy", itemDrop + " died, xp " + moneyDrop);
		map.itemAdd(itemStruct(posX, posY, "Fang"));
	}

	@Override
	public void enemyAuraReduceSpeed(int effectivity, int durationMilli) {
		hero.heroReduceSpeed(effectivity, durationMilli);
	}

	@Override
	public void enemyAuraReduceAttackSpeed(int effectivity, int durationMilli) {
		hero.heroReduceAttackSpeed(effectivity, durationMilli);
	}

	@Override
	public void chestOpenCb(String chestId, boolean isEnemy) {
		Gdx.app.log("chest", chestId + " open, first time " + isEnemy);
	}

	@Override
	public boolean chestOpenStartCb(String chestId) {
		Gdx.app.log("chest", chestId + " opens");
		return true;
	}

	@Override
	public boolean itemGetCb(InventoryStruct itemValues) {
		Gdx.app.log("item", "picked up " + itemValues.name);
		return true;
	}

	@Override
	public void heroHitMethodCb(int attackNum) {
		Gdx.app.log("hero", "attacks for " + attackNum);
	}

	@Override
	public void heroWalkMethodCb() {
	}

	@Override
	public void heroAuraPassiveChangedCb(int auraType, int toAdd) {
	}

	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("zalroNix RPG example");
		config.setWindowedMode(1280, 720);
		config.setResizable(false);
		new Lwjgl3Application(new RpgExample(), config);
	}
}
