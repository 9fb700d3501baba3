/*
 * An unauthorized-access exception whose message is one fixed text, whatever rule name is passed
 * in.
 */
package com.googlecode.dalbeno.rules;

import com.googlecode.dornerix.exceptions.UnauthorizedException;

public class CheckRuleException extends UnauthorizedException {

	private static final long serialVersionUID = 1L;

	public CheckRuleException(String ruleName) {
		super("У вас нет прав доступа что бы выполнить запрос.");
	}

}
