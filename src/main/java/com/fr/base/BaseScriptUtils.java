package com.fr.base;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseScriptUtils {
	// a parameter in a formula: $ and a name, which may be Chinese
	public static final Pattern PARAMETER = Pattern.compile("\\$([\\p{L}_][\\p{L}\\p{N}_]*)");

	/**
	 * Each parameter the formula names, with its "$": "$a+$b*$a" gives {"$a", "$b"}.
	 */
	public static String[] getDependenceByFormula(String formula) {
		Set<String> names = new LinkedHashSet<String>();
		for (Matcher m = PARAMETER.matcher(formula); m.find();) {
			names.add(m.group());
		}
		return names.toArray(new String[0]);
	}
}
