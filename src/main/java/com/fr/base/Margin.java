/*
 * Four page margins in FU, compared side by side with null-safe equality and hashed from the same
 * four fields, so equal margins hash alike.
 */
package com.fr.base;

import com.fr.general.ComparatorUtils;
import com.fr.stable.unit.FU;

import java.util.Objects;

public class Margin implements Cloneable {
	protected FU top, left, bottom, right;

	public Margin() {
		this(FU.getInstance(0), FU.getInstance(0), FU.getInstance(0), FU.getInstance(0));
	}

	public Margin(FU top, FU left, FU bottom, FU right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	/**
	 * Copies the four side references from the other margin; FU has no setter, so sharing them
	 * does not tie the two margins' values together.
	 */
	public void update(Margin margin) {
		this.top = margin.top;
		this.left = margin.left;
		this.bottom = margin.bottom;
		this.right = margin.right;
	}

	@Override
	public Margin clone() throws CloneNotSupportedException {
		return (Margin) super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Margin)) return false;
		Margin m = (Margin) o;
		return ComparatorUtils.equals(m.top, top) && ComparatorUtils.equals(m.left, left)
				&& ComparatorUtils.equals(m.bottom, bottom) && ComparatorUtils.equals(m.right, right);
	}

	@Override
	public int hashCode() {
		return Objects.hash(top, left, bottom, right);
	}
}
