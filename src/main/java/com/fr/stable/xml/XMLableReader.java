/*
 * Parses the whole input into a DOM up front, then walks it on request: readXMLObject feeds one
 * element and its direct children to an object, and the getAttr methods read the element the
 * reader currently stands on.
 */
package com.fr.stable.xml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads XML to objects; it stands on one element at a time, first the document's.
 */
public class XMLableReader {
	private Element current;

	public XMLableReader(InputStream in) throws Exception {
		current = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
	}

	public boolean isChildNode() {
		return current != null;
	}

	public String getTagName() {
		return current.getTagName();
	}

	/**
	 * Calls obj.readXML on the current element, then on each child element in turn.
	 */
	public void readXMLObject(XMLReadable obj) {
		// Grandchildren are not visited, so an object that needs them calls readXMLObject again,
		// as Form does; restoring current afterwards lets the caller keep reading its own
		// element's attributes.
		Element element = current;
		obj.readXML(this);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				current = (Element) child;
				obj.readXML(this);
			}
		}
		current = element;
	}

	public String getAttrAsString(String name, String defaultValue) {
		return current.hasAttribute(name) ? current.getAttribute(name) : defaultValue;
	}

	public boolean getAttrAsBoolean(String name, boolean defaultValue) {
		String value = getAttrAsString(name, null);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public int getAttrAsInt(String name, int defaultValue) {
		String value = getAttrAsString(name, null);
		// An absent attribute gives the default, but text that is not a whole number throws
		// NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public long getAttrAsLong(String name, long defaultValue) {
		String value = getAttrAsString(name, null);
		return value == null ? defaultValue : Long.parseLong(value);
	}
}
