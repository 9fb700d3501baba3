package ru.cyneza.geo.models.market;

/**
 * Two values; a stored ordinal of 0 is FRONT and 1 is BACK.
 */
public enum SideOfEngine {

	FRONT,/**спереди.*/ BACK/**сзади.*/
}
