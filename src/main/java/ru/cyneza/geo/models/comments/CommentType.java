/*
 * Tone of a comment; OneComment stores it by name, defaulting to NEUTRAL.
 */
package ru.cyneza.geo.models.comments;

public enum CommentType { NEUTRAL, POSITIVE, NEGATIVE }
