/*
 * Loads META-INF/messages_ru.properties from the class path once, in the constructor, and exposes
 * it as a Properties object. A missing or unreadable file is only logged, leaving an empty but
 * non-null Properties.
 */
package ru.cyneza.geo.managers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Класс-менеджер для вывода системных сообщений из файла ресурсов */

public class MessagesManager {

    private final Properties messages;
    private final Logger logger = LoggerFactory.getLogger(getClass());
    public MessagesManager() {
        InputStream propFile = getClass().getClassLoader().getResourceAsStream("META-INF/messages_ru.properties");
        messages = new Properties();

        if (propFile == null) {
            logger.error("No message file");
            return;
        }
        try {
            messages.load(propFile);
        } catch (IOException e) {
            logger.error("No message file", e);
        }
    }

    /**
     * Returns the shared instance itself, so changes made by one caller are seen by all.
     */
    public Properties getMessages() {
        return messages;
    }
}
