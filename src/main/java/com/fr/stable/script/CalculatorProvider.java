/*
 * Formula evaluator over a stack of name spaces; callers push one before eval and remove that same
 * one afterwards.
 */
package com.fr.stable.script;

import com.fr.base.BaseFormula;
import com.fr.base.ParameterMapNameSpace;
import com.fr.stable.UtilEvalError;

public interface CalculatorProvider {

	void pushNameSpace(ParameterMapNameSpace nameSpace);

	void removeNameSpace(ParameterMapNameSpace nameSpace);

	Object eval(BaseFormula formula) throws UtilEvalError;
}
