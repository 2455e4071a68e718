/*
 * Drives the real game through its desktop window. Each test restarts from the main menu with some
 * preference values stored, presses Start, and then either waits for the running traffic or calls
 * the level's callbacks directly to make collisions, bonuses and distance happen. The game is
 * started once for the whole class, so every test relies on restart to set the stored values and
 * the screen again. Assertions read the screen by actor names, HP dots and label texts, and read
 * the stored preferences, so they check both what the player sees and what is saved.
 */
package com.solbenia.switchcarsracing.controlMiniGameCar;

import static com.solbenia.switchcarsracing.GameWindow.click;
import static com.solbenia.switchcarsracing.GameWindow.find;
import static com.solbenia.switchcarsracing.GameWindow.frames;
import static com.solbenia.switchcarsracing.GameWindow.onGl;
import static com.solbenia.switchcarsracing.GameWindow.run;
import static com.solbenia.switchcarsracing.GameWindow.waitFor;
import static com.solbenia.switchcarsracing.GameWindow.waitGone;
import static com.solbenia.switchcarsracing.GameWindow.waitInPlace;
import static com.solbenia.switchcarsracing.controlMiniGameCar.MainMenuTest.prefs;
import static com.solbenia.switchcarsracing.controlMiniGameCar.MainMenuTest.restart;
import static com.solbenia.switchcarsracing.controlMiniGameCar.MainMenuTest.shown;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.solbenia.switchcarsracing.Game;
import com.solbenia.switchcarsracing.GameWindow;
import com.solbenia.switchcarsracing.level_X999.miniGameCare_999;

import java.lang.reflect.Field;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zalroNix.carMiniGame.CarGame;

/** The race, started from the main menu of the real Game. */
class RaceTest {

	@BeforeAll
	static void startGame() throws Exception {
		GameWindow.startGame(Game.Env.DESKTOP);
	}

	/** the menu's Start with the stored values, as a player starts a race */
	static void startRace(Object... stored) throws Exception {
		restart(stored);
		run(() -> click("Start_BTN"));
		// Pause_BTN settling in place marks the race screen as up; the steps after this look up
		// race actors that the menu does not have.
		waitInPlace("Pause_BTN");
	}

	/** a race whose traffic is held, so that only the test's own events happen */
	static void startHeldRace(Object... stored) throws Exception {
		startRace(stored);
		// Holding the traffic keeps enemy cars from hitting the car while a test counts HP dots.
		run(() -> level().pause(true));
	}

	static miniGameCare_999 level() {
		// The current control game is cast to the race level, which only holds while the race is
		// the screen being run.
		return (miniGameCare_999) ControlMiniGameCar.localControlGame;
	}

	static int hp() throws Exception {
		// Each remaining hit point is one HP_Dot actor, so the dot count is the car's health.
		return onGl(() -> find("HP_Dot").size());
	}

	@Test
	void trafficHitsTheCarUntilGameOverAndTheRecordIsStored() throws Exception {
		// With nothing stored, the plain car starts with two dots, and its first game over counts
		// as a new record.
		startRace();
		assertEquals(2, hp());
		assertTrue(waitFor(() -> find("HP_Dot").size() == 1, 60), "the traffic hits the car");
		// The win header is the game-over screen for a score above the record; after it no HP dot
		// is left and the score has been stored.
		assertTrue(waitFor(() -> !find("HeaderWin").isEmpty(), 60), "game over with a new record");
		assertEquals(0, hp());
		long score = prefs().getLong("highScore");
		assertTrue(score > 0);
		assertEquals(2, onGl(() -> find("Table").size()));
		assertTrue(shown(Long.toString(score)));
		run(() -> click("Main_Menu_BTN"));
		waitInPlace("Start_BTN");
		assertTrue(shown(Long.toString(score)), "the menu shows the record");
	}

	@Test
	void coinsHpAndScoreFollowTheCar() throws Exception {
		// With boughtCar2 stored, the car starts with three dots instead of two, so a repair can
		// be checked both at full and at reduced health.
		startHeldRace("boughtCar2", true);
		run(() -> level().carBonus("coin"));
		assertEquals(130, prefs().getLong("money"));
		assertTrue(shown("130$"));
		run(() -> level().howFarDrove(8));
		assertTrue(shown("88"));
		// A repair at full health leaves the count at 3; only after a collision has taken one dot
		// does the second repair give it back.
		run(() -> level().carBonus("hp"));
		assertEquals(3, hp(), "no repair without damage");
		run(() -> level().carCollision());
		assertEquals(2, hp());
		run(() -> level().carBonus("hp"));
		assertEquals(3, hp());
	}

	@Test
	void nitroProtectsForItsTime() throws Exception {
		startHeldRace();
		run(() -> level().carBonus("nitro"));
		// While nitro is active a collision costs nothing, so the count stays at its starting 2.
		run(() -> level().carCollision());
		assertEquals(2, hp());
		// Each poll calls another collision, so the first hit after the nitro runs out takes one
		// dot and ends the loop, leaving 1.
		assertTrue(waitFor(() -> {
			level().carCollision();
			return find("HP_Dot").size() < 2;
		}, 30), "the nitro ends");
		assertEquals(1, hp());
	}

