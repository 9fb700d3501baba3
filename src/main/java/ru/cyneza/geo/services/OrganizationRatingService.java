package ru.cyneza.geo.services;

import ru.cyneza.connection.AuthenticationKey;

public interface OrganizationRatingService {

	/**
	 * @param key
	 *            key to access remote contact service
	 * @param orgId
	 *            real id of organization
	 */
	public Integer voteFor(AuthenticationKey key, long orgId, int rate,
			String comment);

	/**
	 * @param key
	 *            key to access remote contact service
	 * @param orgId
	 *            real id of organization
	 */
	public Integer ratingFor(AuthenticationKey key, long orgId);

}
