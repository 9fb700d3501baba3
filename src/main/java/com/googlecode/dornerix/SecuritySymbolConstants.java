/*
 * Symbol keys under one common prefix that name the login, success and unauthorized pages.
 */
package com.googlecode.dornerix;

public class SecuritySymbolConstants {
	public static final String LOGIN_PAGE = "tapestry.security.login-page";
	public static final String SUCCESS_PAGE = "tapestry.security.success-page";
	public static final String UNAUTHORIZED_PAGE = "tapestry.security.unauthorized-page";
}
