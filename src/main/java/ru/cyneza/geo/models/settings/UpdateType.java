package ru.cyneza.geo.models.settings;

/**
 * How the desktop program updates itself; stored by ordinal.
 */
public enum UpdateType {

	/**
	 * Stored by ordinal, so new constants go last; NOTIFY is the constructor default.
	 */
	AUTO, NOTIFY, NEVER

}
