/*
 * Declares an empty class with no fields, methods or behavior.
 */
package ru.cyneza.geo.web.components;

public class BeanAutocomplete {
}
