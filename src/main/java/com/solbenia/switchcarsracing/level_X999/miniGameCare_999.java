/*
 * Runs one car mini-game level. activateLevel builds a CarGame_Struct from shared sprite settings
 * plus the car chosen by id, creates the CarGame and hands itself to ControlMiniGameCar; after
 * that, updateLevel renders the game and updates the control each frame. Player input arrives
 * through the ControlMiniGameCar_If methods. Game events such as collisions, pickups and distance
 * come back through the CarGame_If callbacks, because the level registers itself as carCb. Health
 * is kept as numHp and carPlayerId, which always sum to maxHp, and a nitro flag shared by both
 * nitro paths makes collisions harmless until a timer clears it.
 */
package com.solbenia.switchcarsracing.level_X999;

import com.solbenia.switchcarsracing.controlMiniGameCar.ControlMiniGameCar;
import com.solbenia.switchcarsracing.controlMiniGameCar.ControlMiniGameCar_If;
import com.solbenia.switchcarsracing.controlMiniGameCar.ControlMiniGameGlobals;

import zalroNix.carMiniGame.CarGame;
import zalroNix.carMiniGame.CarGame_If;
import zalroNix.carMiniGame.CarGame_Struct;
import zalroNix.helper.Level_If;

public class miniGameCare_999 implements Level_If, ControlMiniGameCar_If, CarGame_If {
	private final ControlMiniGameCar localControlGame;
	/**
	 * Index 0 to 3 of the chosen car, set from args[0]; it scales nitro duration, coin value and
	 * score.
	 */
	private int carSelectedId = 0;
	/**
	 * Number of hits taken since full health; it is passed to changPlayerCare to pick the player
	 * sprite.
	 */
	private int carPlayerId = 0;
	private int maxHp;
	private int numHp;
	private CarGame carGame;
	/**
	 * True while a boost runs; collisions are ignored and pickup sounds are muted meanwhile.
	 */
	private Boolean nitroEnable = false;

	/**
	 * Fills the settings shared by all four cars: the nitro and collision sprite sheets with their
	 * grid sizes and frame rates, the texture atlas, and the region names for pickups and the 108
	 * enemy cars.
	 */
	private void setCarGameConfig(CarGame_Struct carGameConfig){
		if (carGameConfig == null) {
			return;
		}
		// nitro
		carGameConfig.nitroSpriteFilePath = "tiled/level_X999/Nitro.png"; // file for nitro
		carGameConfig.nitroSpriteNumX = 2;                                // num sprite x
		carGameConfig.nitroSpriteNumY = 5;                                // num sprite y
		carGameConfig.nitroSpriteFps = 11;                                // fps nitro

		// collision
		carGameConfig.collisionSpriteFilePath = "tiled/level_X999/Fx.png";// file for collisionSprite
		carGameConfig.collisionSpriteNumX = 7;                            // num sprite x
		carGameConfig.collisionSpriteNumY = 2;                            // num sprite y
		carGameConfig.collisionSpriteFps = 11;                            // fps collision
		carGameConfig.textureAtlasFilePath = "tiled/level_X999/images.pack"; // file for images
		carGameConfig.textureAtlasCoin = "coin";
		carGameConfig.textureAtlasNitro = "nitro";
		carGameConfig.textureAtlasHp = "hp";
		carGameConfig.textureAtlasEnemyCars = new String[]{"car001", "car002", "car003", "car004", "car005", "car006", "car007", "car008", "car009",
				"car010", "car011", "car012", "car013", "car014", "car015", "car016", "car017", "car018", "car019", "car020", "car021", "car022", "car023",
				"car024", "car025", "car026", "car027", "car028", "car029", "car030", "car031", "car032", "car033", "car034", "car035", "car036", "car037",
				"car038", "car039", "car040", "car041", "car042", "car043", "car044", "car045", "car046", "car047", "car048", "car049", "car050", "car051",
				"car052", "car053", "car054", "car055", "car056", "car057", "car058", "car059", "car060", "car061", "car062", "car063", "car064", "car065",
				"car066", "car067", "car068", "car069", "car070", "car071", "car072", "car073", "car074", "car075", "car076", "car077", "car078", "car079",
				"car080", "car081", "car082", "car083", "car084", "car085", "car086", "car087", "car088", "car089", "car090", "car091", "car092", "car093",
				"car094", "car095", "car096", "car097", "car098", "car099", "car100", "car101", "car102", "car103", "car104", "car105", "car106", "car107",
				"car108"};
	}

