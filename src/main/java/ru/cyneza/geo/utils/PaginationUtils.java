package ru.cyneza.geo.utils;

public class PaginationUtils {
	/**
	 * Ceiling division: count 25 with perPage 10 gives 3 pages. A perPage of zero throws
	 * ArithmeticException.
	 */
	public static int getMaxPages(int perPage, long count) {
		int maxPages = (int) (count / perPage);
		if (count % perPage != 0) {
			++maxPages;
		}
		return maxPages;
	}
}
