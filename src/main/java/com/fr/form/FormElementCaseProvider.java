package com.fr.form;

import com.fr.stable.ColumnRowRange;
import com.fr.stable.script.CalculatorProvider;
import com.fr.web.core.FormSessionIDInfor;

/**
 * An element case of a form, whose cells a formula refers to as block.cell.
 */
public interface FormElementCaseProvider {

	void setName(String name);

	/**
	 * The value of one cell, or the values of a range row by row.
	 */
	Object resolveVariable(FormSessionIDInfor session, ColumnRowRange range, CalculatorProvider cal);

	/**
	 * The expand direction of a cell such as "B1".
	 */
	Object resolveExpandAttr(FormSessionIDInfor session, String cell);
}
