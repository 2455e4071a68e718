/*
 * Tests what the Android environment adds: looped background music and its slider, reviving a lost
 * race by an ad once the player has agreed to the terms, the leaderboard message when nobody is
 * signed in, and submitting the best score. One Game with Env.ANDROID is started for the class,
 * and its application logger is wrapped so every log line is also written to a list the tests can
 * check. The tests share that window and reuse restart, shown and prefs from MainMenuTest and
 * startRace, level and score from RaceTest, acting only on the render thread through run and onGl.
 */
package com.solbenia.switchcarsracing.controlMiniGameCar;

import static com.solbenia.switchcarsracing.GameWindow.click;
import static com.solbenia.switchcarsracing.GameWindow.find;
import static com.solbenia.switchcarsracing.GameWindow.label;
import static com.solbenia.switchcarsracing.GameWindow.onGl;
import static com.solbenia.switchcarsracing.GameWindow.run;
import static com.solbenia.switchcarsracing.GameWindow.waitFor;
import static com.solbenia.switchcarsracing.GameWindow.waitGone;
import static com.solbenia.switchcarsracing.GameWindow.waitInPlace;
import static com.solbenia.switchcarsracing.controlMiniGameCar.MainMenuTest.prefs;
import static com.solbenia.switchcarsracing.controlMiniGameCar.MainMenuTest.restart;
import static com.solbenia.switchcarsracing.controlMiniGameCar.MainMenuTest.shown;
import static com.solbenia.switchcarsracing.controlMiniGameCar.RaceTest.level;
import static com.solbenia.switchcarsracing.controlMiniGameCar.RaceTest.score;
import static com.solbenia.switchcarsracing.controlMiniGameCar.RaceTest.startRace;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.solbenia.switchcarsracing.Game;
import com.solbenia.switchcarsracing.GameWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import zalroNix.media.GameSound;

/** What the Android build adds, through the real Game with Env.ANDROID and the stand-in services. */
class AndroidTest {
	/**
	 * Each entry is the tag and message joined by one space, such as "PlayService submitScore
	 * 5000".
	 */
	private static final List<String> log = new ArrayList<>();

	@BeforeAll
	static void startGame() throws Exception {
		GameWindow.startGame(Game.Env.ANDROID);
		// The previous logger is kept so the output still appears as before.
		ApplicationLogger logger = Gdx.app.getApplicationLogger();
		Gdx.app.setApplicationLogger(new ApplicationLogger() {
			public void log(String tag, String message) {
				log.add(tag + " " + message);
				logger.log(tag, message);
			}
			// Every other logger method is sent through the first one, so errors and debug lines
			// land in the list too, without their throwables.
			public void log(String tag, String message, Throwable exception) { log(tag, message); }
			public void error(String tag, String message) { log(tag, message); }
			public void error(String tag, String message, Throwable exception) { log(tag, message); }
			public void debug(String tag, String message) { log(tag, message); }
			public void debug(String tag, String message, Throwable exception) { log(tag, message); }
		});
	}

	@SuppressWarnings("unchecked")
	static Music backgroundMusic() throws Exception {
		// musicList is private in GameSound, so reflection reads the map held by
		// ControlMiniGameGlobals.sound and takes its "backgroundMusic" entry.
		Field musicList = GameSound.class.getDeclaredField("musicList");
		musicList.setAccessible(true);
		return ((Map<String, Music>) musicList.get(ControlMiniGameGlobals.sound)).get("backgroundMusic");
	}

	/** on Android the music slider comes first */
	static Slider musicSlider() {
		// onlyActor returns the first Slider in tree order; on the desktop the first one is the
		// sound effects slider.
		return MainMenuTest.onlyActor(Slider.class);
	}

	static void openSettings() throws Exception {
		run(() -> click("Settings_BTN"));
		// Waiting until the OK button stops moving keeps clicks from landing on a popup that is
		// still sliding in.
		waitInPlace("OK_BTN");
	}

