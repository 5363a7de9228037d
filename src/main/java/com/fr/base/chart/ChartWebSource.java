/*
 * Caches chart objects per session in a concurrent two-level map; put builds a session's inner map
 * on first use, get yields null for an unknown session or chart, and clear drops a whole session.
 */
package com.fr.base.chart;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The charts cached for each session, by chart id.
 */
public class ChartWebSource {
	private static final Map<String, Map<String, Object>> CHARTS = new ConcurrentHashMap<String, Map<String, Object>>();

	public static void put(String sessionID, String chartID, Object chart) {
		CHARTS.computeIfAbsent(sessionID, k -> new ConcurrentHashMap<String, Object>()).put(chartID, chart);
	}

	public static Object get(String sessionID, String chartID) {
		Map<String, Object> charts = CHARTS.get(sessionID);
		return charts == null ? null : charts.get(chartID);
	}

	public static void clear(String sessionID) {
		CHARTS.remove(sessionID);
	}
}
