/*
 * Builds a small RPG on libGDX: a Tiled map with a hero who walks by touch, one enemy, one chest,
 * one item and a minimap, plus an inventory screen with its shop, storage chest, loot chest and
 * stone panels. The class is also the callback receiver for the map (Map_If), the hero (Hero_If)
 * and the inventory (Inventory_If), so hits, deaths, pickups and equipment changes all come back
 * here and are logged or passed on. The static current field shares this instance with MapInput,
 * whose class is handed to GameControl. create() must run before any input arrives, render() draws
 * the map and minimap and updates the controls each frame, and dispose() stores the inventory's
 * values.
 */
package zalroNix.example;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Field;

import zalroNix.chest.ChestStruct;
import zalroNix.control.GameControl;
import zalroNix.control.Inventory;
import zalroNix.control.InventoryMenu;
import zalroNix.control.InventoryStone;
import zalroNix.control.InventoryStruct;
import zalroNix.control.Inventory_If;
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
 * one chest, one item and a minimap, and the inventory with a shop, a storage chest, a loot chest
 * and the stone panels. The callbacks do what a game would and log what happened.
 * Keys: I shows or hides the inventory, S the shop, C the storage chest, M merges stones,
 * A adds a stone to an item, R takes stones out, H the hero's items.
 */
public class RpgExample extends ApplicationAdapter implements Map_If, Hero_If, Inventory_If {
	static final String SHEET = "rpg/blank.png";
	/**
	 * Set as the first step of create(); MapInput reads it on every touch and key, so an event
	 * before create() would meet a null reference.
	 */
	static RpgExample current;
	public MapCard map;
	public Hero hero;
	/**
	 * Kept here rather than in Hero: enemy hits lower it, live drinks raise it, and no upper limit
	 * is applied.
	 */
	public int heroLife = 20;
	/**
	 * Fixed at 3; the inventory reads it through getHeroLevel() and itemLevelTooHigh() prints it.
	 */
	public int heroLevel = 3;
	public GameControl gameControl;
	public Inventory inventory;
	public Group inventoryScreen;

	/** touches go to the map while the inventory is hidden; keys switch the inventory's views */
	public static class MapInput extends InputAdapter {
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			// While the inventory is shown, touches never reach the map, so the hero does not walk
			// under the panels.
			if (!current.inventoryScreen.isVisible()) {
				current.map.mapTouchEvent(screenX, screenY);
			}
			// The touch counts as handled whether or not the map got it.
			return true;
		}

