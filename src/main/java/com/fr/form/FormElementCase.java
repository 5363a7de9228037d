/*
 * Holds an element case's cells, read from C tags, and answers formula lookups into them. A
 * session's first lookup computes all cells, evaluating formulas with the session's execute
 * parameters, and stores the result under this case's name for later lookups.
 */
package com.fr.form;

import com.fr.base.BaseFormula;
import com.fr.base.ParameterMapNameSpace;
import com.fr.form.main.FormIO;
import com.fr.general.FRLogger;
import com.fr.stable.ColumnRowRange;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import com.fr.web.core.FormSessionIDInfor;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of an element case: &lt;C c="1" r="0" value="=$a*2" expand="ROW"/&gt;, c and r from 0.
 */
public class FormElementCase implements FormElementCaseProvider, XMLReadable {
	private String name;
	private final List<Cell> cells = new ArrayList<Cell>();

	public void setName(String name) {
		this.name = name;
	}

	public Object resolveVariable(FormSessionIDInfor session, ColumnRowRange range, CalculatorProvider cal) {
		FormElementCaseResult result = (FormElementCaseResult) session.getElementCaseResult(name);
		if (result == null) {
			result = calculate(session, cal);
			session.putElementCaseResult(name, result);
		}
		List<Object> values = new ArrayList<Object>();
		for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
			for (int column = range.getStartColumn(); column <= range.getEndColumn(); column++) {
				values.add(result.getValue(column, row));
			}
		}
		// Example: "A1:B2" yields A1, B1, A2, B2 in that order as an Object array; a cell beyond
		// the computed grid contributes null.
		return values.size() == 1 ? values.get(0) : values.toArray();
	}

	public Object resolveExpandAttr(FormSessionIDInfor session, String cell) {
		ColumnRowRange range = ColumnRowRange.valueOf(cell);
		for (Cell c : cells) {
			// Only the range's start cell is matched, so "B1:C3" looks up column 1, row 0; the
			// first match wins, and the result is null if there is none.
			if (c.column == range.getStartColumn() && c.row == range.getStartRow()) {
				return c.expand;
			}
		}
		return null;
	}

	private FormElementCaseResult calculate(FormSessionIDInfor session, CalculatorProvider cal) {
		// The grid is sized by the largest column and row index plus one; with no cells it is zero
		// by zero.
		int columnCount = 0, rowCount = 0;
		for (Cell cell : cells) {
			columnCount = Math.max(columnCount, cell.column + 1);
			rowCount = Math.max(rowCount, cell.row + 1);
		}
		Object[][] values = new Object[rowCount][columnCount];
		ParameterMapNameSpace parameters = ParameterMapNameSpace.create(session.getParameterMap4Execute());
		// Pushed so that each $name in a formula resolves to the request parameter of that name;
		// it is removed again after the loop.
		cal.pushNameSpace(parameters);
		for (Cell cell : cells) {
			Object value = cell.value;
			if (value instanceof BaseFormula) {
				try {
					value = cal.eval((BaseFormula) value);
				} catch (UtilEvalError e) {
					FRLogger.getLogger().error(e.getMessage(), e);
					value = null;
				}
			}
			// A later cell at the same position overwrites an earlier one; a formula that fails is
			// logged and stored as null.
			values[cell.row][cell.column] = value;
		}
		cal.removeNameSpace(parameters);
		return new FormElementCaseResult(values);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "C".equals(reader.getTagName())) {
			cells.add(new Cell(reader.getAttrAsInt("c", 0), reader.getAttrAsInt("r", 0),
					FormIO.readValue(reader), reader.getAttrAsString("expand", null)));
		}
	}

	private static class Cell {
		final int column, row;
		final Object value;
		final String expand;

		Cell(int column, int row, Object value, String expand) {
			this.column = column;
			this.row = row;
			this.value = value;
			this.expand = expand;
		}
	}
}
