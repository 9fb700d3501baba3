/*
 * Counts of new news items and new news comments for a given town id.
 */
package ru.cyneza.geo.web;

public interface NewsStatisticService {
	long getNewNewsCount(int townId);

	long getNewNewsCommentCount(int townId);
}
