/*
 * Stand-in for the platform services of the Android build: AdMob (rewarded ads), the consent form
 * ("manage your data"), Google Play Games (leaderboard) and the app control. None of them exists
 * on this machine; this plain stand-in lets the game's own code run through them.
 */
package com.solbenia.switchcarsracing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.solbenia.switchcarsracing.controlMiniGameCar.ControlMiniGameGlobals;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PlatformStandIn implements AdMob_If, PlayService_If, AcMessage_If, Control_If {

	/** an ad is always ready */
	@Override
	public int isAdReady() {
		return 0;
	}

	/** the loading circle shows while the "ad" plays, then the reward is handed out on the render thread */
	@Override
	public void showAd() {
		Game.localControlMiniGameCar.showLoadingCircle(true);
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				Game.localControlMiniGameCar.showLoadingCircle(false);
				Game.localControlMiniGameCar.showAdSuccess();
			}
		}, 1f);
	}

	/** the consent form is answered with "accept" */
	@Override
	public void initAcceptMessage(boolean show) {
		ControlMiniGameGlobals.gtcAndPpAccepted = true;
		ControlMiniGameGlobals.Store("gtcAndPpAccepted", true);
	}

	/** nobody is signed in to the game center */
	@Override
	public void showScore() {
		Game.localControlMiniGameMainMenuCar.showGameCenterNotActive();
	}

	@Override
	public void submitScore(long highScore) {
		Gdx.app.log("PlayService", "submitScore " + highScore);
	}

	@Override
	public String getAppVersion() {
		Properties build = new Properties();
		try (InputStream in = PlatformStandIn.class.getResourceAsStream("/version.properties")) {
			build.load(in);
		} catch (IOException e) {
			Gdx.app.error("Control", "no version.properties", e);
		}
		return "Version " + build.getProperty("version");
	}
}
