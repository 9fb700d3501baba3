/*
 * Turns a textual rule reference into an executable operation. The first argument names a Checker
 * rule, and the rest are coerced once, at construction, to that rule's parameter types. Each run
 * then asks the rule whether to allow those parameters.
 */
package com.googlecode.dalbeno.tapestry5.rules;

import com.googlecode.dalbeno.rules.CheckRuleException;
import com.googlecode.dalbeno.rules.Checker;
import com.googlecode.dalbeno.rules.Rule;
import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.expressions.Operation;
import com.googlecode.dornerix.expressions.internal.FailRunner;

import java.util.Arrays;

import name.evnevan.defense.Defense;

import org.apache.tapestry5.ioc.services.TypeCoercer;

public class CheckOperation implements Operation {

	private final Rule rule;
	private final Object[] params;

	public CheckOperation(final String[] args, final Checker checker, final TypeCoercer coercer) {
		Defense.notNull(args, "rules");
		Defense.notEmpty(args, "rules");
		Defense.notNull(checker, "checker");
		Defense.notNull(coercer, "coercer");

		this.rule = checker.getRule(args[0]);
		// Example: args {"owner", "5"} for a rule declaring one Long parameter leaves rawParams
		// {"5"}, which the coercer turns into params {5L}. A count mismatch fails here with
		// IllegalArgumentException.
		final Object[] rawParams = Arrays.copyOfRange(args, 1, args.length);
		final Class<?>[] parameterTypes = this.rule.getParameterTypes();

		if (rawParams.length != parameterTypes.length) {
			final String errMssg = String.format(
					"Wrong parameters length for rule '%s'. Expected '%s', actual '%s'",
					this.rule.getName(), parameterTypes.length, rawParams.length);
			throw new IllegalArgumentException(errMssg);
		}

		final int length = parameterTypes.length;
		this.params = new Object[length];
		for (int i = 0; i < length; i++) {
			this.params[i] = coercer.coerce(rawParams[i], parameterTypes[i]);
		}
	}

	@Override
	public ExecutionResponse run() {
		final boolean allow = this.rule.allow(this.params);

		if (allow) {
			return ExecutionResponse.SUCCESS;
		}

		// A denial throws nothing here; the CheckRuleException carrying the rule's name is thrown
		// only when the caller runs the returned fail runner.
		final FailRunner failRunner = new FailRunner() {
			@Override
			public void run() {
				throw new CheckRuleException(CheckOperation.this.rule.getName());
			}
		};

		return new ExecutionResponse(failRunner);
	}
}
