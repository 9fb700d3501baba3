package ru.cyneza.geo.search;

/**
 * Type of searched result.
 */
public enum SearchType {

	/**
	 * Constant order defines ordinal values, so reordering changes anything that relies on ordinal
	 * or compareTo.
	 */
	PROGRESS,
	TAG,
	ORGANIZATION,
	STREET,
	HISTORY,
	BUILDING,
	STATIONPLACE,
	OTHER

}
