/*
 * Loads the car mini-game's saved progress and settings from the libGDX preferences store
 * "CarMiniGame" into public static fields, and builds the shared GameSound with its music and
 * effects. init must run before Store or Clear, because they write through the preferences handle
 * that init opens. Each Store overload writes one key and flushes at once, but the static fields
 * are read from storage only in init.
 */
package com.solbenia.switchcarsracing.controlMiniGameCar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.solbenia.switchcarsracing.Game;

import zalroNix.media.GameSound;

public class ControlMiniGameGlobals {
  /**
   * Null until init runs; shared by Clear and every Store overload.
   */
  private static Preferences storedMiniGame;

	public static long highScoreStore;
	public static long moneyStore;
	public static boolean boughtCar2Store;
	public static boolean boughtCar3Store;
	public static boolean boughtCar4Store;
	public static boolean buyAllowedCar3Store;
	public static boolean buyAllowedCar4Store;
	public static float musicValue;
	public static float soundEffectsValue;
	public static boolean showFpsAndHeap;
	public static int bonusHp;
	public static int bonusNitro;
	public static boolean controlHorizontal;
	public static boolean gtcAndPpAccepted;
  public static GameSound sound;

	public static void init(){
		storedMiniGame = Gdx.app.getPreferences("CarMiniGame");
	    highScoreStore =	storedMiniGame.getLong("highScore",0);
	    moneyStore =			storedMiniGame.getLong("money",0);
	    boughtCar2Store =	storedMiniGame.getBoolean("boughtCar2",false);
	    boughtCar3Store =	storedMiniGame.getBoolean("boughtCar3",false);
	    boughtCar4Store =	storedMiniGame.getBoolean("boughtCar4",false);
	    buyAllowedCar3Store =	storedMiniGame.getBoolean("buyAllowedCar3",false);
	    buyAllowedCar4Store =	storedMiniGame.getBoolean("buyAllowedCar4",false);
	    // Both volumes default to 10 when nothing is saved.
	    musicValue =			storedMiniGame.getFloat("musicValue",10);
	    soundEffectsValue =	storedMiniGame.getFloat("soundEffectsValue",10);
	    showFpsAndHeap =	  storedMiniGame.getBoolean("showFpsAndHeap",false);
	    bonusHp =		        storedMiniGame.getInteger("bonusHp",0);
	    bonusNitro =		    storedMiniGame.getInteger("bonusNitro",0);
	    controlHorizontal =	storedMiniGame.getBoolean("controlHorizontal",false);
	    gtcAndPpAccepted =	storedMiniGame.getBoolean("gtcAndPpAccepted",false);

	    sound = new GameSound();
	    // Background music is loaded, looped and started only on Android; elsewhere no
	    // "backgroundMusic" entry is added to sound.
	    if (Game.globalEnvironment == Game.Env.ANDROID) {
				sound.addMusic("backgroundMusic", "sound/backgroundRace.mp3");
				sound.repeatMusic("backgroundMusic");
				sound.volumeMusic("backgroundMusic", musicValue);
				sound.playMusic("backgroundMusic");
			}
			sound.addSound("carNitroOne", "sound/carNitroOne.mp3");
			sound.addSound("carNitroTwo", "sound/carNitroTwo.mp3");
			sound.addSound("carNitroThree", "sound/carNitroThree.mp3");
			// The fourth nitro effect is registered as music rather than as a sound, so its volume
			// is set here once from soundEffectsValue.
			sound.addMusic("carNitroFour", "sound/carNitroFour.mp3");
			sound.volumeMusic("carNitroFour", soundEffectsValue);

	    sound.addSound("tire", "sound/tire.mp3");
	    sound.addSound("crash", "sound/crash.mp3");
	    sound.addSound("coin", "sound/coin.mp3");
	    sound.addSound("hp", "sound/hp.mp3");
	    sound.addSound("buttonerror", "sound/buttonerror.mp3");
	    sound.addSound("buttonklick", "sound/buttonklick.mp3");
	    sound.addSound("unlocked", "sound/unlocked.mp3");

	}

	/**
	 * Removes every saved key and flushes, but the static fields keep their loaded values until
	 * init reads the store again.
	 */
	public static void Clear(){
	  storedMiniGame.clear();
	  storedMiniGame.flush();
	}
	/**
	 * The key must match a name read in init, such as "bonusHp", for the value to be picked up on
	 * the next load.
	 */
	public static void Store(String name, int newValue){
    storedMiniGame.putInteger(name, newValue);
    storedMiniGame.flush();
  }
	public static void Store(String name, long newValue){
    storedMiniGame.putLong(name, newValue);
    storedMiniGame.flush();
  }
	public static void Store(String name, float newValue){
    storedMiniGame.putFloat(name, newValue);
    storedMiniGame.flush();
  }
	public static void Store(String name, boolean newValue){
    storedMiniGame.putBoolean(name, newValue);
    storedMiniGame.flush();
  }
}
