/*
 * A computed grid of cell values stored row-major; the size comes from the array, and reads past
 * the last row or column give null.
 */
package com.fr.form;

import com.fr.page.ResultReportProvider;

public class FormElementCaseResult implements FormElementCaseResultProvider, ResultReportProvider {
	// [row][column]
	private final Object[][] values;

	public FormElementCaseResult(Object[][] values) {
		this.values = values;
	}

	public int getColumnCount() {
		return values.length == 0 ? 0 : values[0].length;
	}

	public int getRowCount() {
		return values.length;
	}

	public Object getValue(int column, int row) {
		return row < getRowCount() && column < getColumnCount() ? values[row][column] : null;
	}
}
