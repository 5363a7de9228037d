/*
 * A name-to-value HashMap with factories that either copy a map, where null gives an empty map, or
 * collect parameters, where a later duplicate name replaces an earlier value.
 */
package com.fr.script;

import com.fr.base.Parameter;

import java.util.HashMap;
import java.util.Map;

public class CalculatorMap extends HashMap<String, Object> {

	public static CalculatorMap create(Map<String, Object> map) {
		CalculatorMap result = new CalculatorMap();
		if (map != null) {
			result.putAll(map);
		}
		return result;
	}

	// name -> value
	public static CalculatorMap create(Parameter[] parameters) {
		CalculatorMap result = new CalculatorMap();
		for (Parameter p : parameters) {
			result.put(p.getName(), p.getValue());
		}
		return result;
	}

	public static CalculatorMap createEmptyMap() {
		return new CalculatorMap();
	}
}
