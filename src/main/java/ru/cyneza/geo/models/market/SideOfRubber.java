package ru.cyneza.geo.models.market;

/**
 * Two values; a stored ordinal of 0 is LEFT and 1 is RIGHT.
 */
public enum SideOfRubber {
	LEFT, /** слева.*/ RIGHT; /** справа.*/
}
