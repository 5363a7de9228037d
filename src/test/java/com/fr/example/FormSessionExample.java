/*
 * Loads a form template from the server folder named by the first argument and opens a form
 * session for it. The name=value arguments act as request parameters on a mock request. The
 * program prints the session's web title, duration prefix and parameter map. Only when a
 * widgetname parameter is present does it also print the widget the session inspects for that
 * request.
 */
package com.fr.example;

import com.fr.base.FRContext;
import com.fr.form.main.Form;
import com.fr.form.main.FormIO;
import com.fr.form.ui.WidgetProvider;
import com.fr.web.core.FormSessionIDInfor;
import com.fr.web.utils.WebUtils;

import java.io.File;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The server's part: FormSessionExample &lt;server folder&gt; &lt;form path&gt; [name=value ...]
 */
public class FormSessionExample {

	public static void main(String[] args) throws Exception {
		// The environment must be set first, because the form is read from
		// FRContext.getCurrentEnv().
		FRContext.setCurrentEnv(new File(args[0]));
		Form form = FormIO.readForm(FRContext.getCurrentEnv(), args[1]);
		MockHttpServletRequest request = new MockHttpServletRequest();
		for (int i = 2; i < args.length; i++) {
			// The limit of 2 splits only at the first '=', so "a=b=c" gives the name a and the
			// value "b=c".
			String[] pair = args[i].split("=", 2);
			request.addParameter(pair[0], pair[1]);
		}
		FormSessionIDInfor session = new FormSessionIDInfor(request.getRemoteAddr(), form, args[1],
				WebUtils.parameters4SessionIDInfor(request), null);
		System.out.println("title: " + session.getWebTitle());
		System.out.println("duration prefix: " + session.getDurationPrefix());
		System.out.println("parameters: " + session.getParameterMap());
		if (request.getParameter("widgetname") != null) {
			WidgetProvider widget = session.inspectWidget(request, new MockHttpServletResponse());
			System.out.println("widget: " + (widget == null ? null : widget.getWidgetName()));
		}
	}
}
