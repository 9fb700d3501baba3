/*
 * Counts of new users, blog comments and photos for a given town id.
 */
package ru.cyneza.geo.web;

public interface ProfileStatisticService {
	public long getNewUserCount(int townId);

	public long getNewBlogCommentCount(int townId);

	public long getNewPhotoCount(int townId);
}
