/*
 * Stand-in for the Android device: runs the real Game as the Android build does (Env.ANDROID, with
 * music, ads, consent and leaderboard) in a landscape LWJGL3 window, on the PlatformStandIn services.
 */
package com.solbenia.switchcarsracing.android;

import com.solbenia.switchcarsracing.Game;
import com.solbenia.switchcarsracing.desktop.DesktopLauncher;

public class AndroidLauncher {
	public static void main(String[] arg) {
		DesktopLauncher.start(Game.Env.ANDROID, "Cool Car Racing (Android)");
	}
}
