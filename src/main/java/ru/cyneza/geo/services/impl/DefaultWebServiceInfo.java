/*
 * Keeps a server path, user name and password exactly as passed to the constructor and returns
 * them unchanged; nothing is validated, so null values reach callers as null.
 */
package ru.cyneza.geo.services.impl;

import ru.cyneza.geo.services.WebServiceInfo;

/**
 * Server address and credentials given at construction.
 */
public class DefaultWebServiceInfo implements WebServiceInfo {

    private final String serverPath;
    private final String username;
    private final String password;

    public DefaultWebServiceInfo(String serverPath, String username, String password) {
        this.serverPath = serverPath;
        this.username = username;
        this.password = password;
    }

    @Override
    public String getServerPath() {
        return serverPath;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }
}
