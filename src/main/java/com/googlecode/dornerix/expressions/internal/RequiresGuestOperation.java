/*
 * Passes only when SecurityService reports the subject as a guest. Otherwise it returns a failure
 * response whose runner throws NotGuestException with the guest-only message, and run itself never
 * throws.
 */
package com.googlecode.dornerix.expressions.internal;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.exceptions.ExceptionHelper;
import com.googlecode.dornerix.exceptions.NotGuestException;
import com.googlecode.dornerix.expressions.Operation;

public class RequiresGuestOperation implements Operation {

    private final SecurityService securityService;
    
    public RequiresGuestOperation(SecurityService securityService) {
        this.securityService = securityService;
    }
    
    @Override
    public ExecutionResponse run() {
        if (securityService.isGuest()) {
            return ExecutionResponse.SUCCESS;
        }
        // Deferring the exception lets an enclosing AndOperation or OrOperation decide which
        // failure, if any, is acted on.
        FailRunner failRunner = new FailRunner() {
            @Override
            public void run() {
                throw new NotGuestException(ExceptionHelper.notGuest());
            }
        };
        return new ExecutionResponse(failRunner);
    }

}
