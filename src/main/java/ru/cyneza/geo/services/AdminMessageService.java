/*
 * Contract for setting, reading and clearing an administrator message text.
 */
package ru.cyneza.geo.services;

public interface AdminMessageService {
    void setMessage(String text);

    String getMessage();

    void clearMessage();
}
