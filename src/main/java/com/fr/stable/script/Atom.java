package com.fr.stable.script;

import com.fr.stable.ColumnRowRange;

/**
 * The cell part of a block reference: "B1", "A1:B2", or "B1Dir" for the expand direction of B1.
 */
public class Atom {
	private final String text;

	public Atom(String text) {
		this.text = text;
	}

	public ColumnRowRange toColumnRowRange() {
		return ColumnRowRange.valueOf(text);
	}

	public String toString() {
		return text;
	}
}