		@Override
		public boolean keyDown(int keycode) {
			Inventory.inventoryType view = null;
			switch (keycode) {
				case Input.Keys.I:
					current.inventoryScreen.setVisible(!current.inventoryScreen.isVisible());
					return true;
				case Input.Keys.H: view = Inventory.inventoryType.INVENTORY; break;
				case Input.Keys.S: view = Inventory.inventoryType.SHOP_ONE; break;
				case Input.Keys.C: view = Inventory.inventoryType.CHEST; break;
				case Input.Keys.M: view = Inventory.inventoryType.STONE_COMBINE; break;
				case Input.Keys.A: view = Inventory.inventoryType.STONE_ADD; break;
				case Input.Keys.R: view = Inventory.inventoryType.STONE_REMOVE; break;
				// Any other key returns false, so it is reported as not handled; every path that
				// reaches setInventoryType has set view first.
				default: return false;
			}
			current.inventory.setInventoryType(view);
			current.inventoryScreen.setVisible(true);
			return true;
		}
	}

	@Override
	public void create() {
		current = this;
		// The same 640 is also passed to Hero and to getZoomFactor in heroStruct.
		map = new MapCard(this, "rpg/map.tmx", 480, 320, 640, null);
		hero = new Hero(heroStruct(), 640, this);
		map.initHero(hero);
		map.addEnemy(enemyStruct());
		map.chestAdd("chest1", chestStruct(560, 250));
		map.itemAdd(itemStruct(420, 360, "sword", InventoryMenu.sourceType.WEAPON_SWORD));
		map.createMiniMap(4, MapCard.miniMapPos.bottomRight);
		createInventory();
	}

	void createInventory() {
		// The atlas named here supplies every region name used below, such as "slot", "button" and
		// "heroSlot".
		gameControl = new GameControl("font/PeraltaRegular.fnt", "rpg/inventory.atlas", MapInput.class);
		inventoryScreen = gameControl.createGroup(0, 0, 100, 100, 0, 0, null);
		// Passing this makes the inventory's level checks, stone values and change reports arrive
		// at the Inventory_If methods below.
		inventory = new Inventory(gameControl, this, false, 1000);
		inventory.create(30, 100, 10, 10, 5, 5, "popupGray", "popupFore", "buttonDown", "button", "slot", inventoryScreen);
		inventory.heroItems(30, 0, "heroSlot", 10, 15, "heroSlot", 10, 45, "heroSlot", 10, 75, "heroSlot", 50, 15,
				"heroSlot", 50, 45, "heroSlot", 50, 75, "heroSlot", 50, 98, "heroSlot", 90, 15, "heroSlot", 90, 45,
				"heroSlot", 90, 75, "heroBack", 50, 50, 100, 100, inventoryScreen);
		inventory.chest(0, 50, "Tab 1", "Tab 2", null, null, 0.0004f, Color.BLACK, "tab", "tabDown", 6, 4, 5, "slot", inventoryScreen);
		inventory.shopOne(0, 50, 40, 80, "Shop", 4, 5, "slot", inventoryScreen, "popupGray", "popupFore", 2.5f,
				"button", "buttonDown", "scrollBack", "knob");
		inventory.addInvShopOne(0, 8, 0, 0, 0, 0, 0, 0, 0, InventoryMenu.sourceType.WEAPON_SWORD, 300, 2, 2, 0, "sword", "swordSelect");
		inventory.addInvShopOne(6, 0, 0, 0, 0, 0, 0, 0, 0, InventoryMenu.sourceType.SHIELD, 200, 5, 0, 0, "shield", "shieldSelect");
		inventory.addInvShopOne(0, 0, 0, 0, 0, 0, 0, 0, 0, InventoryMenu.sourceType.LIVE_DRINK, 50, 0, 0, 3, "drink", "drinkSelect");
		inventory.addInvShopOne(0, 0, 0, 0, 0, 0, 0, 0, 0, InventoryMenu.sourceType.RING, 5000, 1, 0, 0, "ring", "ringSelect");
		inventory.chestOne(50, 100, 25, 35, "Loot", "slot", inventoryScreen, "popupGray", "popupFore", 2.5f, "button", "buttonDown");
		// Two equal power stones, so the loot chest offers a pair of stones of one kind for the
		// merge panel.
		inventory.addInvChestOne(0, 0, 0, 0, 0, 0, 0, 10, 0, InventoryMenu.sourceType.STONE, 40, 1, 0, "stonePower", "stonePowerSelect");
		inventory.addInvChestOne(0, 0, 0, 0, 0, 0, 0, 10, 0, InventoryMenu.sourceType.STONE, 40, 1, 0, "stonePower", "stonePowerSelect");
		inventory.addInvChestOne(0, 0, 20, 0, 0, 0, 0, 0, 0, InventoryMenu.sourceType.STONE, 40, 1, 0, "stoneLive", "stoneLiveSelect");
		inventory.addInvChestOne(0, 0, 0, 0, 0, 0, 0, 0, 0, InventoryMenu.sourceType.RING, 100, 1, 1, "ring", "ringSelect");
		inventory.createStoneCombine(0, 50, 60, 2, 4, 25, "slot", "Merge stones", "Two stones of one kind", 30, "Merge",
				0.0004f, Color.BLACK, "button", "buttonDown", inventoryScreen);
		inventory.createStoneAdd(0, 50, 35, 50, "slot", "heroSlot", 40, "Add a stone", "Item left, stone right", 60, "Add",
				0.0004f, Color.BLACK, "button", "buttonDown", inventoryScreen);
		inventory.createStoneRemove(0, 50, 35, 50, "heroSlot", 40, "Remove stones", "The stones go back", 60, "Remove",
				0.0004f, Color.BLACK, "button", "buttonDown", inventoryScreen);
		inventory.setInventoryType(Inventory.inventoryType.INVENTORY);
		inventoryScreen.setVisible(false);
	}

	@Override
	public void render() {
		map.drawMap(0, 0, 0, 1);
		map.drawMiniMap();
		gameControl.updateControl();
	}

	@Override
	public void dispose() {
		// Runs as the application closes.
		inventory.storeInventoryValues();
	}

	/** the hero stands in the middle of the screen, 32 map units tall, every sheet 4x2 frames */
	HeroStruct heroStruct() {
		HeroStruct config = new HeroStruct();
		config.spriteSheetSizeX = 32;
		config.spriteSheetSizeY = 32;
		// The sprite's size on screen is its sheet size divided by getZoomFactor(640), and half of
		// that is taken from the screen's middle to centre it; in the 1280x720 window from main,
		// the middle is at x = 640.
		config.heroPosX = Gdx.graphics.getWidth() / 2f - config.spriteSheetSizeX / config.getZoomFactor(640) / 2f;
		config.heroPosY = Gdx.graphics.getHeight() / 2f - config.spriteSheetSizeY / config.getZoomFactor(640) / 2f;
		config.heroMovementSpeed = 120;
		config.heroDetectionSize = 16;
		config.minHeroDamage = 2;
		config.maxHeroDamage = 4;
		// The hero's damage starts at 2 to 4; inventoryChangedCb later adds the equipped damage on
		// top of these same bases.
		blankSheets(config);
		// blankSheets leaves this field unchanged, because its name ends in neither NumX, NumY nor
		// Fps, so it is set here.
		config.spriteSheetAttackActionNum = 4;
		return config;
	}

	/** an enemy north-west of the start that sees the hero 150 map units away */
	public EnemyAiStruct enemyStruct() {
		// With blankSheets, every enemy animation uses the one blank sheet.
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
		// The level is a String in this struct, unlike the hero's int level.
		config.enemyLevel = "1";
		blankSheets(config);
		// As in heroStruct, blankSheets does not reach this field.
		config.spriteSheetAttackActionNum = 4;
		return config;
	}

	/** every sprite sheet of a hero or enemy struct is the blank sheet: 4x2 frames at 8 fps */
	static void blankSheets(Object config) {
		// getFields() returns only public fields, inherited ones included, so a private sprite
		// field would keep its own value.
		for (Field field : config.getClass().getFields()) {
			String name = field.getName();
			try {
				// Fields without the prefix are skipped, and a prefixed field such as
				// spriteSheetSizeX matches none of the branches below, so it keeps what the caller
				// set.
				if (!name.startsWith("spriteSheet")) {
					continue;
				} else if (field.getType() == String.class) {
					field.set(config, SHEET);
				} else if (name.endsWith("NumX")) {
					field.setInt(config, 4);
				} else if (name.endsWith("NumY")) {
					field.setInt(config, 2);
				} else if (name.endsWith("Fps")) {
					field.setInt(config, 8);
				}
			} catch (IllegalAccessException e) {
				// A field that cannot be written, such as a final one, ends the setup with an
				// unchecked exception whose message is the field's name.
				throw new IllegalStateException(name, e);
			}
		}
	}

	/**
	 * Chest fields carry a chest prefix, which blankSheets would not match, so the sheet values
	 * are written out here.
	 */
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

	ItemStruct itemStruct(float x, float y, String name, InventoryMenu.sourceType type) {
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
		// The selected look is the name plus "Select", the same pattern as the shop's
		// "sword"/"swordSelect" regions.
		config.itemValues.nameSelect = name + "Select";
		config.itemValues.type = type;
		// Stones get power and no damage, other items damage and no power: the sword from create()
		// has damage 5 and power 0, and a dropped stonePower has damage 0 and power 10.
		config.itemValues.damage = type == InventoryMenu.sourceType.STONE ? 0 : 5;
		config.itemValues.power = type == InventoryMenu.sourceType.STONE ? 10 : 0;
		config.itemValues.price = 60;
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
		// Only the exact value "wall" blocks a move; the literal comes first, so a null value
		// gives false instead of an exception.
		return "wall".equals(orderName);
	}

	@Override
	public void enemyHitMethodCb(int attackDamage, EnemyAi.damagePart attackPart) {
		// Life can drop below zero; nothing clamps it.
		heroLife -= attackDamage;
		Gdx.app.log("hero", "hit by " + attackPart + " for " + attackDamage + ", life " + heroLife);
		// The alive check makes heroDie run once: from 20 life, seven hits of 3 reach -1 and kill
		// the hero, and later hits only lower the number further.
		if (heroLife <= 0 && hero.heroAliveGet()) {
			hero.heroDie();
			Gdx.app.log("hero", "died");
		}
	}

	@Override
	public void enemyDieMethodCb(float posX, float posY, String enemyId, int enemyXp) {
		Gdx.app.log("enemy", enemyId + " died, xp " + enemyXp);
		// Every dead enemy leaves a power stone where it died, which itemGetCb can then put into
		// the inventory.
		map.itemAdd(itemStruct(posX, posY, "stonePower", InventoryMenu.sourceType.STONE));
	}

	@Override
	public void enemyAuraReduceSpeed(int effectivity, int durationSeconds) {
		hero.heroReduceSpeed(effectivity, durationSeconds);
	}

	@Override
	public void enemyAuraReduceAttackSpeed(int effectivity, int durationSeconds) {
		hero.heroReduceAttackSpeed(effectivity, durationSeconds);
	}

	@Override
	public void chestOpenCb(String chestId, boolean firstTime) {
		Gdx.app.log("chest", chestId + " open, first time " + firstTime);
	}

	@Override
	public boolean chestOpenStartCb(String chestId) {
		Gdx.app.log("chest", chestId + " opens");
		// Every chest is allowed to open.
		return true;
	}

	/** a picked up item goes into the inventory, if there is room */
	@Override
	public boolean itemGetCb(InventoryStruct itemValues) {
		Gdx.app.log("item", "picked up " + itemValues.name);
		// The item's values are passed on field by field, and the boolean from addInventorySource
		// goes back to the map.
		return inventory.addInventorySource(itemValues.armor, itemValues.damage, itemValues.live, itemValues.lifePerHit,
				itemValues.speed, itemValues.extraGold, itemValues.experience, itemValues.power, itemValues.attackSpeed,
				itemValues.type, itemValues.price, itemValues.level, itemValues.numStones, itemValues.name, itemValues.nameSelect);
	}

	@Override
	public void heroHitMethodCb(int attackNum) {
		Gdx.app.log("hero", "attacks for " + attackNum);
	}

	@Override
	public void heroWalkMethodCb() {
	}

	@Override
	public void heroAuraPassiveChangedCb(int increaseLivePercent, int increaseLivePerHitPercent) {
	}

	// ===========================================================
	// what the inventory asks and reports
	// ===========================================================

	@Override
	public int getHeroLevel() {
		return heroLevel;
	}

	@Override
	public void itemLevelTooHigh(int levelHigh) {
		Gdx.app.log("inventory", "item level " + levelHigh + " is above the hero's " + heroLevel);
	}

	@Override
	public void errorMergeStone(mergeStoneError error) {
		Gdx.app.log("inventory", "stones not merged: " + error);
	}

	/** a merged stone is worth 10 per level, up to level 4 */
	@Override
	public InventoryStone.newStoneValues getNewStoneValue(int level, InventoryMenu.stoneType type) {
		// Merges above level 4 get null instead of values.
		if (level > 4) {
			return null;
		}
		// newStoneValues is an inner class, so it needs the existing inventory as its enclosing
		// instance; inventory is set in createInventory before the screen can be used.
		InventoryStone.newStoneValues values = inventory.new newStoneValues();
		// Level 3 gives newValue 30 and newPrice 120, the price being computed as a long.
		values.newValue = level * 10;
		values.newPrice = level * 40L;
		return values;
	}

	@Override
	public int getStonePrice(int level) {
		// Level 2 costs 100.
		return level * 50;
	}

	/** the equipped items' values make the hero's damage */
	@Override
	public void inventoryChangedCb(InventoryMenu.valuesSource source, selectedWeapon weapon, boolean initValue) {
		Gdx.app.log("inventory", "hero items: damage " + source.damage + ", armor " + source.armor + ", power " + source.power
				+ ", weapon " + weapon);
		// The equipped damage is added to heroStruct's bases 2 and 4 and truncated to int: a sword
		// with damage 5 gives 7 to 9; initValue is not looked at.
		hero.heroChangeDamage(2 + (int) source.damage, 4 + (int) source.damage);
	}

	@Override
	public void buyItemNotEnoughGoldCb() {
		Gdx.app.log("inventory", "not enough gold");
	}

	@Override
	public boolean liveDrinkBuyCb(int cost) {
		// Each unit of cost adds 10 life: from 20, a cost of 3 gives 50; the purchase is always
		// accepted.
		heroLife += 10 * cost;
		Gdx.app.log("inventory", "live drink, life " + heroLife);
		return true;
	}

	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("zalroNix RPG example");
		// A fixed 1280x720 window; heroStruct centres the hero from this size.
		config.setWindowedMode(1280, 720);
		config.setResizable(false);
		new Lwjgl3Application(new RpgExample(), config);
	}
}
