/*
 * Operation outcome that counts as successful exactly when its fail runner is the FailRunner.EMPTY
 * instance. Any other runner marks a failure and is kept for the caller to run.
 */
package com.googlecode.dornerix;

import com.googlecode.dornerix.expressions.internal.FailRunner;

public class ExecutionResponse {
	public static final ExecutionResponse SUCCESS = new ExecutionResponse();

	private final FailRunner failRunner;

	public ExecutionResponse() {
		this.failRunner = FailRunner.EMPTY;
	}

	public ExecutionResponse(final FailRunner failRunner) {
		this.failRunner = failRunner;
	}

	public boolean isSuccess() {
		return this.failRunner == FailRunner.EMPTY;
	}

	public FailRunner getFailRunner() {
		return this.failRunner;
	}
}