	@Test
	void aLowerScoreKeepsTheRecord() throws Exception {
		// A stored record of 999999 is far above anything a held race can score, so this game over
		// shows the lose header and leaves the record unchanged.
		startHeldRace("highScore", 999999L);
		// Both collisions run in one block, taking the plain car's two dots at once and ending the
		// race.
		run(() -> {
			level().carCollision();
			level().carCollision();
		});
		assertTrue(onGl(() -> !find("HeaderLose").isEmpty()));
		assertEquals(999999, prefs().getLong("highScore"));
		assertTrue(shown("999999"));
		// Replay has to be in place before the click; after it the lose header goes and the car
		// has two dots again.
		waitInPlace("Replay_BTN");
		run(() -> click("Replay_BTN"));
		waitGone("HeaderLose");
		assertEquals(2, hp());
	}

	@Test
	void pauseStopsTheRaceUntilResumed() throws Exception {
		startRace();
		// The test needs an enemy car to check that the traffic stands still, so it waits for the
		// first one to spawn.
		assertTrue(waitFor(() -> enemyCar() != null, 30), "the traffic comes");
		run(() -> click("Pause_BTN"));
		waitInPlace("Play_BTN");
		assertFalse(onGl(() -> find("HeaderPause").isEmpty()));
		String score = onGl(() -> score());
		Actor enemy = onGl(() -> enemyCar());
		float x = enemy.getX();
		// One frame is rendered while paused; neither the score text nor the enemy's x may change
		// during it.
		frames(1);
		assertEquals(score, onGl(() -> score()), "no distance while paused");
		assertEquals(x, enemy.getX(), "the traffic stands still");
		run(() -> click("Play_BTN"));
		// The score is compared with the text read before the pause until the running race changes
		// it.
		assertTrue(waitFor(() -> !score.equals(score()), 30), "the race goes on");
		// The pause screen is opened again to reach the main menu button and leave the race.
		run(() -> click("Pause_BTN"));
		waitInPlace("Main_Menu_BTN");
		run(() -> click("Main_Menu_BTN"));
		waitInPlace("Start_BTN");
	}

	/** the first enemy car on the race's road, or null */
	static Actor enemyCar() {
		try {
			// Both fields are private to their classes and are read by reflection: first the
			// level's CarGame, then that game's traffic group.
			Field carGame = miniGameCare_999.class.getDeclaredField("carGame");
			Field trafficGame = CarGame.class.getDeclaredField("trafficGame");
			carGame.setAccessible(true);
			trafficGame.setAccessible(true);
			for (Actor actor : ((Group) trafficGame.get(carGame.get(level()))).getChildren()) {
				// Cars are matched by simple class name, and the first match in child order is
				// returned.
				if (actor.getClass().getSimpleName().equals("EnemyCar")) {
					return actor;
				}
			}
			return null;
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** the score in the race's top bar */
	static String score() {
		Group scoreArea = find("ScoreBarBg").get(0).getParent();
		// The label is found by position: the parent of the score bar background holds a group at
		// index 1, and that group's first child is the label. Reordering the top bar's children
		// breaks this lookup.
		return ((Label) ((Group) scoreArea.getChild(1)).getChild(0)).getText().toString();
	}

	@Test
	void storedBonusesAreUsedDuringTheRace() throws Exception {
		// Two stored HP bonuses and one stored nitro; the counts left show as n/5 on the race
		// buttons and in the menu.
		startHeldRace("bonusHp", 2, "bonusNitro", 1);
		run(() -> level().carCollision());
		assertEquals(1, hp());
		// Tapping the stored HP bonus repairs one dot and uses up one of the two stored bonuses.
		run(() -> click("transparent/HP_Bonus"));
		assertEquals(2, hp());
		assertEquals(1, prefs().getInteger("bonusHp"));
		assertTrue(shown("1/5"));
		// The nitro button spends the only stored nitro, so the collision after it costs nothing.
		run(() -> click("transparent/Nitro_Icon"));
		assertEquals(0, prefs().getInteger("bonusNitro"));
		run(() -> level().carCollision());
		assertEquals(2, hp(), "nitro is on");
		// The menu is opened directly through the game object and must show what is left: 1 HP
		// bonus and 0 nitro.
		run(() -> GameWindow.game.startLevelMiniGameCarMainMenu());
		assertTrue(shown("1/5") && shown("0/5"), "the menu shows what is left");
	}

	@Test
	void debugTextAndHorizontalControls() throws Exception {
		startRace("showFpsAndHeap", true, "controlHorizontal", true);
		assertTrue(onGl(() -> MainMenuTest.debugTextShown()));
		// With controlHorizontal stored, the up and down buttons sit side by side, Up to the left
		// of Down.
		assertTrue(onGl(() -> find("transparent/Up_BTN").get(0).getX() < find("transparent/Down_BTN").get(0).getX()));
	}
}
