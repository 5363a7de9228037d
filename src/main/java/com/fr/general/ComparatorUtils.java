/*
 * Equality where two nulls match and a null never matches a non-null value.
 */
package com.fr.general;

public class ComparatorUtils {

	// null-safe
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
