package com.fr.license.exception;

import com.fr.license.function.VT4FR;

/**
 * The registered edition does not hold the function.
 */
public class RegistEditionException extends RuntimeException {

	public RegistEditionException(VT4FR function) {
		super("Function not registered: " + function);
	}
}
