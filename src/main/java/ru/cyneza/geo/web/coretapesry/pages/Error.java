/*
 * Page class with no server-side logic; any content comes from its template.
 */
package ru.cyneza.geo.web.coretapesry.pages;

public class Error {
}
