package com.fr.script;

import com.fr.base.BaseFormula;
import com.fr.base.BaseScriptUtils;
import com.fr.base.ParameterMapNameSpace;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlException;
import org.apache.commons.jexl3.MapContext;

/**
 * Evaluates formulas: each $name is looked up in the pushed name spaces, the last pushed first,
 * and JEXL does the arithmetic.
 */
public class Calculator implements CalculatorProvider {
	private static final JexlEngine JEXL = new JexlBuilder().strict(false).create();
	private static final ThreadLocal<ParameterMapNameSpace> SAVED_NAME_SPACE = new ThreadLocal<ParameterMapNameSpace>();
	private final List<ParameterMapNameSpace> nameSpaces = new ArrayList<ParameterMapNameSpace>();

	/**
	 * A calculator that also sees this thread's saved name space.
	 */
	public static Calculator createCalculator() {
		Calculator calculator = new Calculator();
		ParameterMapNameSpace saved = SAVED_NAME_SPACE.get();
		if (saved != null) {
			calculator.pushNameSpace(saved);
		}
		return calculator;
	}

	public static void putThreadSavedNameSpace(ParameterMapNameSpace nameSpace) {
		SAVED_NAME_SPACE.set(nameSpace);
	}

	public void pushNameSpace(ParameterMapNameSpace nameSpace) {
		nameSpaces.add(nameSpace);
	}

	public void removeNameSpace(ParameterMapNameSpace nameSpace) {
		nameSpaces.remove(nameSpace);
	}

	public Object eval(BaseFormula formula) throws UtilEvalError {
		// JEXL names can't be Chinese, so each $name becomes a variable _0, _1, ...
		MapContext context = new MapContext();
		StringBuilder script = new StringBuilder();
		Matcher m = BaseScriptUtils.PARAMETER.matcher(formula.getPureContent());
		for (int i = 0; m.find(); i++) {
			m.appendReplacement(script, "_" + i);
			context.set("_" + i, resolve(m.group(1)));
		}
		m.appendTail(script);
		try {
			return JEXL.createExpression(script.toString()).evaluate(context);
		} catch (JexlException e) {
			throw new UtilEvalError(e.getMessage());
		}
	}

	// null when no name space has it; numeric text counts as a number
	private Object resolve(String name) {
		for (int i = nameSpaces.size() - 1; i >= 0; i--) {
			Object value = nameSpaces.get(i).getVariable(name);
			if (value instanceof String) {
				try {
					return new BigDecimal((String) value);
				} catch (NumberFormatException e) {
					return value;
				}
			}
			if (value != null) {
				return value;
			}
		}
		return null;
	}
}
