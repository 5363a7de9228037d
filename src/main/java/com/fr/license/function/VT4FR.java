package com.fr.license.function;

// the functions an edition may hold
public enum VT4FR {
	Form
}
