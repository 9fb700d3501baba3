/*
 * Read state of a profile message; ProfileMessage starts each at NEW.
 */
package ru.cyneza.profile.models.messages;

public enum MessageStatus {
    NEW,
    READED
}