	@Test
	void musicPlaysLoopedAndItsSliderSetsTheVolume() throws Exception {
		restart();
		Music music = backgroundMusic();
		assertTrue(music.isPlaying() && music.isLooping());
		// The volume is the slider value over 100: the default is 0.1, a value of 20 gives 0.2,
		// and 5 gives 0.05.
		assertEquals(0.1f, music.getVolume(), 0.001f);
		openSettings();
		run(() -> musicSlider().setValue(20));
		assertEquals(0.2f, music.getVolume(), 0.001f, "live");
		run(() -> click("Close_BTN"));
		// Close puts the volume back to what it was before the settings opened.
		assertEquals(0.1f, music.getVolume(), 0.001f, "Close restores it");
		waitGone("OK_BTN");
		openSettings();
		run(() -> {
			musicSlider().setValue(5);
			click("OK_BTN");
		});
		assertEquals(0.05f, backgroundMusic().getVolume(), 0.001f);
		// The preference keeps the slider value, 5, not the volume 0.05.
		assertEquals(5f, prefs().getFloat("musicValue"));
	}

	static void gameOver() throws Exception {
		run(() -> {
			// Two collisions end the race, and the Replay button appears once the popup has
			// settled.
			level().carCollision();
			level().carCollision();
		});
		waitInPlace("Replay_BTN");
	}

	static boolean gameOverShown() {
		// The game-over popup is recognised by either of its two headers.
		return !find("HeaderWin").isEmpty() || !find("HeaderLose").isEmpty();
	}

	@Test
	void afterConsentAnAdRevivesTheRaceOnce() throws Exception {
		startRace();
		gameOver();
		// Before the terms are accepted, the game-over popup offers no ad.
		assertTrue(onGl(() -> find("playAd").isEmpty()), "no ad before the player agreed");
		run(() -> GameWindow.game.startLevelMiniGameCarMainMenu());
		openSettings();
		// Text_BTN lies down in the settings pane, so it is scrolled into view before the click.
		MainMenuTest.scrollTo(() -> find("Text_BTN").get(0));
		run(() -> click("Text_BTN"));
		assertTrue(prefs().getBoolean("gtcAndPpAccepted"));
		run(() -> click("Close_BTN"));
		waitGone("OK_BTN");
		run(() -> click("Start_BTN"));
		// Waiting for a score above 40 makes sure the race is moving, so the distance after the
		// revive can be compared.
		assertTrue(waitFor(() -> !find("Pause_BTN").isEmpty() && Integer.parseInt(score()) > 40, 30), "the race drives");
		gameOver();
		int drove = Integer.parseInt(onGl(() -> score()));
		run(() -> click("playAd"));
		// Right after the click, the loading circle is shown while the ad comes.
		assertFalse(onGl(() -> find("transparent/loadingCycle").isEmpty()), "the ad is loading");
		assertTrue(waitFor(() -> !gameOverShown(), 30), "revived");
		// The revived race goes on with two HP dots.
		assertEquals(2, onGl(() -> find("HP_Dot").size()));
		assertTrue(waitFor(() -> Integer.parseInt(score()) != drove, 30), "the race goes on");
		assertTrue(Integer.parseInt(onGl(() -> score())) > drove, "the distance is kept");
		gameOver();
		// A second game over in the same race offers no ad.
		assertTrue(onGl(() -> find("playAd").isEmpty()), "one revive a race");
		run(() -> click("Replay_BTN"));
		assertTrue(waitFor(() -> !gameOverShown(), 30), "the popup closes");
		gameOver();
		// Replay starts a new race, which offers the revive again.
		assertFalse(onGl(() -> find("playAd").isEmpty()), "Replay gives the revive back");
	}

	@Test
	void theLeaderboardSaysNobodyIsSignedIn() throws Exception {
		restart();
		run(() -> click("Rating_BTN"));
		waitInPlace("Close_BTN");
		assertTrue(shown("You are not signed in to the game center."));
		run(() -> click("Close_BTN"));
		assertTrue(waitFor(() -> label("You are not signed in to the game center.") == null, 30));
	}

	@Test
	void theBestScoreIsSubmittedAfterGameOver() throws Exception {
		// The stored best score is 5000; the log is cleared so that the only line expected after
		// game over is the submission.
		startRace("highScore", 5000L);
		log.clear();
		gameOver();
		assertEquals(List.of("PlayService submitScore 5000"), log);
	}
}
