/*
 * Builds a service URL from the "4geo.server.domain" system property and the system property named
 * by serviceName, joined by IO.combinePaths with '/'.
 */
package ru.cyneza.geo.app.command;

import ru.cyneza.utils.IO;

public class GetServiceUrl implements OperationCommand<String, String> {

    @Override
    public String execute(String serviceName) {
        return IO.combinePaths(System.getProperty("4geo.server.domain"), System.getProperty(serviceName), '/');
    }
}
