/*
 * Queries about the current user's login state and roles, each boolean check paired with a void
 * Assert form of the same name, plus the user's name and principal.
 */
package com.googlecode.dornerix;

import java.security.Principal;

public interface SecurityService {
	boolean isLoggedIn();

	boolean isGuest();

	boolean hasAnyRole(String... roles);

	boolean hasAnyRolesSet(String[]... rolesSets);

	boolean hasRoles(String... roles);

	void isLoggedInAssert();

	void isGuestAssert();

	void hasAnyRoleAssert(String... roles);

	void hasAnyRolesSetAssert(String[]... rolesSets);

	void hasRolesAssert(String... roles);

	String getUsername();

	Principal getPrincipal();
}
