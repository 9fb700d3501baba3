/*
 * Declares an empty ApplicationManager class with no members.
 */
package ru.cyneza.geo.managers;

public class ApplicationManager {
}
