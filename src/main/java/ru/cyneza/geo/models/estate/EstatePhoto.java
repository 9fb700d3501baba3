/*
 * Declares a public class with no fields, methods or annotations.
 */
package ru.cyneza.geo.models.estate;

public class EstatePhoto {
}
