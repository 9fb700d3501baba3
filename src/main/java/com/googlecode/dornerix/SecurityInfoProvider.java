/*
 * Reports the current user's role membership, remote user name and principal.
 */
package com.googlecode.dornerix;

import java.security.Principal;

public interface SecurityInfoProvider {

	boolean isUserInRole(String name);

	String getRemoteUser();

	Principal getUserPrincipal();

}
