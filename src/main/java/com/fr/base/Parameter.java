package com.fr.base;

/**
 * A named parameter; its value is a default value or a Formula.
 */
public class Parameter {
	private final String name;
	private final Object value;

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
