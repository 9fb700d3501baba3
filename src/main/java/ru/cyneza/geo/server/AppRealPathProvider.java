package ru.cyneza.geo.server;

/**
 * Provides application's deploying path
 */

public interface AppRealPathProvider {
    /**
     * @return real deploying path
     */
    String getAppRealPath();
}
