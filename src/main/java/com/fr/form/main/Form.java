/*
 * Builds a form from XML: readXML sees the Form element and each direct child, keeps Parameter
 * tags in document order, and hands each ElementCaseEditor tag, with its children, to a new editor
 * kept by widget name.
 */
package com.fr.form.main;

import com.fr.base.Parameter;
import com.fr.base.io.IOFile;
import com.fr.data.TableDataSource;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.WidgetProvider;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A form: its parameters and its widgets, read from
 * &lt;Form&gt;&lt;Parameter name="" value=""/&gt;&lt;ElementCaseEditor name=""&gt;...&lt;/Form&gt;
 */
public class Form extends IOFile implements TableDataSource, XMLReadable {
	private final List<Parameter> parameters = new ArrayList<Parameter>();
	private final Map<String, WidgetProvider> widgets = new HashMap<String, WidgetProvider>();

	/**
	 * Returns a fresh array on each call, so changing that array leaves the form's parameters
	 * unchanged.
	 */
	public Parameter[] getTemplateParameters() {
		return parameters.toArray(new Parameter[0]);
	}

	public Parameter[] getParameters() {
		return getTemplateParameters();
	}

	public WidgetProvider getWidgetByName(String name) {
		return widgets.get(name);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			if ("Parameter".equals(tagName)) {
				parameters.add(new Parameter(reader.getAttrAsString("name", null), FormIO.readValue(reader)));
			} else if (ElementCaseEditor.XML_TAG.equals(tagName)) {
				ElementCaseEditor editor = new ElementCaseEditor();
				// The nested readXMLObject lets the editor see its C children, which this loop
				// alone would skip; an editor whose name is already used replaces the earlier one.
				reader.readXMLObject(editor);
				widgets.put(editor.getWidgetName(), editor);
			}
		}
	}
}