	/**
	 * Each setPlayerCar variant supplies one sprite per health point plus its street texture; for
	 * example, car 4 gets five sprites and maxHp 5.
	 */
	private void setPlayerCar_4(CarGame_Struct carGameConfig){
		if (carGameConfig == null) {
			return;
		}
		carGameConfig.textureAtlasPlayerCars = new String[]{
				"playerCar0401", "playerCar0402", "playerCar0403", "playerCar0404", "playerCar0405"};
		carGameConfig.textureAtlasStreet = "street04";
		maxHp = 5;
	}
	private void setPlayerCar_3(CarGame_Struct carGameConfig){
		if (carGameConfig == null) {
			return;
		}
		carGameConfig.textureAtlasPlayerCars = new String[]{
				"playerCar0301", "playerCar0302", "playerCar0303", "playerCar0304"};
		carGameConfig.textureAtlasStreet = "street03";
		maxHp = 4;
	}
	private void setPlayerCar_2(CarGame_Struct carGameConfig){
		if (carGameConfig == null) {
			return;
		}
		carGameConfig.textureAtlasPlayerCars = new String[]{
				"playerCar0201", "playerCar0202", "playerCar0203"};
		carGameConfig.textureAtlasStreet = "street02";
		maxHp = 3;
	}
	private void setPlayerCar_1(CarGame_Struct carGameConfig){
		if (carGameConfig == null) {
			return;
		}
		carGameConfig.textureAtlasPlayerCars = new String[]{
				"playerCar0101", "playerCar0102"};
		carGameConfig.textureAtlasStreet = "street01";
		maxHp = 2;
	}

	public miniGameCare_999(ControlMiniGameCar controlGame) {
		localControlGame = controlGame;
	}

	@Override
	public void activateLevel(Object... args) {
		carPlayerId = 0;
		// Only args[0] (the car id) and args[3] (the debug flag) are read. An id outside 0 to 3
		// matches no case, which leaves the player sprites unset and maxHp at its previous value,
		// 0 on first use.
		carSelectedId = (int) args[0];
		boolean debugEnable = (boolean) args[3];
		CarGame_Struct carGameConfig = new CarGame_Struct();
		carGameConfig.carCb = this;
		setCarGameConfig(carGameConfig);
		switch (carSelectedId){
			case 0: setPlayerCar_1(carGameConfig); break;
			case 1: setPlayerCar_2(carGameConfig); break;
			case 2: setPlayerCar_3(carGameConfig); break;
			case 3: setPlayerCar_4(carGameConfig); break;
		}

		localControlGame.ControlMiniGameCarShowFpsAndHeap(debugEnable);

		// The config must be complete here, so both setters run before CarGame is built; the
		// switch likewise sets maxHp before numHp copies it.
		carGame = new CarGame(carGameConfig);
		numHp = maxHp;
    localControlGame.setMaxHp(numHp);
    localControlGame.controlMiniGameInit(this);
	}

	@Override
	public void updateLevel() {
		// The game renders before the control updates, on every frame.
		carGame.render();
		localControlGame.ControlMiniGameCarUpdate();
	}

	@Override
	public void stopLevel() {
		// clearLevel goes through this method as well, so both paths dispose the CarGame.
		carGame.dispose();
	}

	@Override
	public void clearLevel() {
		stopLevel();
	}

	@Override
	public void carUp() {
		// The tire sound plays only when CarGame reports that the move happened.
		if (carGame.carMoveUp()) {
			ControlMiniGameGlobals.sound.playSound("tire", ControlMiniGameGlobals.soundEffectsValue);
		}
	}

	@Override
	public void carDown() {
		if (carGame.carMoveDown()) {
			ControlMiniGameGlobals.sound.playSound("tire", ControlMiniGameGlobals.soundEffectsValue);
		}
	}

	@Override
	public void restart(boolean resetDistance) {
		// Restores full health and the undamaged sprite index, and tells the control, before the
		// game itself restarts.
		carPlayerId = 0;
		numHp = maxHp;
		localControlGame.updateHp(numHp);
		carGame.restart(resetDistance);
	}

	@Override
	public void startTraffic() {
		carGame.startTraffic();
	}

	@Override
	public void carCollision() {
		// While nitro is active, a collision costs nothing.
		if (!nitroEnable) {
			// Example with car 2 (maxHp 3): the first hit leaves numHp 2 and carPlayerId 1, and
			// the third leaves numHp 0, which ends the game.
			numHp--;
			carPlayerId++;
			localControlGame.updateHp(numHp);
			ControlMiniGameGlobals.sound.playSound("crash", ControlMiniGameGlobals.soundEffectsValue);
			carGame.changPlayerCare(carPlayerId);
			if (numHp <= 0) {
				carGame.gameOver();
        localControlGame.showGameOver();
			}
		}
	}

