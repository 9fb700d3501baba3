/*
 * Supplies the logical names of the login, success and unauthorized pages from Tapestry symbols,
 * each injected once at construction, so the values stay fixed for the service's lifetime. Unless
 * the application overrides them, they come from the factory defaults contributed by
 * DefaultContributionModule.
 */
package com.googlecode.dornerix.internal;

import com.googlecode.dornerix.PageService;

import org.apache.tapestry5.ioc.annotations.Inject;
import org.apache.tapestry5.ioc.annotations.Symbol;

public class SymbolsPageService implements PageService {
    
    private final String loginPage;
    private final String successPage;
    private final String unauthorizedPage;

    public SymbolsPageService(
            @Inject @Symbol("tapestry.security.login-page") 
                String loginPage,
            @Inject @Symbol("tapestry.security.success-page") 
                String successPage,
            @Inject @Symbol("tapestry.security.unauthorized-page") 
                String unauthorizedPage) {
        this.loginPage = loginPage;
        this.successPage = successPage;
        this.unauthorizedPage = unauthorizedPage;
    }

    @Override
    public String getLoginPage() {
        return loginPage;
    }

    @Override
    public String getSuccessPage() {
        return successPage;
    }

    @Override
    public String getUnauthorizedPage() {
        return unauthorizedPage;
    }

}
