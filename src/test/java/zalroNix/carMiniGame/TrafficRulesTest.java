/*
 * Checks the car game's traffic without the rest of the race. Each test builds a CarGame from a
 * config that uses the race's own images and acts as its callback, counting collisions and
 * recording bonuses. Time advances by calling act on the traffic group in steps of 1/60 s, and the
 * player car is steered with carMoveUp and carMoveDown. Enemy cars and bonuses are found among the
 * traffic group's children, and the car's position is compared with the traffic game's lane
 * fields.
 */
package zalroNix.carMiniGame;

import static com.solbenia.switchcarsracing.GameWindow.onGl;
import static com.solbenia.switchcarsracing.GameWindow.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.solbenia.switchcarsracing.GameWindow;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules of the traffic that the race rests on, with the race's images. */
class TrafficRulesTest implements CarGame_If {
	/**
	 * Number of carCollision calls so far; several tests drive until it leaves zero.
	 */
	private int collisions = 0;
	/**
	 * Names of the bonuses taken, in the order they came.
	 */
	private final List<String> bonuses = new ArrayList<>();
	private CarGame carGame;
	private TrafficGame traffic;

	@BeforeAll
	static void window() throws Exception {
		GameWindow.start(new ApplicationAdapter() { });
	}

	public void carCollision() {
		collisions++;
	}

	public void carBonus(String bonus) {
		bonuses.add(bonus);
	}

	/**
	 * Distance reports are not checked in these tests.
	 */
	public void howFarDrove(long distance) {
	}

	private void newCarGame() throws Exception {
		run(() -> {
			// Each sprite sheet is given as a file with a grid of frames, columns by rows, and a
			// frame rate; the atlas names pick the images for the coin, nitro, hp, cars and
			// street.
			CarGame_Struct config = new CarGame_Struct();
			config.carCb = this;
			config.nitroSpriteFilePath = "tiled/level_X999/Nitro.png";
			config.nitroSpriteNumX = 2;
			config.nitroSpriteNumY = 5;
			config.nitroSpriteFps = 11;
			config.collisionSpriteFilePath = "tiled/level_X999/Fx.png";
			config.collisionSpriteNumX = 7;
			config.collisionSpriteNumY = 2;
			config.collisionSpriteFps = 11;
			config.textureAtlasFilePath = "tiled/level_X999/images.pack";
			config.textureAtlasCoin = "coin";
			config.textureAtlasNitro = "nitro";
			config.textureAtlasHp = "hp";
			config.textureAtlasEnemyCars = new String[] { "car001", "car002" };
			config.textureAtlasPlayerCars = new String[] { "playerCar0101", "playerCar0102" };
			config.textureAtlasStreet = "street01";
			carGame = new CarGame(config);
			// The traffic group is kept so that tests can act on it and search its children.
			traffic = carGame.trafficGame;
		});
	}

	/** the game's time goes on by that many seconds, a frame at a time */
	private void drive(float seconds) throws Exception {
		run(() -> {
			// Time adds up in float steps of 1/60 s, so 0.3 s runs about 18 steps, and 0.02 s runs
			// two (0 and 0.0167 are below 0.02, while 0.0333 is not).
			for (float time = 0; time < seconds; time += 1 / 60f) {
				traffic.act(1 / 60f);
			}
		});
	}

