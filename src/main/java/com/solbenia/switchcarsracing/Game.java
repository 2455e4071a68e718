/*
 * Keeps the platform callbacks in static fields that any game code can reach, and switches between
 * two screens through the shared Level_If calls. The constructor must run before create, which
 * builds the menu and race controls once and makes the menu active. render forwards every frame to
 * whichever screen is active. Each switch stops the current screen before activating the next, so
 * only one screen is updated at a time.
 */
package com.solbenia.switchcarsracing;

import com.badlogic.gdx.ApplicationAdapter;
import com.solbenia.switchcarsracing.controlMiniGameCar.ControlMiniGameCar;
import com.solbenia.switchcarsracing.controlMiniGameCar.ControlMiniGameMainMenuCar;
import com.solbenia.switchcarsracing.level_X999.miniGameCare_999;

import zalroNix.helper.Level_If;

public class Game extends ApplicationAdapter {
	public enum Env {
		ANDROID,
		DESKTOP
	}

	/**
	 * These fields are static, so a second Game replaces the callbacks for every reader.
	 */
	public static Env globalEnvironment;
	public static AdMob_If globalAdMob;
	public static PlayService_If globalPlayService;
	public static AcMessage_If globalAcMessage;
	public static Control_If globalControl;
	public static ControlMiniGameCar localControlMiniGameCar;
	public static ControlMiniGameMainMenuCar localControlMiniGameMainMenuCar;

	private miniGameCare_999 localLevelMiniGameCar;
	private Level_If localActiveLevel;

	public Game(Env environment, AdMob_If adMob, PlayService_If playService, AcMessage_If acMessage, Control_If control) {
		globalEnvironment = environment;
		globalAdMob = adMob;
		globalPlayService = playService;
		globalAcMessage = acMessage;
		globalControl = control;
	}

	@Override
	public void create() {
		// the main menu loads the globals and the language bundle that the race screen reads too
		localControlMiniGameMainMenuCar = new ControlMiniGameMainMenuCar(this);
		localControlMiniGameCar = new ControlMiniGameCar(this);
		localLevelMiniGameCar = new miniGameCare_999(localControlMiniGameCar);
		localActiveLevel = localControlMiniGameMainMenuCar;
		localActiveLevel.activateLevel();
	}

	@Override
	public void render() {
		localActiveLevel.updateLevel();
	}

	public void startLevelMiniGameCarMainMenu() {
		localActiveLevel.stopLevel();
		localActiveLevel = localControlMiniGameMainMenuCar;
		localActiveLevel.activateLevel();
	}

	public void startLevelMiniGameCar(int carId, float music, float sound, boolean debug) {
		localActiveLevel.stopLevel();
		localActiveLevel = localLevelMiniGameCar;
		// Only the race takes the car id, volumes and debug flag; the menu is activated without
		// arguments.
		localActiveLevel.activateLevel(carId, music, sound, debug);
	}
}
