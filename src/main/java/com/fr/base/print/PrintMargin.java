/*
 * A Margin that reads and writes its four sides as the attributes top, left, bottom and right on
 * the element currently open, leaving the opening and closing tags to the caller.
 */
package com.fr.base.print;

import com.fr.base.Margin;
import com.fr.stable.unit.FU;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * A print margin, kept as attributes of the tag that is open.
 */
public class PrintMargin extends Margin implements XMLable {

	/**
	 * Each missing attribute reads as 0, so an element without attributes yields a zero margin.
	 */
	public void readXML(XMLableReader reader) {
		top = FU.getInstance(reader.getAttrAsLong("top", 0L));
		left = FU.getInstance(reader.getAttrAsLong("left", 0L));
		bottom = FU.getInstance(reader.getAttrAsLong("bottom", 0L));
		right = FU.getInstance(reader.getAttrAsLong("right", 0L));
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("top", top.toFU()).attr("left", left.toFU()).attr("bottom", bottom.toFU()).attr("right", right.toFU());
	}

	@Override
	public PrintMargin clone() throws CloneNotSupportedException {
		return (PrintMargin) super.clone();
	}
}
