/*
 * Any widget that a form can look up by its name.
 */
package com.fr.form.ui;

public interface WidgetProvider {

	String getWidgetName();
}
