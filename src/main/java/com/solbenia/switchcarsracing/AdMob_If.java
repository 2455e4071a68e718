package com.solbenia.switchcarsracing;

public interface AdMob_If {
	/** 0: an ad is ready, 1: the player has to accept the data terms first, else no ad */
	int isAdReady();
	void showAd();
}
