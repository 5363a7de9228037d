/*
 * Per-session state for one opened widget template, serializable, with a random UUID session id
 * fixed at creation; subclasses supply the widget lookup, the parameter map and the attribute
 * marks.
 */
package com.fr.web.core;

import com.fr.base.Parameter;
import com.fr.form.ui.WidgetProvider;
import com.fr.stable.fun.IOFileAttrMark;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The state a session keeps for one opened widget template.
 */
public abstract class WidgetSessionIDInfor implements Serializable {
	protected String remoteAddress;
	protected String bookPath;
	protected String browser;
	protected String webTitle;
	/**
	 * Set by subclasses and read by FormElementCase.calculate, which wraps it as the name space
	 * for $names; null until assigned.
	 */
	protected Map<String, Object> parameterMap4Execute;
	// unique, and also the lock of the session's state
	protected final String sessionID = UUID.randomUUID().toString();
	private long lastAccessTime;
	private Parameter[] cachedTemplateParas;

	public String getSessionID() {
		return sessionID;
	}

	public void updateTime() {
		lastAccessTime = System.currentTimeMillis();
	}

	public Map<String, Object> getParameterMap4Execute() {
		return parameterMap4Execute;
	}

	public Parameter[] getCachedTemplateParas() {
		return cachedTemplateParas;
	}

	/**
	 * Stored and returned as the same array, not a copy.
	 */
	public void setCachedTemplateParas(Parameter[] paras) {
		this.cachedTemplateParas = paras;
	}

	public abstract WidgetProvider inspectWidget(HttpServletRequest req, HttpServletResponse res) throws Exception;

	public abstract Map getParameterMap();

	public abstract IOFileAttrMark getIOFileAttrMark(String ref);
}
