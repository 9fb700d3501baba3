/*
 * Looks up localized message text by key in the properties held by a MessagesManager.
 */
package ru.cyneza.geo.app.command;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.managers.MessagesManager;

public class GetMessage implements OperationCommand<String, String> {
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Static, so every GetMessage instance shares one MessagesManager and its loaded properties.
     */
    private static final MessagesManager messagesManager = new MessagesManager();

    @Override
    public String execute(String key) {
        String res = messagesManager.getMessages().getProperty(key);
        // A missing key is logged and the key itself is returned. For example, an absent "btn.ok"
        // yields "btn.ok".
        if (res == null) {
            logger.warn("No message for key: " + key);
            res = key;
        }
        return res;
    }
}
