/*
 * Static holder for the server folder, which is null until setCurrentEnv is called, and a shortcut
 * to the shared FRLogger instance.
 */
package com.fr.base;

import com.fr.general.FRLogger;

import java.io.File;

public class FRContext {
	// the server folder that holds reportlets/
	private static File currentEnv;

	public static File getCurrentEnv() {
		return currentEnv;
	}

	public static void setCurrentEnv(File env) {
		currentEnv = env;
	}

	public static FRLogger getLogger() {
		return FRLogger.getLogger();
	}
}
