/*
 * Gives the names of the login, success and unauthorized pages.
 */
package com.googlecode.dornerix;

public interface PageService {
	String getLoginPage();

	String getSuccessPage();

	String getUnauthorizedPage();
}
