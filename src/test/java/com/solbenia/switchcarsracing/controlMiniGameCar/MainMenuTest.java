/*
 * Tests the desktop main menu through the real Game by clicking its buttons: browsing the four
 * cars, buying and the rule that cars unlock in order, starting only with an owned car, the bonus
 * shop and its limit of five, and settings that OK saves and Close discards. One Game is started
 * for the class, and Gdx.net is replaced by a Net that only records the URIs it is asked to open.
 * Each test begins with restart, which clears the "CarMiniGame" preferences, writes the given
 * values and runs create() again. The helpers restart, shown, prefs, scrollTo and onlyActor are
 * also used by AndroidTest.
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
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.solbenia.switchcarsracing.Game;
import com.solbenia.switchcarsracing.GameWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The main menu on the desktop, through the real Game and its buttons. */
class MainMenuTest {
	/**
	 * Filled by the replacement Net; the link test clears it first.
	 */
	private static final List<String> openedUris = new ArrayList<>();

	@BeforeAll
	static void startGame() throws Exception {
		GameWindow.startGame(Game.Env.DESKTOP);
		// The replacement is set after the game has started; HTTP calls do nothing and the socket
		// methods return null.
		Gdx.net = new Net() {
			public void sendHttpRequest(HttpRequest request, HttpResponseListener listener) { }
			public void cancelHttpRequest(HttpRequest request) { }
			public ServerSocket newServerSocket(Protocol protocol, String hostname, int port, ServerSocketHints hints) { return null; }
			public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) { return null; }
			public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) { return null; }
			public boolean openURI(String uri) {
				return openedUris.add(uri);
			}
		};
	}

	/** a new start of the game with these stored values */
	static void restart(Object... stored) throws Exception {
		// Arguments come in key/value pairs, so an odd count ends in an index error; put(Map)
		// stores by the value's type, so money must be a Long like 50000L for getLong to read it
		// back.
		run(() -> {
			Preferences prefs = Gdx.app.getPreferences("CarMiniGame");
			prefs.clear();
			for (int i = 0; i < stored.length; i += 2) {
				prefs.put(java.util.Map.of((String) stored[i], stored[i + 1]));
			}
			prefs.flush();
			// create() runs again on the render thread and builds the menu from the new
			// preferences; the caller then waits for Start_BTN to settle.
			GameWindow.game.create();
		});
		waitInPlace("Start_BTN");
	}

	static boolean shown(String text) throws Exception {
		return onGl(() -> label(text) != null);
	}

	static boolean debugTextShown() {
		List<Actor> all = new ArrayList<>();
		collectAll(GameWindow.stage().getRoot(), all);
		// The FPS and heap label is found by its text; only the label's own visibility is checked,
		// not its parents'.
		return all.stream().anyMatch(a -> a.isVisible() && a instanceof Label && ((Label) a).getText().toString().contains(" FPS\nJHeap"));
	}

	static Preferences prefs() {
		return Gdx.app.getPreferences("CarMiniGame");
	}

	@Test
	void browseTheFourCars() throws Exception {
		restart();
		// The first car is shown, so Backward is disabled.
		assertTrue(onGl(() -> ((Button) find("Backward_BTN").get(0)).isDisabled()));
		assertTrue(shown("150") && shown("2s"));
		// Three steps forward reach the fourth and last car, where Forward is disabled.
		for (int car = 0; car < 3; car++) {
			run(() -> click("Forward_BTN"));
		}
		assertTrue(shown("300") && shown("5") && shown("8s") && shown("100000$"));
		assertTrue(onGl(() -> ((Button) find("Forward_BTN").get(0)).isDisabled()));
		run(() -> click("Backward_BTN"));
		assertTrue(shown("250") && shown("4") && shown("6s") && shown("50000$"));
	}

	@Test
	void buyACarReleasesTheNextOne() throws Exception {
		restart("money", 50000L);
		run(() -> click("Forward_BTN"));
		run(() -> click("transparent/Buy"));
		// Car 2 costs 20000: 50000 minus 20000 leaves 30000, and buying it unlocks car 3.
		assertEquals(30000, prefs().getLong("money"));
		assertTrue(prefs().getBoolean("boughtCar2") && prefs().getBoolean("buyAllowedCar3"));
		assertTrue(shown("30000$"));
		run(() -> click("Forward_BTN"));
		assertTrue(waitFor(() -> !find("Car3").isEmpty(), 30), "car 3 is released");
		run(() -> click("transparent/Buy"));
		// Car 3 costs more than the 30000 left, so the money stays unchanged.
		assertTrue(shown("Not enough money!"));
		assertEquals(30000, prefs().getLong("money"));
	}

	@Test
	void carNotReleasedBeforeTheOneBefore() throws Exception {
		restart("money", 100000L);
		run(() -> click("Forward_BTN"));
		run(() -> click("Forward_BTN"));
		// Even with 100000, car 3 is shown disabled while car 2 is not owned.
		assertTrue(waitFor(() -> !find("Car3Disable").isEmpty(), 30));
		run(() -> click("transparent/Buy"));
		assertTrue(shown("Buy the car before this one first!"));
		assertEquals(100000, prefs().getLong("money"));
		assertFalse(prefs().getBoolean("boughtCar3"));
	}

	@Test
	void startOnlyWithYourOwnCar() throws Exception {
		restart();
		run(() -> click("Forward_BTN"));
		run(() -> click("Start_BTN"));
		assertTrue(shown("This is not your car yet!"));
		run(() -> click("Backward_BTN"));
		run(() -> click("Start_BTN"));
		waitInPlace("Pause_BTN");
		// The race is left so that later tests begin from the menu.
		run(() -> GameWindow.game.startLevelMiniGameCarMainMenu());
	}

	@Test
	void shopSellsAtMostFiveBonusesOfEach() throws Exception {
		restart("money", 30000L, "bonusNitro", 4);
		run(() -> click("Shop_BTN"));
		waitInPlace("OK_BTN");
		// The first OK button buys HP for 20000 (30000 to 10000), and the second buys nitro for
		// 10000 (4 to 5, money to 0).
		run(() -> click(find("OK_BTN").get(0)));
		assertEquals(1, prefs().getInteger("bonusHp"));
		assertEquals(10000, prefs().getLong("money"));
		run(() -> click(find("OK_BTN").get(1)));
		assertEquals(5, prefs().getInteger("bonusNitro"));
		assertEquals(0, prefs().getLong("money"));
		assertTrue(shown("5/5") && shown("1/5"));
		run(() -> click(find("OK_BTN").get(0)));
		assertTrue(shown("You are too poor!"));
		assertEquals(1, prefs().getInteger("bonusHp"));
		run(() -> click(find("OK_BTN").get(1)));
		// With no money and nitro already at 5, the full trunk message appears instead of the
		// money message.
		assertTrue(shown("Your trunk is full!"));
		assertEquals(5, prefs().getInteger("bonusNitro"));
	}

	@Test
	void settingsOkSavesAndCloseDiscards() throws Exception {
		restart();
		run(() -> click("Settings_BTN"));
		waitInPlace("OK_BTN");
		run(() -> {
			// On the desktop the first slider is the sound effects slider.
			onlyActor(Slider.class).setValue(5);
			click(checkBox("Show FPS and heap"));
			click(checkBox("Horizontal"));
			click("OK_BTN");
		});
		assertEquals(5f, prefs().getFloat("soundEffectsValue"));
		assertTrue(prefs().getBoolean("showFpsAndHeap") && prefs().getBoolean("controlHorizontal"));
		assertTrue(onGl(() -> debugTextShown()), "FPS and heap shown");
		waitGone("OK_BTN");
		run(() -> click("Settings_BTN"));
		waitInPlace("OK_BTN");
		// Horizontal and Vertical exclude each other.
		assertTrue(onGl(() -> checkBox("Horizontal").isChecked() && !checkBox("Vertical").isChecked()));
		run(() -> {
			onlyActor(Slider.class).setValue(15);
			click(checkBox("Vertical"));
			click(checkBox("Show FPS and heap"));
			click("Close_BTN");
		});
		// After Close, the globals and preferences still hold what OK saved: 5, horizontal, and
		// FPS shown.
		assertEquals(5f, ControlMiniGameGlobals.soundEffectsValue);
		assertTrue(ControlMiniGameGlobals.controlHorizontal && ControlMiniGameGlobals.showFpsAndHeap);
		assertTrue(prefs().getBoolean("controlHorizontal"));
	}

	@Test
	void settingsLinksOpenTheBrowserAndShowTheVersion() throws Exception {
		restart();
		run(() -> click("Settings_BTN"));
		waitInPlace("OK_BTN");
		openedUris.clear();
		for (String page : new String[] { "Privacy-Policy", "Terms-and-Conditions", "Credits" }) {
			// The label shows the link with color markup and a line break, while the opened URI
			// has neither.
			String text = "[#3363a3]https://games.example/Spiele/\nCool-Car-Racing/" + page + "/[]";
			scrollTo(() -> label(text));
			run(() -> click(label(text)));
		}
		assertEquals(List.of("https://games.example/Spiele/Cool-Car-Racing/Privacy-Policy/",
				"https://games.example/Spiele/Cool-Car-Racing/Terms-and-Conditions/",
				"https://games.example/Spiele/Cool-Car-Racing/Credits/"), openedUris);
		assertTrue(shown("Version 1.0.0"));
	}

	@Test
	void everythingIsReadBackAtTheNextStart() throws Exception {
		restart("money", 35000L);
		run(() -> click("Forward_BTN"));
		// Buying car 2 leaves 15000, and the nitro bought below leaves 5000.
		run(() -> click("transparent/Buy"));
		run(() -> click("Shop_BTN"));
		waitInPlace("OK_BTN");
		run(() -> click(find("OK_BTN").get(1)));
		// create() runs again without clearing the preferences, so everything shown comes from
		// what was stored.
		run(() -> GameWindow.game.create());
		waitInPlace("Start_BTN");
		assertTrue(shown("5000$"), "money");
		assertTrue(shown("1/5") && shown("0/5"), "bonuses");
		// The best owned car, car 2, is selected, so its stats are shown and its Buy button is
		// not.
		assertTrue(shown("200"), "the best bought car is selected");
		assertTrue(onGl(() -> find("transparent/Buy").isEmpty()));
	}

	@Test
	void initEmojiGivesTheFontsAGlyphForEachEmoji() throws Exception {
		restart();
		TextureAtlas emojis = onGl(() -> new TextureAtlas(Gdx.files.internal("emojis/emojis25.atlas")));
		BitmapFont menuFont = onGl(() -> label("Car info").getStyle().font);
		run(() -> click("Forward_BTN"));
		// Starting with a car the player does not own shows the error popup, whose label gives the
		// second font.
		run(() -> click("Start_BTN"));
		BitmapFont errorFont = onGl(() -> label("This is not your car yet!").getStyle().font);
		for (TextureAtlas.AtlasRegion emoji : emojis.getRegions()) {
			// Each emoji region's name is read as a hexadecimal character code, and both fonts
			// must have a glyph for it.
			char code = (char) Integer.parseInt(emoji.name, 16);
			assertTrue(menuFont.getData().hasGlyph(code) && errorFont.getData().hasGlyph(code), emoji.name);
		}
	}

	/** scrolls the settings' pane to the actor and waits until it shows there */
	static void scrollTo(Supplier<Actor> target) throws Exception {
		run(() -> {
			Actor actor = target.get();
			// The target must sit two levels below the ScrollPane; anything else ends in a
			// ClassCastException.
			ScrollPane pane = (ScrollPane) actor.getParent().getParent();
			pane.scrollTo(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
			// updateVisualScroll applies the scroll at once rather than over later frames.
			pane.updateVisualScroll();
		});
		assertTrue(waitFor(() -> {
			Actor actor = target.get();
			Actor pane = actor.getParent().getParent();
			// The actor counts as shown when its middle, in the pane's coordinates, lies strictly
			// between the pane's bottom and top.
			float middle = actor.localToActorCoordinates(pane, new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)).y;
			return middle > 0 && middle < pane.getHeight();
		}, 30), "scrolled into view");
	}

	static CheckBox checkBox(String text) {
		// The label found by text is the CheckBox's child, so its parent is the box to click.
		return (CheckBox) label(text).getParent();
	}

	static <T extends Actor> T onlyActor(Class<T> type) {
		List<Actor> all = new ArrayList<>();
		collectAll(GameWindow.stage().getRoot(), all);
		// The first match in tree order is returned; collectAll includes hidden actors too.
		for (Actor actor : all) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		throw new AssertionError("not shown: " + type.getSimpleName());
	}

	static void collectAll(Actor actor, List<Actor> all) {
		all.add(actor);
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
			for (Actor child : ((com.badlogic.gdx.scenes.scene2d.Group) actor).getChildren()) {
				collectAll(child, all);
			}
		}
	}
}
