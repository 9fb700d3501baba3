/*
 * Contract for looking up named rules and evaluating them against variable argument lists.
 */
package com.googlecode.dalbeno.rules;

public interface Checker {

	public boolean allow(String ruleName, Object... params);

	public void check(String ruleName, Object... params);
	
	public boolean isRuleExists(String ruleName);
	
	public Rule getRule(String ruleName);
}
