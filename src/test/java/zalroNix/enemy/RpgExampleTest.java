/*
 * Drives the RPG example through its map: touches walk the hero, tile properties reach the
 * callbacks, an enemy chases and is fought, a chest opens and an item is picked up. The anonymous
 * subclass logs each callback as a short string in calls and hero damage in heroHits, mostly
 * passing on to the example's own handling. Each test first calls newMap, which recreates the
 * example and clears the logs, then touches screen points and waits on the logs or the map's
 * state.
 */
package zalroNix.enemy;

import static com.solbenia.switchcarsracing.GameWindow.onGl;
import static com.solbenia.switchcarsracing.GameWindow.run;
import static com.solbenia.switchcarsracing.GameWindow.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.solbenia.switchcarsracing.GameWindow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zalroNix.control.InventoryStruct;
import zalroNix.example.RpgExample;
import zalroNix.map.MapCard;

/** The RPG parts of zalroNix through the library example, with its map and sheets. */
class RpgExampleTest {
	/**
	 * Copy-on-write lists, because callbacks append while the test thread reads and streams them.
	 */
	static final List<String> calls = new CopyOnWriteArrayList<>();
	static final List<Integer> heroHits = new CopyOnWriteArrayList<>();
	/**
	 * When false, the move callback answers false; newMap sets it back to true.
	 */
	static boolean callbackBlocks;

	static final RpgExample example = new RpgExample() {
		@Override
		public boolean touchReturnMethodCb(String orderName) {
			calls.add("touch " + orderName);
			return super.touchReturnMethodCb(orderName);
		}

		@Override
		public boolean moveReturnMethodCb(String orderName) {
			calls.add("move " + orderName);
			// The && short-circuits, so with callbackBlocks false the example's own answer is
			// never asked for.
			return callbackBlocks && super.moveReturnMethodCb(orderName);
		}

		@Override
		public void enemyDieMethodCb(float posX, float posY, String itemDrop, int moneyDrop) {
			calls.add("die " + itemDrop + " " + moneyDrop);
			super.enemyDieMethodCb(posX, posY, itemDrop, moneyDrop);
		}

		@Override
		public void chestOpenCb(String chestId, boolean isEnemy) {
			// Only logs and does not pass on to the example; isEnemy shows up in the log, as in
			// "open chest1 true".
			calls.add("open " + chestId + " " + isEnemy);
		}

		@Override
		public boolean chestOpenStartCb(String chestId) {
			calls.add("start " + chestId);
			return super.chestOpenStartCb(chestId);
		}

		@Override
		public boolean itemGetCb(InventoryStruct itemValues) {
			calls.add("item " + itemValues.name);
			return super.itemGetCb(itemValues);
		}

		@Override
		public void enemyHitMethodCb(int attackDamage, EnemyAi.damagePart attackPart) {
			calls.add("hit " + attackPart);
			super.enemyHitMethodCb(attackDamage, attackPart);
		}

		@Override
		public void heroHitMethodCb(int attackNum) {
			// Records the damage without passing on; the fight test checks each value and their
			// sum.
			heroHits.add(attackNum);
		}
	};

	@BeforeAll
	static void window() throws Exception {
		GameWindow.start(example);
	}

	/** the example as it starts: the camera on map point 480, 320 */
	static void newMap() throws Exception {
		run(() -> {
			example.create();
			example.heroLife = 20;
		});
		// The logs are cleared after create, so nothing logged while the map is built reaches the
		// assertions.
		callbackBlocks = true;
		calls.clear();
		heroHits.clear();
	}

	/** a finger at that screen point, y from the top */
	static void touch(float x, float y) throws Exception {
		run(() -> example.map.mapTouchEvent(x, y));
	}

	@Test
	void touchWalksTheHeroUntilABlockedTile() throws Exception {
		newMap();
		touch(1250, 360);
		// Gives the walk time to reach the wall before the position is read.
		Thread.sleep(3500);
		float stoppedAt = onGl(() -> example.map.newX);
		// The wall tile spans x 640 to 672, so a hero that went through would read 672 or more.
		assertTrue(stoppedAt > 600 && stoppedAt < 672, "walked east and stopped in front of the wall (640 to 672), at " + stoppedAt);
		assertTrue(calls.contains("move wall"));
		// Checks the tile data itself: inside the wall is blocked, the start point 480, 320 is
		// free.
		assertTrue(example.map.getMapBlocked(650, 300) && !example.map.getMapBlocked(480, 320));
		assertTrue(heroOnMiniMap(960, 180), "the minimap marks the hero in the bottom right corner");
		run(() -> example.map.createMiniMap(4, MapCard.miniMapPos.hide));
		// Scans the whole width and the full 720 rows, so any green mark left on the screen would
		// fail this.
		assertFalse(heroOnMiniMap(0, 720), "a hidden minimap is not drawn");
	}

