/*
 * Stand-in for the Android device: runs the real Game as the Android build does (Env.ANDROID, with
 * music, ads, consent and leaderboard) in a landscape LWJGL3 window, on the PlatformStandIn services.
 */
package com.solbenia.switchcarsracing.android;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.solbenia.switchcarsracing.Game;
import com.solbenia.switchcarsracing.PlatformStandIn;

public class AndroidLauncher {
	public static void main(String[] arg) {
		PlatformStandIn services = new PlatformStandIn();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Cool Car Racing (Android)");
		config.setWindowedMode(1280, 720);
		config.setResizable(false);
		new Lwjgl3Application(new Game(Game.Env.ANDROID, services, services, services, services), config);
		System.exit(0);
	}
}
