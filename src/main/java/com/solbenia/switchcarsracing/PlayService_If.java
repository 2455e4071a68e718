/*
 * Declares the two score calls: submit a best score, show scores.
 */
package com.solbenia.switchcarsracing;

public interface PlayService_If {
	void submitScore(long highScore);
	void showScore();
}
