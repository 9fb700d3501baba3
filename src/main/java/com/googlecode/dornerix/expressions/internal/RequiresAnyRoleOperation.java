/*
 * Checks through SecurityService that the current subject holds at least one of the given roles.
 * On success it returns the shared SUCCESS. Otherwise it returns a response whose runner throws
 * UnauthorizedException listing the roles, so no exception is raised until the caller runs that
 * runner.
 */
package com.googlecode.dornerix.expressions.internal;

import com.googlecode.dornerix.ExecutionResponse;
import com.googlecode.dornerix.SecurityService;
import com.googlecode.dornerix.exceptions.ExceptionHelper;
import com.googlecode.dornerix.exceptions.UnauthorizedException;
import com.googlecode.dornerix.expressions.Operation;

public class RequiresAnyRoleOperation implements Operation {

    private final SecurityService securityService;
    private final String[] roles;
    
    public RequiresAnyRoleOperation(SecurityService securityService, String[] roles) {
        this.securityService = securityService;
        this.roles = roles;
    }
    
    @Override
    public ExecutionResponse run() {
        if (securityService.hasAnyRole(roles)) {
            return ExecutionResponse.SUCCESS;
        }
        // Wrapping the throw instead of raising it here lets OrOperation try other alternatives
        // and discard this failure without any exception occurring.
        FailRunner failRunner = new FailRunner() {
            
            @Override
            public void run() {
                throw new UnauthorizedException(ExceptionHelper.notHasAnyRole(roles));
            }
        };
        return new ExecutionResponse(failRunner);
    }
    
}
