package com.fr.base;

import java.util.Map;

/**
 * The names of a parameter map for a calculator; later changes to the map are seen.
 */
public class ParameterMapNameSpace {
	private final Map<?, ?> map;

	private ParameterMapNameSpace(Map<?, ?> map) {
		this.map = map;
	}

	public static ParameterMapNameSpace create(Map<?, ?> map) {
		return new ParameterMapNameSpace(map);
	}

	public Object getVariable(String name) {
		return map.get(name);
	}
}
