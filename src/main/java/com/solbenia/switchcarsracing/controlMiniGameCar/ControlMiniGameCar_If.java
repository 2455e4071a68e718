/*
 * Declares the commands the control layer sends to the running car level: steering, restart,
 * traffic start, bonus use and pause.
 */
package com.solbenia.switchcarsracing.controlMiniGameCar;

public interface ControlMiniGameCar_If {
	void carUp();
	void carDown();
	void restart(boolean resetDistance);
	void startTraffic();
	boolean carBonusHp();
	boolean carBonusNitro();
	void pause(boolean active);
}
