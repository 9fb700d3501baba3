/*
 * Checks through SecurityService.hasRoles against the stored role array. When the check fails, it
 * returns a response whose runner throws UnauthorizedException naming the whole array.
 */
package com.googlecode.dornerix.expressions.internal;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.exceptions.ExceptionHelper;
import com.googlecode.dornerix.exceptions.UnauthorizedException;
import com.googlecode.dornerix.expressions.Operation;

/**
 * Проверяет наличие ролей из списка
 */
public class RequiresRolesOperation implements Operation {
    
    private final SecurityService securityService;
    private final String[] roles;
    
    /**
     * The array is kept by reference, so later changes to the caller's array change both what is
     * checked and what the message reports.
     */
    public RequiresRolesOperation(SecurityService securityService, final String[] roles) {
        this.securityService = securityService;
        this.roles = roles;
    }
    
    @Override
    public ExecutionResponse run() {
        if (securityService.hasRoles(roles)) {
            return ExecutionResponse.SUCCESS;
        }
        // The message is built when the runner throws, from the contents of roles at that moment.
        FailRunner failRunner = new FailRunner() {
            @Override
            public void run() {
                throw new UnauthorizedException(ExceptionHelper.notRoles(roles));
            }
        };
        return new ExecutionResponse(failRunner);
    }

}