	/** the minimap's green mark of the hero on the screen right of fromX and below toY, read bottom up */
	static boolean heroOnMiniMap(int fromX, int toY) throws Exception {
		Pixmap screen = onGl(() -> {
			example.render();
			return ScreenUtils.getFrameBufferPixmap(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		});
		for (int x = fromX; x < 1280; x++) {
			for (int y = 0; y < toY; y++) {
				// Opaque pure green in the framebuffer's RGBA8888 pixels.
				if (screen.getPixel(x, y) == 0x00ff00ff) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void aBlockedTileStopsTheHeroWhateverTheCallbackSays() throws Exception {
		newMap();
		callbackBlocks = false;
		touch(1250, 360);
		assertTrue(waitFor(() -> calls.contains("move wall"), 30), "at the wall");
		// Even with the callback answering false, the hero's x must not reach 672 while waiting.
		assertFalse(waitFor(() -> example.map.newX >= 672, 2), "not through it");
	}

	@Test
	void tilePropertiesReachTheCallbacks() throws Exception {
		newMap();
		touch(480, 392);
		// The touch callback fires with the tile's property name as soon as the point is touched.
		assertTrue(calls.contains("touch sign"));
		assertTrue(waitFor(() -> calls.contains("move sign"), 5), "walking over the sign");
	}

	@Test
	void theEnemyChasesAndTheHeroFightsItToDeath() throws Exception {
		newMap();
		touch(640, 200);
		// The enemy walks to the hero on its own and lowers heroLife from the 20 set in newMap.
		assertTrue(waitFor(() -> example.heroLife < 20, 60), "the enemy comes and hits the hero");
		run(() -> {
			EnemyReturnAtack enemy = example.map.getEnemyValuesAtack(0);
			float x = example.hero.heroGetPosCenterX() + enemy.enemyPosToHeroX_t;
			float y = example.hero.heroGetPosCenterY() + enemy.enemyPosToHeroY_t;
			// The enemy's screen point is the hero's centre plus the enemy's offset, and the y is
			// flipped because touches count y from the top.
			example.map.mapTouchEvent(x, Gdx.graphics.getHeight() - y);
		});
		assertTrue(waitFor(() -> calls.contains("die wolf 50"), 60), "the hero attacks until the enemy dies");
		assertEquals(0, example.map.numOfEnemy());
		// Each hit lies between 2 and 4, and together they must cover the enemy's 10 life, with
		// exactly one death logged.
		assertTrue(heroHits.stream().allMatch(hit -> hit >= 2 && hit <= 4), "damage within the hero's range: " + heroHits);
		assertTrue(heroHits.stream().mapToInt(Integer::intValue).sum() >= 10, "the enemy's 10 life are gone");
		assertEquals(1, calls.stream().filter(call -> call.startsWith("die")).count());
	}

	@Test
	void aRangedEnemyHitsOnlyWithAShotItFired() throws Exception {
		newMap();
		run(() -> {
			EnemyAiStruct archer = example.enemyStruct();
			archer.startPosX = 464; // on the hero
			archer.startPosY = 304;
			archer.farAttack = true;
			archer.farAttSpriteSheet = "rpg/blank.png";
			archer.farAttSpriteSheetNumX = 4;
			archer.farAttSpriteSheetNumY = 2;
			archer.farAttSpriteSheetFps = 8;
			archer.farAttSpriteSheetSizeX = 8;
			archer.farAttSpriteSheetSizeY = 8;
			archer.farAttSpeed = 100;
			// The attack animation stops before the frame that fires, so any "hit shot" could only
			// come without a shot.
			archer.spriteSheetAttackActionNum = 99; // its attack never reaches the frame that fires
			example.map.addEnemy(archer);
		});
		assertFalse(waitFor(() -> calls.contains("hit shot"), 2), "no shot, no hit");
	}

	@Test
	void anEnemyDiesAtZeroLife() throws Exception {
		newMap();
		// 9 damage leaves the enemy alive; the next 1 makes 10, and it dies with item wolf and
		// money 50.
		run(() -> example.map.hit(0, 9));
		assertEquals(1, example.map.numOfEnemy());
		run(() -> example.map.hit(0, 1));
		assertEquals(List.of("die wolf 50"), calls);
		assertEquals(0, example.map.numOfEnemy());
	}

	@Test
	void theChestOpensOnceUntilClosed() throws Exception {
		newMap();
		touch(832, 468);
		// A touch only starts the chest; the open callback follows at the end of its animation.
		assertEquals(List.of("start chest1"), calls);
		assertTrue(waitFor(() -> calls.contains("open chest1 true"), 5), "opened at the end of its animation");
		touch(832, 468);
		// Touching an open chest reports it again with isEnemy false instead of restarting it.
		assertEquals("open chest1 false", calls.get(calls.size() - 1));
		run(() -> example.map.chestClose("chest1"));
		touch(832, 468);
		// After chestClose, a touch starts the opening again.
		assertEquals("start chest1", calls.get(calls.size() - 1));
	}

	@Test
	void anItemIsPickedUpOnce() throws Exception {
		newMap();
		touch(536, 264);
		assertEquals(List.of("item sword"), calls);
		touch(536, 264);
		// A second touch at the same point must not log another item.
		assertFalse(calls.size() > 1 && calls.get(1).startsWith("item"), "the item is gone");
	}
}
