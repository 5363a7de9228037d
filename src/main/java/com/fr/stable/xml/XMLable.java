/*
 * An XMLReadable object that can also write itself to XML.
 */
package com.fr.stable.xml;

public interface XMLable extends XMLReadable {

	void writeXML(XMLPrintWriter writer);
}
