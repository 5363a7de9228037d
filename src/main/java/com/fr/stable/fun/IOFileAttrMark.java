package com.fr.stable.fun;

/**
 * An attribute a plug-in adds to a template file.
 */
public interface IOFileAttrMark {

	String xmlTag();
}
