/*
 * Supplies the server path and login credentials for a web service.
 */
package ru.cyneza.geo.services;

public interface WebServiceInfo {
    public String getServerPath();
    public String getUsername();
    public String getPassword();
}
