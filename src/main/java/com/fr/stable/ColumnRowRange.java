/*
 * Parses cell references into zero-based start and end indexes; a lone cell is its own start and
 * end, and the ends are kept as written, not sorted.
 */
package com.fr.stable;

/**
 * Cells from a start to an end cell, columns and rows counted from 0: "A1:B2", or "B1" alone.
 */
public class ColumnRowRange {
	private final int startColumn, startRow, endColumn, endRow;

	private ColumnRowRange(int startColumn, int startRow, int endColumn, int endRow) {
		this.startColumn = startColumn;
		this.startRow = startRow;
		this.endColumn = endColumn;
		this.endRow = endRow;
	}

	public static ColumnRowRange valueOf(String text) {
		String[] ends = text.split(":");
		int[] start = parse(ends[0]);
		// With no colon, both ends parse the same text; "A1:B2:C3" would take A1 and C3.
		int[] end = parse(ends[ends.length - 1]);
		return new ColumnRowRange(start[0], start[1], end[0], end[1]);
	}

	// "AB12" gives {27, 11}
	private static int[] parse(String cell) {
		int column = 0, i = 0;
		for (; i < cell.length() && Character.isLetter(cell.charAt(i)); i++) {
			// Letters count in base 26 from A=1: "AB" is 1*26+2 = 28, and one is taken off
			// afterwards.
			column = column * 26 + Character.toUpperCase(cell.charAt(i)) - 'A' + 1;
		}
		return new int[]{column - 1, Integer.parseInt(cell.substring(i)) - 1};
	}

	public int getStartColumn() {
		return startColumn;
	}

	public int getStartRow() {
		return startRow;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public int getEndRow() {
		return endRow;
	}
}
