/*
 * Holds the server's global parameters in one eagerly built shared instance; the array is kept and
 * returned as given, and is null until set.
 */
package com.fr.base;

/**
 * The server's configuration: its global parameters.
 */
public class ConfigManager {
	private static final ConfigManager INSTANCE = new ConfigManager();
	private Parameter[] globalParameters;

	public static ConfigManager getProviderInstance() {
		return INSTANCE;
	}

	public Parameter[] getGlobal_Parameters() {
		return globalParameters;
	}

	public void setGlobal_Parameters(Parameter[] parameters) {
		this.globalParameters = parameters;
	}
}
