/*
 * Builds the message texts used when security checks fail. Each static method formats its
 * arguments into a fixed sentence and keeps no state. Role arrays are printed with Arrays.toString
 * or Arrays.deepToString, so a role array holding admin and user appears as [admin, user] inside
 * the quotes.
 */
package com.googlecode.dornerix.exceptions;

import java.util.Arrays;

public class ExceptionHelper {

    public static String noAccountMessage(String username) {
        // String.format prints a null username as the word null instead of failing.
        return String.format("No account found for user '%s'", username);
    }

    public static String notLoggedIn() {
        // Unlike the other messages, this one takes no arguments and its text is in Russian.
        return "Вы не авторизованные. Доступ запрещен.";
    }

    /**
     * For example, the roles admin and user give "...one of the roles '[admin, user]'", and a null
     * array prints as null.
     */
    public static String notHasAnyRole(String... roles) {
        return String.format("Subject does not have required one of the roles '%s'", Arrays.toString(roles));
    }

    public static String notHasAnyRolesSet(@SuppressWarnings("unchecked") String[] ...rolesSet) {
        // deepToString expands the nested arrays, so the sets {a} and {b, c} print as [[a], [b,
        // c]].
        return String.format("Subject does not have required one of the roles set '%s'", Arrays.deepToString(rolesSet));
    }

    public static String notRoles(String[] roles) {
        return String.format("Subject does not have required roles '%s'", Arrays.toString(roles));
    }

    public static String notRole(String role) {
        return String.format("Subject does not have required role '%s'", role);
    }

    public static String lockedAccount(String account) {
        return String.format("Account %s is locked", account);
    }

    public static String incorrectCredentials(String account) {
        return String.format("Incorrect password for account '%s'", account);
    }
    
    public static String usernameNull() {
        return "Username can not be null";
    }

    public static String passwordNull() {
        return "Password can not be null";
    }

    public static String notGuest() {
        return "Attempting to perform a guest-only operation.  The current Subject is " +
        "not a guest (they have been authenticated). Access denied.";
    }

}