	/**
	 * Returns the first child of that type in child order, or null if there is none.
	 */
	private <T extends Actor> T first(Class<T> type) {
		for (Actor actor : traffic.getChildren()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	/** moves the player car to the lane of that actor */
	private void sameLane(Actor other) throws Exception {
		run(() -> {
			float center = other.getY() + other.getHeight() / 2;
			// The lane index comes from the actor's center; with evenly spaced lanes, a center on
			// lane2 gives (lane2 - lane0) / (lane1 - lane0) = 2.
			int lane = Math.round((center - traffic.lane0) / (traffic.lane1 - traffic.lane0));
			// Two moves down reach the lowest lane from any of the three, because the tests show a
			// move past the edge does nothing; lane moves up then reach the target.
			for (int i = 0; i < 2; i++) {
				carGame.carMoveDown();
			}
			for (int i = 0; i < lane; i++) {
				carGame.carMoveUp();
			}
		});
	}

	@Test
	void theCarChangesLaneWithinTheThreeLanes() throws Exception {
		newCarGame();
		// A new game puts the car on the middle lane: one move up works, and the next finds no
		// lane above.
		assertTrue(onGl(() -> carGame.carMoveUp()));
		assertFalse(onGl(() -> carGame.carMoveUp()), "no lane above");
		drive(0.3f);
		// After 0.3 s the car has reached lane2 with its y at the lane less half its height, so
		// the lane values mark car centers.
		assertEquals(onGl(() -> traffic.lane2 - traffic.carHeight / 2), onGl(() -> traffic.playerCar.getY()));
		assertTrue(onGl(() -> carGame.carMoveDown() && carGame.carMoveDown()));
		assertFalse(onGl(() -> carGame.carMoveDown()), "no lane below");
		// This longer wait covers the move across two lanes.
		drive(0.6f);
		assertEquals(onGl(() -> traffic.lane0 - traffic.carHeight / 2), onGl(() -> traffic.playerCar.getY()));
		run(() -> carGame.gameOver());
		assertFalse(onGl(() -> carGame.carMoveUp()), "no steering after game over");
	}

	@Test
	void aCollisionCountsOnceAndThrowsTheCarAside() throws Exception {
		newCarGame();
		// Traffic only runs after startTraffic; two steps are enough for the first spawn to be
		// among the children.
		run(() -> carGame.startTraffic());
		drive(0.02f);
		EnemyCar enemy = onGl(() -> first(EnemyCar.class));
		sameLane(enemy);
		// The test drives for up to 10 s of game time and stops at the first collision.
		for (int step = 0; step < 20 && collisions == 0; step++) {
			drive(0.5f);
		}
		assertEquals(1, collisions);
		assertTrue(enemy.isCrashed());
		// The crashed car stays on the road for a while but must not count again; 0.7 s after the
		// hit it has been removed.
		drive(0.2f);
		assertEquals(1, collisions, "the crashed car hits once");
		drive(0.5f);
		assertFalse(onGl(() -> traffic.getChildren().contains(enemy, true)), "thrown aside and gone");
	}

	@Test
	void aCarThatIsGoneOnBothCountsLeavesTheOthersTracked() throws Exception {
		List<EnemyCar> cars = new ArrayList<>();
		while (cars.size() < 2) { // one spawn brings two cars 10 times in 11
			newCarGame();
			run(() -> carGame.startTraffic());
			drive(0.02f);
			cars.clear();
			run(() -> traffic.getChildren().forEach(a -> { if (a instanceof EnemyCar) cars.add((EnemyCar) a); }));
		}
		EnemyCar other = cars.get(0), gone = cars.get(1);
		// The crashed car is moved off the left edge and removed first. The other car is then
		// moved off too, and it must still be removed on the next act, which shows the traffic
		// kept tracking it.
		run(() -> {
			gone.crash(true, true);
			gone.act(1);
			gone.setX(-gone.getWidth() * 2);
			traffic.act(1 / 60f);
			other.setX(-other.getWidth() * 2);
			traffic.act(1 / 60f);
		});
		assertFalse(onGl(() -> traffic.getChildren().contains(other, true)), "the other car is still tracked and leaves");
	}

	@Test
	void aBonusIsTakenByDrivingOverIt() throws Exception {
		newCarGame();
		run(() -> carGame.startTraffic());
		drive(0.02f);
		Bonus bonus = onGl(() -> first(Bonus.class));
		sameLane(bonus);
		// The test drives for up to 10 s in quarter seconds, until the bonus callback comes.
		for (int step = 0; step < 40 && bonuses.isEmpty(); step++) {
			drive(0.25f);
		}
		// The callback names the same bonus that the actor selected, and the taken actor leaves
		// the traffic.
		assertEquals(List.of(bonus.select()), bonuses);
		assertTrue(List.of("coin", "hp", "nitro").contains(bonus.select()));
		assertFalse(onGl(() -> traffic.getChildren().contains(bonus, true)));
	}

	@Test
	void nitroAndRestart() throws Exception {
		newCarGame();
		run(() -> carGame.startTraffic());
		drive(0.02f);
		EnemyCar enemy = onGl(() -> first(EnemyCar.class));
		// Speed is measured as how far the enemy moves left in 0.1 s, first at normal speed and
		// then with nitro on.
		float x = enemy.getX();
		drive(0.1f);
		float withoutNitro = x - enemy.getX();
		run(() -> carGame.setSpeed(true));
		float before = enemy.getX();
		drive(0.1f);
		assertTrue(before - enemy.getX() > withoutNitro, "with nitro the traffic comes faster");
		run(() -> {
			carGame.carMoveUp();
			carGame.changPlayerCare(2);
		});
		// playerCarLook is static, so it is read here outside the GL block.
		assertEquals(1, CarGame.playerCarLook, "the most damaged look stays after the last hit");
		// restart(true) resets the look to 0 and puts the car back on the middle lane, lane1.
		run(() -> carGame.restart(true));
		drive(0.1f);
		assertEquals(0, CarGame.playerCarLook);
		assertEquals(onGl(() -> traffic.lane1 - traffic.carHeight / 2), traffic.playerCar.getY());
	}
}
