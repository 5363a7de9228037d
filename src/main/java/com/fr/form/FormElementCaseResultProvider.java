package com.fr.form;

/**
 * The computed result of an element case.
 */
public interface FormElementCaseResultProvider {
}
