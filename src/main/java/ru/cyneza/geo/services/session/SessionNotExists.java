/*
 * Checked exception declared by LocalSessionDispatcher.getAttribute(String), with no fields of its
 * own.
 */
package ru.cyneza.geo.services.session;

public class SessionNotExists extends Exception {

    private static final long serialVersionUID = 5773040653870663005L;

}
