package com.fr.general;

/**
 * The session that the current thread logs for.
 */
public class FRLogManager {
	private static final ThreadLocal<String> SESSION = new ThreadLocal<String>();

	public static void declareSession(String sessionID) {
		SESSION.set(sessionID);
	}

	public static String getSession() {
		return SESSION.get();
	}

	public static void releaseSession() {
		SESSION.remove();
	}
}
