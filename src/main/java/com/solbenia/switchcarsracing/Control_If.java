/*
 * Platform callback that Game keeps in globalControl; it supplies the version text.
 */
package com.solbenia.switchcarsracing;

public interface Control_If {
	String getAppVersion();
}
