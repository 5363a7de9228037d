package com.fr.stable.unit;

/**
 * A length in FU, the fine unit of print sizes.
 */
public class FU {
	private final long value;

	private FU(long value) {
		this.value = value;
	}

	public static FU getInstance(long value) {
		return new FU(value);
	}

	public long toFU() {
		return value;
	}

	public boolean equals(Object o) {
		return o instanceof FU && ((FU) o).value == value;
	}

	public int hashCode() {
		return Long.hashCode(value);
	}
}
