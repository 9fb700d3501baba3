/*
 * Conditional component that renders its body when the named Checker rule allows. test passes the
 * single param when it is set, otherwise the params array, otherwise no arguments. The rule
 * method's parameter count must match what is passed, or RuleImpl throws.
 */
package com.googlecode.dalbeno.tapestry5.components;

import com.googlecode.dalbeno.rules.Checker;

import org.apache.tapestry5.BindingConstants;
import org.apache.tapestry5.annotations.Parameter;
import org.apache.tapestry5.corelib.base.AbstractConditional;
import org.apache.tapestry5.ioc.annotations.Inject;

public class Granted extends AbstractConditional {
	@Inject
	private Checker checker;

	@Parameter(allowNull = false, required = true, defaultPrefix = BindingConstants.LITERAL)
	private String rule;

	@Parameter
	private Object param;

	@Parameter
	private Object[] params;

	@Override
	protected boolean test() {
		if (param != null) {
			return checker.allow(rule, param);
		} else if (params != null) {
			// The array is wrapped so it reaches the rule as one argument instead of being spread
			// by varargs.
			return checker.allow(rule, new Object[]{params});
		} else {
			return checker.allow(rule);
		}
	}
}
