package ru.cyneza.geo.services;

/**
 * Provides application name
 */
public interface AppNameService {
    /**
     * @return application name
     */
    String getAppName();
}
