/*
 * Text conversion helper where null becomes the empty string instead of "null".
 */
package com.fr.base;

public class Utils {

	public static String objectToString(Object o) {
		return o == null ? "" : o.toString();
	}
}
