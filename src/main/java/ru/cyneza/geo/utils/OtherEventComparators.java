/*
 * Orders events by start time, latest first: an earlier o1 returns 1, which places it after o2.
 */
package ru.cyneza.geo.utils;

import java.util.Comparator;

import ru.cyneza.geo.playbill.models.OtherEvent;

public class OtherEventComparators {
	public static class DateComarator implements Comparator<OtherEvent> {
		@Override
		public int compare(OtherEvent o1, OtherEvent o2) {
			if (o1.getStartAt().before(o2.getStartAt())) {
				return 1;
			} else if (o1.getStartAt().after(o2.getStartAt())) {
				return -1;
			} else {
				return 0;
			}
		}
	}
}
