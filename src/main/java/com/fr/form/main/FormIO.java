package com.fr.form.main;

import com.fr.base.Formula;
import com.fr.stable.xml.XMLableReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads form files: plain XML, see Form and ElementCaseEditor.
 */
public class FormIO {

	public static Form readForm(File env, String path) throws Exception {
		return readForm(env, path, "reportlets");
	}

	public static Form readForm(File env, String path, String dir) throws Exception {
		try (InputStream in = new FileInputStream(new File(new File(env, dir), path))) {
			Form form = new Form();
			new XMLableReader(in).readXMLObject(form);
			return form;
		}
	}

	/**
	 * The value attribute: a Formula when it starts with "=", else the text.
	 */
	public static Object readValue(XMLableReader reader) {
		String value = reader.getAttrAsString("value", null);
		return value != null && value.startsWith("=") ? new Formula(value) : value;
	}
}
