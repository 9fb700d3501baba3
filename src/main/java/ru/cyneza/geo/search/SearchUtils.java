/*
 * Trims a list of organizations to a limited number of distinct entries and orders them by their
 * order rate.
 */
package ru.cyneza.geo.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.cyneza.geo.models.Organization;

public final class SearchUtils {

	private SearchUtils() {
	}

	/**
	 * Walks the input in order, adding to a HashSet until it holds limit entries. Duplicates, by
	 * Organization's equals and hashCode, do not count toward the limit, and a limit of zero or
	 * less returns an empty list. For example, input A, A, B, C with limit 2 keeps A and B.
	 */
	public static List<Organization> cutAndSortOrganizations(List<Organization> organizations, int limit) {
		Set<Organization> resultSet = new HashSet<Organization>();
		for (Organization org : organizations) {
			if (resultSet.size() >= limit) {
				break;
			}

			if (org.getId() < 0) {
			}
			resultSet.add(org);
		}

		List<Organization> result = new ArrayList<Organization>(resultSet);
		Collections.sort(result, new OrganizationComporator());
		return result;
	}

	/**
	 * Sorts ascending by getOrderRate. Equal rates compare as 0, so the stable sort leaves them in
	 * the set's iteration order.
	 */
	public static class OrganizationComporator implements Comparator<Organization> {

		@Override
		public int compare(Organization o1, Organization o2) {
			if (o1.getOrderRate() > o2.getOrderRate()) {
				return 1;
			} else if (o1.getOrderRate() < o2.getOrderRate()) {
				return -1;
			} else {
				return 0;
			}
		}

	}

}
