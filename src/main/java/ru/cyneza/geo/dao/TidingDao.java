/*
 * Declares Long-keyed data access for Tiding records. It covers paged lists and counts by region,
 * rubric and branch, counts of new items and comments since a date, per-field searches, and
 * selections that leave out given ids.
 */
package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.news.NewsBlockProperties;
import ru.cyneza.news.models.Rubric;
import ru.cyneza.news.models.Tiding;

public interface TidingDao extends com.googlecode.telvelix.dao.Dao<Long, Tiding> {

	/**
	 * Takes a whole Tiding, not an id, despite the parameter name.
	 */
	public Long findCommentsCount( Tiding id );

	public Tiding findByIdentAndDate( String ident, Date date );

	public List<Tiding> findAllInRegion( Long regionId, int start, int count );

	public List<Tiding> findAllInRubric( Long rubricId, int start, int count );

	public long findCountInRegion( Long regionId );

	public long findCountInRubric( Long rubricId );

	public long findNewNewsCount( Date lastDateTime );

	public long findNewNewsCommentCount( Date lastDateTime );

	public NewsBlockProperties findPropertiesForBranch( RSBranch branch );

	/**
	 * The next overload takes the same count and id but no list of Longs.
	 */
	public List<Tiding> findAllNWithout( int count, Long id, List<Long> list );

	public List<Tiding> findAllNWithout( int count, Long id );

	public List<Tiding> findWihtOutBranches( int start, int count );

	/**
	 * This and the searches below take a String array; only this one names no field.
	 */
	public List<Tiding> findByKeywordsEverywhere(String[] keywords);

	public List<Tiding> findByTitle(String[] value);

	public List<Tiding> findByDescription(String[] value);

	public List<Tiding> findByRubric(String[] value);

	public List<Tiding> findByContent(String[] value);

	public List<Tiding> findByVideo(String[] value);

	public List<Tiding> findBySourceString(String[] value);

	public List<Tiding> findByPhotoDescription(String[] value);

	public List<Tiding> findByTags(String[] value);

	public List<Tiding> findTidingsInBranch( RSBranch branch );

	/**
	 * Paging here comes as maxResults then firstResult, while findAllInRegion and findAllInRubric
	 * take start then count.
	 */
	public List<Tiding> findTidingsInBranch( RSBranch branch, int maxResults, Integer firstResult );

	public Long findTidingsCountInBranch(RSBranch branch);

	/**
	 * Exclusions are varargs here, so a caller may pass none; findAllNWithoutForRubricAndRegion
	 * takes them as a List.
	 */
	public List<Tiding> findWithCommentsWithOut( int count, Long ... excludedTidingIds);

	public List<Tiding> findWithPhotoWithOut( int count, Long... excludedTidingIds );

	public List<Tiding> findAllNWithoutForRubricAndRegion( Rubric rubric, int count, Long regionId, List<Long> excludedIds );

	public List<Tiding> findAllInRegions(int count, List<Long> longs);

	/**
	 * Takes count before offset; findCountForRubricAndRegion gives the total for the same rubric
	 * and regions.
	 */
	List<Tiding> findAllForRubricAndRegion( Rubric rubric, int count, int offset, List<Long> regionIds );

	Long findCountForRubricAndRegion( Rubric rubric, List<Long> regionIds );

	List<Tiding> findActualAllForRubricAndRegion( Rubric rubric, int count, int offset, List<Long> actualRegionIds );

}
