package com.fr.stable.xml;

public interface XMLReadable {

	/**
	 * Called on an object's own element, then on each of its child elements.
	 */
	void readXML(XMLableReader reader);
}
