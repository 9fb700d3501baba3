/*
 * Enum with the constants MALE, FEMALE and UNKONOWN.
 */
package ru.cyneza.geo.models;

public enum Sex {
    MALE, FEMALE, UNKONOWN
}
