package ru.cyneza.geo.server;

/**
 * Extends the real-path provider with the server and context parts of the application address.
 */
public interface PathHelper extends AppRealPathProvider {
    /**
     * return server with context
     */
    String getServerWithContext();

    /**
     * return real path
     */
    @Override
    String getAppRealPath();

    /**
     * return server
     */
    String getServer();

    /**
     * return context
     */
    String getContext();
}
