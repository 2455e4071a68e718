/*
 * Platform callback that Game keeps in the static globalAcMessage field.
 */
package com.solbenia.switchcarsracing;

public interface AcMessage_If {
	void initAcceptMessage(boolean show);
}
