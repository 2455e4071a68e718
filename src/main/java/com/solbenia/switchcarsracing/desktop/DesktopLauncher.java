/*
 * Starts the game on the desktop in a fixed 1280x720 window, with one PlatformStandIn object as
 * all of its services.
 */
package com.solbenia.switchcarsracing.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.solbenia.switchcarsracing.Game;
import com.solbenia.switchcarsracing.PlatformStandIn;

public class DesktopLauncher {
	public static void main(String[] arg) {
		// The desktop entry point passes Env.DESKTOP and the window title.
		start(Game.Env.DESKTOP, "Cool Car Racing");
	}

	/** the game in a landscape window, on the stand-in services */
	public static void start(Game.Env environment, String title) {
		PlatformStandIn services = new PlatformStandIn();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(title);
		config.setWindowedMode(1280, 720);
		config.setResizable(false);
		// The same PlatformStandIn object fills all four service parameters of Game.
		new Lwjgl3Application(new Game(environment, services, services, services, services), config);
	}
}
