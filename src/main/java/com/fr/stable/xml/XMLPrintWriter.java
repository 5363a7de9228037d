/*
 * Builds the XML as an in-memory DOM: startTAG opens a child of the current node and moves into
 * it, end moves back to the parent, and nothing reaches the stream until close.
 */
package com.fr.stable.xml;

import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes XML: attr goes to the tag still open and, as on a stream, only before its first child;
 * close writes the whole to the stream.
 */
public class XMLPrintWriter {
	private final OutputStream out;
	private final Document document;
	private Node current;

	public XMLPrintWriter(OutputStream out) throws Exception {
		this.out = out;
		this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		this.current = document;
	}

	public XMLPrintWriter startTAG(String tag) {
		current = current.appendChild(document.createElement(tag));
		return this;
	}

	/**
	 * Needs an open tag, because before the first startTAG the current node is the Document and
	 * the cast to Element fails; a null value adds no attribute.
	 */
	public XMLPrintWriter attr(String name, Object value) {
		if (current.hasChildNodes()) {
			throw new IllegalStateException("attribute " + name + " after a child tag");
		}
		if (value != null) {
			((Element) current).setAttribute(name, String.valueOf(value));
		}
		return this;
	}

	public XMLPrintWriter end() {
		current = current.getParentNode();
		return this;
	}

	public void close() throws Exception {
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		// Also closes the given stream.
		out.close();
	}
}
