package ru.cyneza.container;

/**
 * Marker to read only geometry container
 */
public interface ReadOnlyContainer {
}
