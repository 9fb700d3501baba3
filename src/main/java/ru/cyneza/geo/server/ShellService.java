package ru.cyneza.geo.server;

/**
 * Service for executing commands in shell
 */

public interface ShellService {
    /**
     * execute shell command
     *
     * @param command command to execute
     * @return output from shell command
     */
    String execute(String command);
}
