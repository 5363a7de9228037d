package com.fr.stable;

/**
 * Formulas that depend on each other in a cycle.
 */
public class DeathCycleException extends UtilEvalError {

	public DeathCycleException(String message) {
		super(message);
	}
}
