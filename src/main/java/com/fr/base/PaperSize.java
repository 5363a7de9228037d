/*
 * A paper size as width and height in FU, A4 by default, with equality and hash taken from those
 * two values.
 */
package com.fr.base;

import com.fr.general.ComparatorUtils;
import com.fr.stable.unit.FU;

import java.util.Objects;

/**
 * A paper's width and height in FU; a new one is A4.
 */
public class PaperSize implements Cloneable {
	// 210 x 297 mm, 100 FU a mm
	public static final PaperSize PAPERSIZE_A4 = new PaperSize();
	private FU width = FU.getInstance(21000);
	private FU height = FU.getInstance(29700);

	public FU getWidth() {
		return width;
	}

	public void setWidth(FU width) {
		this.width = width;
	}

	public FU getHeight() {
		return height;
	}

	public void setHeight(FU height) {
		this.height = height;
	}

	/**
	 * Shallow copy whose width and height objects are shared; this does not tie the copies
	 * together, since FU has no setter and setWidth or setHeight replaces the reference.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PaperSize && ComparatorUtils.equals(((PaperSize) o).width, width)
				&& ComparatorUtils.equals(((PaperSize) o).height, height);
	}

	@Override
	public int hashCode() {
		return Objects.hash(width, height);
	}
}
