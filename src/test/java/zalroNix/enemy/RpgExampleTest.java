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

/** The RPG parts of zalroNix through the library example, with its map and sheets. */
class RpgExampleTest {
	static final List<String> calls = new CopyOnWriteArrayList<>();
	static final List<Integer> heroHits = new CopyOnWriteArrayList<>();

	static final RpgExample example = new RpgExample() {
		@Override
		public boolean touchReturnMethodCb(String orderName) {
			calls.add("touch " + orderName);
			return super.touchReturnMethodCb(orderName);
		}

		@Override
		public boolean moveReturnMethodCb(String orderName) {
			calls.add("move " + orderName);
			return super.moveReturnMethodCb(orderName);
		}

		@Override
		public void enemyDieMethodCb(float posX, float posY, String itemDrop, int moneyDrop) {
			calls.add("die " + itemDrop + " " + moneyDrop);
			super.enemyDieMethodCb(posX, posY, itemDrop, moneyDrop);
		}

		@Override
		public void chestOpenCb(String chestId, boolean isEnemy) {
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
		public void heroHitMethodCb(int attackNum) {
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
		Thread.sleep(3500);
		float stoppedAt = onGl(() -> example.map.newX);
		assertTrue(stoppedAt > 600 && stoppedAt < 672, "walked east and stopped in front of the wall (640 to 672), at " + stoppedAt);
		assertTrue(calls.contains("move wall"));
		assertTrue(example.map.getMapBlocked(650, 300) && !example.map.getMapBlocked(480, 320));
		Pixmap screen = onGl(() -> {
			example.render();
			return ScreenUtils.getFrameBufferPixmap(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		});
		boolean heroOnMiniMap = false;
		for (int x = 960; x < 1280 && !heroOnMiniMap; x++) {
			for (int y = 0; y < 180 && !heroOnMiniMap; y++) { // read bottom up
				heroOnMiniMap = screen.getPixel(x, y) == 0x00ff00ff;
			}
		}
		assertTrue(heroOnMiniMap, "the minimap marks the hero in the bottom right corner");
	}

	@Test
	void tilePropertiesReachTheCallbacks() throws Exception {
		newMap();
		touch(480, 392);
		assertTrue(calls.contains("touch sign"));
		assertTrue(waitFor(() -> calls.contains("move sign"), 5), "walking over the sign");
	}

	@Test
	void theEnemyChasesAndTheHeroFightsItToDeath() throws Exception {
		newMap();
		touch(640, 200);
		assertTrue(waitFor(() -> example.heroLife < 20, 60), "the enemy comes and hits the hero");
		run(() -> {
			EnemyReturnAtack enemy = example.map.getEnemyValuesAtack(0);
			float x = example.hero.heroGetPosCenterX() + enemy.enemyPosToHeroX_t;
			float y = example.hero.heroGetPosCenterY() + enemy.enemyPosToHeroY_t;
			example.map.mapTouchEvent(x, Gdx.graphics.getHeight() - y);
		});
		assertTrue(waitFor(() -> calls.contains("die wolf 50"), 60), "the hero attacks until the enemy dies");
		assertEquals(0, example.map.numOfEnemy());
		assertTrue(heroHits.stream().allMatch(hit -> hit >= 2 && hit <= 4), "damage within the hero's range: " + heroHits);
		assertTrue(heroHits.stream().mapToInt(Integer::intValue).sum() >= 10, "the enemy's 10 life are gone");
		assertEquals(1, calls.stream().filter(call -> call.startsWith("die")).count());
	}

	@Test
	void anEnemyDiesAtZeroLife() throws Exception {
		newMap();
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
		assertEquals(List.of("start chest1"), calls);
		assertTrue(waitFor(() -> calls.contains("open chest1 true"), 5), "opened at the end of its animation");
		touch(832, 468);
		assertEquals("open chest1 false", calls.get(calls.size() - 1));
		run(() -> example.map.chestClose("chest1"));
		touch(832, 468);
		assertEquals("start chest1", calls.get(calls.size() - 1));
	}

	@Test
	void anItemIsPickedUpOnce() throws Exception {
		newMap();
		touch(536, 264);
		assertEquals(List.of("item sword"), calls);
		touch(536, 264);
		assertFalse(calls.size() > 1 && calls.get(1).startsWith("item"), "the item is gone");
	}
}
