/*
 * The concrete formula type; BaseFormula adds the leading "=" when it is missing.
 */
package com.fr.base;

public class Formula extends BaseFormula {

	public Formula(String content) {
		super(content);
	}
}
