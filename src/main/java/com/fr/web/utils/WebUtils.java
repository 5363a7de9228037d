/*
 * Reads servlet request parameters; for a name sent more than once, getParameter yields only its
 * first value, so the map built here keeps one value per name.
 */
package com.fr.web.utils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class WebUtils {

	public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
		return req.getParameter(name);
	}

	/**
	 * The request's parameters as name -> value.
	 */
	public static Map<String, Object> parameters4SessionIDInfor(HttpServletRequest req) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Enumeration<String> names = req.getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			map.put(name, req.getParameter(name));
		}
		return map;
	}
}