	@Override
	public void carBonus(String bonus) {
		// A health pickup counts only after damage and below maxHp; otherwise no branch matches
		// and it has no effect.
		if (bonus.equals("hp") && carPlayerId > 0 && numHp < maxHp) {
			numHp++;
			carPlayerId--;
			localControlGame.updateHp(numHp);
			carGame.changPlayerCare(carPlayerId);
			if (!nitroEnable) {
				ControlMiniGameGlobals.sound.playSound("hp", ControlMiniGameGlobals.soundEffectsValue);
			}
		} else if (bonus.equals("coin")) {
			// Coin value rises by 30 per car id: car 0 earns 100 and car 3 earns 190.
			localControlGame.updateMoney(100 + carSelectedId * 30);
			if (!nitroEnable) {
				ControlMiniGameGlobals.sound.playSound("coin", ControlMiniGameGlobals.soundEffectsValue);
			}
		} else if (bonus.equals("nitro") && !nitroEnable) {
			nitroEnable = true;
			carGame.setSpeed(true);
			if (carSelectedId == 0) {
				ControlMiniGameGlobals.sound.playSound("carNitroOne", ControlMiniGameGlobals.soundEffectsValue);
			} else if (carSelectedId == 1) {
				ControlMiniGameGlobals.sound.playSound("carNitroTwo", ControlMiniGameGlobals.soundEffectsValue);
			} else if (carSelectedId == 2) {
				ControlMiniGameGlobals.sound.playSound("carNitroThree", ControlMiniGameGlobals.soundEffectsValue);
			} else if (carSelectedId == 3) {
				// carNitroFour is held as music, so it is stopped and replayed instead of being
				// played as a sound.
				ControlMiniGameGlobals.sound.stopMusic("carNitroFour");
				ControlMiniGameGlobals.sound.playMusic("carNitroFour");
			}
			// The timer delay is 2 * (carSelectedId + 1), which gives 2 for car 0 and 8 for car 3;
			// the runnable then clears the flag and restores normal speed.
			localControlGame.control.setSimpleTimer(2 * (carSelectedId + 1), new Runnable() {
				@Override
				public void run() {
					nitroEnable = false;
					carGame.setSpeed(false);
				}
			});
		}
	}

	@Override
	public void howFarDrove(long distance) {
		// Distance is multiplied by carSelectedId * 10 + 1, so car 0 counts 1x and car 2 counts
		// 21x, turning a distance of 100 into 2100.
		localControlGame.updateScore(distance * (carSelectedId * 10 + 1));
	}

	@Override
	public boolean carBonusHp() {
		// Has the same health effect as an hp pickup, but the sound plays even during nitro, and
		// the result tells the caller whether the bonus was used.
		if (carPlayerId > 0 && numHp < maxHp) {
			numHp++;
			carPlayerId--;
			localControlGame.updateHp(numHp);
			carGame.changPlayerCare(carPlayerId);
			ControlMiniGameGlobals.sound.playSound("hp", ControlMiniGameGlobals.soundEffectsValue);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean carBonusNitro() {
		// Mirrors the nitro pickup in carBonus, and returns false without changes if a boost is
		// already running.
		if (!nitroEnable) {
			nitroEnable = true;
			carGame.setSpeed(true);
			if (carSelectedId == 0) {
				ControlMiniGameGlobals.sound.playSound("carNitroOne", ControlMiniGameGlobals.soundEffectsValue);
			} else if (carSelectedId == 1) {
				ControlMiniGameGlobals.sound.playSound("carNitroTwo", ControlMiniGameGlobals.soundEffectsValue);
			} else if (carSelectedId == 2) {
				ControlMiniGameGlobals.sound.playSound("carNitroThree", ControlMiniGameGlobals.soundEffectsValue);
			} else if (carSelectedId == 3) {
				ControlMiniGameGlobals.sound.stopMusic("carNitroFour");
				ControlMiniGameGlobals.sound.playMusic("carNitroFour");
			}
			localControlGame.control.setSimpleTimer(2 * (carSelectedId + 1), new Runnable() {
				@Override
				public void run() {
					nitroEnable = false;
					carGame.setSpeed(false);
				}
			});
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void pause(boolean active) {
		carGame.pauseGame(active);
	}
}
