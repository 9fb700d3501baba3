package ru.cyneza.geo.models.settings;

/**
 * Quality of map rendering; stored by ordinal.
 */
public enum RenderingStrategy {

	/**
	 * New constants go last, because reordering would change the meaning of stored values.
	 */
	WORST, NORMAL, BEST

}
