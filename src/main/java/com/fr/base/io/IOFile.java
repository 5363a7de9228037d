package com.fr.base.io;

import com.fr.stable.fun.IOFileAttrMark;

import java.util.HashMap;
import java.util.Map;

/**
 * A template file, with the attribute marks that plug-ins add to it, by tag.
 */
public abstract class IOFile {
	private final Map<String, IOFileAttrMark> attrMarks = new HashMap<String, IOFileAttrMark>();

	public IOFileAttrMark getAttrMark(String ref) {
		return attrMarks.get(ref);
	}

	public void addAttrMark(IOFileAttrMark mark) {
		attrMarks.put(mark.xmlTag(), mark);
	}
}
