package ru.cyneza.geo.managers;

/**
 * Applications Configuration listeners
 */

public interface ConfigurationListener {

    /**
     * Receives the previous town value when the configured town changes.
     */
    void onTownChaged(Object oldTown);
}
