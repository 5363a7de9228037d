package com.fr.base;

/**
 * A formula such as "=$a+1".
 */
public abstract class BaseFormula {
	private final String content;

	protected BaseFormula(String content) {
		this.content = content.startsWith("=") ? content : "=" + content;
	}

	/**
	 * The content without the leading "=".
	 */
	public String getPureContent() {
		return content.substring(1);
	}

	public String toString() {
		return content;
	}
}
