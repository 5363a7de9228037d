package com.fr.parser;

import com.fr.stable.script.Atom;

/**
 * A reference to cells of a form block, such as report0.B1.
 */
public class BlockIntervalLiteral {
	private final String blockName;
	private final Atom blockAtom;

	public BlockIntervalLiteral(String blockName, Atom blockAtom) {
		this.blockName = blockName;
		this.blockAtom = blockAtom;
	}

	public String getBlockName() {
		return blockName;
	}

	public Atom getBlockAtom() {
		return blockAtom;
	}
}
