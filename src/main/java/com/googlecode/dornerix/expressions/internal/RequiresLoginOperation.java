/*
 * Passes when SecurityService reports a logged-in subject. Otherwise the returned response carries
 * a runner that throws UnauthenticatedException with the not-logged-in message.
 */
package com.googlecode.dornerix.expressions.internal;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.exceptions.ExceptionHelper;
import com.googlecode.dornerix.exceptions.UnauthenticatedException;
import com.googlecode.dornerix.expressions.Operation;

public class RequiresLoginOperation implements Operation{

    private final SecurityService securityService;
    
    public RequiresLoginOperation(SecurityService securityService) {
        this.securityService = securityService;
    }
    
    @Override
    public ExecutionResponse run() {
        if (securityService.isLoggedIn()) {
            return ExecutionResponse.SUCCESS;
        }
        // The runner is created only on failure, and its exception is raised later, when the
        // caller invokes the runner, not during run.
        FailRunner failRunner = new FailRunner() {
            @Override
            public void run() {
                throw new UnauthenticatedException(ExceptionHelper.notLoggedIn());
            }
        };
        return new ExecutionResponse(failRunner);
    }
    
}
