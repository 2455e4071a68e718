package com.solbenia.switchcarsracing;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** One real LWJGL3 window a test JVM, Preferences in a temporary folder; the tests act on its render thread. */
public final class GameWindow {
	public static Game game;
	/**
	 * This latch counts down at the end of the game's create, so startGame returns only after
	 * create has finished.
	 */
	private static final CountDownLatch created = new CountDownLatch(1);

	/** the real Game with the stand-in services, as the launchers start it */
	public static void startGame(Game.Env env) throws Exception {
		PlatformStandIn services = new PlatformStandIn();
		game = new Game(env, services, services, services, services) {
			@Override
			public void create() {
				super.create();
				// The count comes after super.create(), so a test never sees a half-built game.
				created.countDown();
			}
		};
		start(game);
	}

	/** any listener; create() has run when this returns */
	public static void start(ApplicationListener listener) throws Exception {
		// A fresh folder for each run keeps stored values from earlier runs out of the tests.
		String prefs = java.nio.file.Files.createTempDirectory("prefs").toString() + "/";
		// The Lwjgl3Application constructor runs the render loop until the window closes, so it
		// needs its own thread. The daemon flag lets the JVM end when the tests do.
		Thread thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(1280, 720);
			config.setPreferencesConfig(prefs, Files.FileType.Absolute);
			new Lwjgl3Application(listener, config);
		});
		thread.setDaemon(true);
		thread.start();
		if (listener != game) {
			// Other listeners have no latch. LWJGL3 calls create before the loop handles posted
			// runnables, so a first runnable that finishes proves create ran.
			onGl(() -> true);
		} else if (!created.await(60, TimeUnit.SECONDS)) {
			throw new IllegalStateException("the game did not start");
		}
	}

	/** runs on the render thread and waits for the result */
	public static <T> T onGl(Callable<T> work) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		long end = System.currentTimeMillis() + 60000;
		// Gdx.app is set by the window thread, so this waits up to 60 seconds for it.
		while (Gdx.app == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		Gdx.app.postRunnable(() -> {
			try {
				// Any throwable, assertion errors included, is carried back and rethrown on the
				// test thread by get.
				result.complete(work.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		// After 60 seconds get throws a TimeoutException, so a render thread that hangs fails the
		// test instead of blocking it.
		return result.get(60, TimeUnit.SECONDS);
	}

	public static void run(ThrowingRunnable work) throws Exception {
		onGl(() -> {
			work.run();
			return null;
		});
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}

	/** lets the game render for that many seconds: the time over which a paused race must not change */
	public static void frames(float seconds) throws Exception {
		Thread.sleep((long) (seconds * 1000));
		// The round trip after the sleep makes sure at least one more frame has run.
		onGl(() -> true);
	}

	/** true once the condition holds on the render thread, checked every frame */
	public static boolean waitFor(BooleanSupplier condition, float seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			// Each check is one posted runnable, so the condition is read once per frame and never
			// off the render thread.
			if (onGl(condition::getAsBoolean)) {
				return true;
			}
		}
		return false;
	}

	/** waits until an actor drawn with that region is shown and no group around it moves, as in a popup that slides in */
	public static void waitInPlace(String region) throws Exception {
		boolean inPlace = waitFor(() -> {
			List<Actor> found = find(region);
			if (found.isEmpty()) {
				return false;
			}
			// Only the first match's ancestors are checked. An action on any of them counts as
			// still moving.
			for (Actor group = found.get(0).getParent(); group != null; group = group.getParent()) {
				if (group.hasActions()) {
					return false;
				}
			}
			return true;
		}, 30);
		if (!inPlace) {
			throw new AssertionError("not in place: " + region);
		}
	}

	/** waits until no actor drawn with that region is shown, as when a popup has closed */
	public static void waitGone(String region) throws Exception {
		if (!waitFor(() -> find(region).isEmpty(), 30)) {
			throw new AssertionError("still shown: " + region);
		}
	}

	/** the stage of the screen that took the input last frame */
	public static Stage stage() {
		InputProcessor input = Gdx.input.getInputProcessor();
		// This assumes the input processor is an InputMultiplexer with a Stage first; anything
		// else throws a ClassCastException.
		return (Stage) ((InputMultiplexer) input).getProcessors().first();
	}

	/** shown actors of the active screen drawn with that atlas region, in tree order */
	public static List<Actor> find(String region) {
		List<Actor> found = new ArrayList<>();
		collect(stage().getRoot(), region, null, found);
		return found;
	}

	/** the shown label with that text */
	public static Label label(String text) {
		List<Actor> found = new ArrayList<>();
		collect(stage().getRoot(), null, text, found);
		return found.isEmpty() ? null : (Label) found.get(0);
	}

	private static void collect(Actor actor, String region, String text, List<Actor> found) {
		// A hidden actor hides its whole subtree, so its children are not searched.
		if (!actor.isVisible()) {
			return;
		}
		if (region != null && region.equals(regionName(actor))) {
			found.add(actor);
		}
		if (text != null && actor instanceof Label && ((Label) actor).getText().toString().equals(text)) {
			found.add(actor);
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, region, text, found);
			}
		}
	}

	public static String regionName(Actor actor) {
		Drawable drawable = null;
		if (actor instanceof Image) {
			drawable = ((Image) actor).getDrawable();
		} else if (actor instanceof Button) {
			// A Button is matched by its up drawable only.
			drawable = ((Button) actor).getStyle().up;
		}
		if (drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion() instanceof TextureAtlas.AtlasRegion) {
			return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name;
		}
		// Drawables that are not atlas regions give null, so they never match a region name.
		return null;
	}

	/** a finger on the middle of the actor, through the screen's input */
	public static void click(Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// Screen coordinates run downward in y, and the input processor expects them that way.
		actor.getStage().stageToScreenCoordinates(point);
		InputProcessor input = Gdx.input.getInputProcessor();
		// The touch goes through the same input processor as a real one, so hit testing and
		// listeners run unchanged. Call it on the render thread.
		input.touchDown((int) point.x, (int) point.y, 0, 0);
		input.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	public static void click(String region) {
		List<Actor> found = find(region);
		if (found.isEmpty()) {
			throw new AssertionError("not shown: " + region);
		}
		click(found.get(0));
	}
}
