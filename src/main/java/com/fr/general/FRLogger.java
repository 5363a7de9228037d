/*
 * One shared wrapper over the java.util.logging logger "com.fr"; errors log at SEVERE and debug at
 * FINE, which is below the default console level.
 */
package com.fr.general;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FRLogger {
	private static final FRLogger INSTANCE = new FRLogger();
	private final Logger logger = Logger.getLogger("com.fr");

	public static FRLogger getLogger() {
		return INSTANCE;
	}

	public void error(String msg) {
		logger.severe(msg);
	}

	public void error(String msg, Throwable e) {
		logger.log(Level.SEVERE, msg, e);
	}

	public void debug(String msg) {
		logger.fine(msg);
	}
}
