/*
 * A computed result that can report its column and row counts.
 */
package com.fr.page;

public interface ResultReportProvider {

	int getColumnCount();

	int getRowCount();
}
