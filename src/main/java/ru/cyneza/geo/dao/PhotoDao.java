/*
 * Declares photo queries on the project's own Dao. They cover lookups per geo object, paged lists
 * of photos with no geo object or outside branches, searches in a circle or rectangle, and
 * searches within a branch. Most paged lists have a matching count method that takes no paging
 * arguments.
 */
package ru.cyneza.geo.dao;

import java.util.List;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.social.Photo;

public interface PhotoDao extends Dao<Photo> {
    Photo findForGeoObject(long id);

    Photo findLastForGeoObject(long id);

    List<Photo> findAllForGeoObject(long id);

    List<Photo> findAllForGeoObjectAccepted(long id);

    List<Photo> findAllForGeoobjectAcceptedOrderRate(long id);

    /**
     * Pairs with findCountWithoutGeoobject, which counts the same set without paging.
     */
    List<Photo> findAllWithoutGeoobject(int firstResult, int maxResults);

    Long findCountWithoutGeoobject();

    Long findCountOutsideBranches();

    List<Photo> findAllOutsideBranches(int first, int count);

    List<Photo> photosInCircle(float latitude, float longitude, Integer radius, int first, int amount);

    List<Photo> photosInRectangle(float latitudeTopLeft, float longitudeTopLeft, float latitudeBottomRight, float longitudeBottomRight, int first, int amount);

    List<Photo> photosOfGeoobject(Long organizationId, int first, int amount);

    /**
     * Returns a Double array rather than a typed point, and the signature does not fix the element
     * order.
     */
    Double[] getPhotoPosition(long photoId);

    /**
     * Paging here comes as maxResults then firstResult, the reverse of photosInCircle's first then
     * amount.
     */
    List<Photo> findAllInBranch(RSBranch branch, int maxResults, Integer firstResult);

    Long findCountInBranch(RSBranch branch);

    List<Photo> findAllWithNameInBranch(RSBranch branch, String name, int maxResults, Integer firstResult);

    Long findCountWithNameInBranch(RSBranch branch, String name);

    List<Photo> findAllForBuildingInBranch(RSBranch branch, String town, String building, int maxResults, Integer firstResult);

    Long findCountForBuildingInBranch(RSBranch branch, String town, String building);
}
