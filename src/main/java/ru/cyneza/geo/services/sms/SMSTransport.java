package ru.cyneza.geo.services.sms;

public interface SMSTransport {

    /**
     * Sends a text to a recipient through a named transport; it may throw any exception.
     */
    void sendMessage(String to, String text, String transport) throws Exception;
}
