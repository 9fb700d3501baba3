/*
 * Declares an empty class with no fields, methods or supertypes.
 */
package ru.cyneza.geo.cad.tools.editorpoints;

public class EditorCoordinateFilter {}
