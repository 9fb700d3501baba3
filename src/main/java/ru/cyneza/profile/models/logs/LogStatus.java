/*
 * Read state of a log entry; ProfileLog starts each at NEW.
 */
package ru.cyneza.profile.models.logs;

public enum LogStatus {
    NEW,
    READED
}
