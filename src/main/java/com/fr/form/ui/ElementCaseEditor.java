/*
 * Widget wrapping one element case: its own tag supplies the widget name, and each child tag is
 * passed on to the element case, which keeps only C tags as cells.
 */
package com.fr.form.ui;

import com.fr.form.FormElementCase;
import com.fr.form.FormElementCaseProvider;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

/**
 * The widget that shows an element case: &lt;ElementCaseEditor name=""&gt; with its cells.
 */
public class ElementCaseEditor implements WidgetProvider, XMLReadable {
	public static final String XML_TAG = "ElementCaseEditor";
	private String widgetName;
	private final FormElementCase elementCase = new FormElementCase();

	public String getWidgetName() {
		return widgetName;
	}

	/**
	 * Always the same instance, filled while reading.
	 */
	public FormElementCaseProvider getElementCase() {
		return elementCase;
	}

	public void readXML(XMLableReader reader) {
		if (XML_TAG.equals(reader.getTagName())) {
			widgetName = reader.getAttrAsString("name", null);
		} else {
			elementCase.readXML(reader);
		}
	}
}
