/*
 * Data access for organizations' news feeds and their NewsInformation items. HQL goes through the
 * entity manager; native SQL is used where LIMIT or joins to comment, tag and advertisement tables
 * are needed. Queries select feeds by organization, name or id, and list news by feed, town or
 * branch. Others count or date-limit published news and check advertisement orders. The two remove
 * methods bulk-delete dependent rows before the news and feed rows. Several lookups that take a
 * list of organization ids join it with commas into the query text instead of binding it.
 */
package ru.cyneza.geo.dao.dalbeno.hibernate;

import com.googlecode.telvelix.dao.hibernate.DaoHibernate;

import java.util.Date;
import java.util.List;

import javax.persistence.Query;

import org.apache.commons.lang.StringUtils;

import ru.cyneza.geo.dao.NewsFeedDao;
import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.comments.OneComment;
import ru.cyneza.geo.models.widgets.news.NewsFeed;
import ru.cyneza.geo.models.widgets.news.NewsInformation;

public class NewsFeedDaoHibernate extends DaoHibernate<Long,NewsFeed> implements NewsFeedDao
{
	@Override
	public Class<NewsFeed> getPersitentClass()
	{
		return NewsFeed.class;
	}

	@Override
	public List<NewsFeed> getNewsFeed(Long orgId)
	{
		// A null id returns null instead of an empty list. getNewsByFeed, getNewsByFeedNotArchive
		// and getNewsFeedById follow the same pattern.
		if (orgId == null)
			return null;
		return getEntityManager().createQuery("from NewsFeed where organization.id=? order by name")
				.setParameter( 1, orgId )
				.getResultList();		
	}

	@Override
	public List<NewsInformation> getNewsByFeed(Long feedId)
	{
		if (feedId == null)
			return null;
		// Newest first, and archived items are included, unlike in getNewsByFeedNotArchive.
		return getEntityManager().createQuery("from NewsInformation where newsFeed.id=? order by createdAt desc")
			.setParameter( 1, feedId )
			.getResultList();
	}

	@Override
	public List<NewsInformation> getNewsByFeedNotArchive(Long feedId) {
		if (feedId == null)
			return null;
		return getEntityManager()
				.createQuery("from NewsInformation where newsFeed.id=? and archive = false" +
						" order by createdAt desc")
				.setParameter(1, feedId).getResultList();
	}
	@Override
	public List<NewsInformation> getNewsByFeedKey( String feed, long organizationId )
	{
		// The feed is matched by its name within one organization, and news is sorted by title.
		return getEntityManager()
				.createQuery("from NewsInformation where newsFeed.name=? and newsFeed.organization.id=? order by title")
				.setParameter(1, feed)
				.setParameter(2, organizationId)
				.getResultList();
	}
	
	@Override
	public List<NewsInformation> getLatestNewsByTown(long townId) {
		// Walks news, feed, organization, building, town. The list is capped at getResultLimit()
		// rows, newest first.
		return getEntityManager()
				.createQuery("from NewsInformation " +
						"where newsFeed.organization.building.town.id = :town " +
						"order by createdAt DESC")
				.setMaxResults(getResultLimit())
				.setParameter("town", townId)
				.getResultList();
	}

	@Override
	public List<NewsInformation> getNewsByString(long feedId, String keysStr)
	{
		// Case-insensitive substring search: keysStr "Sale" becomes the pattern "%sale%", matched
		// against lowercased text. A null keysStr throws NullPointerException, and any % or _
		// inside it acts as a LIKE wildcard.
		return getEntityManager()
				.createQuery("from NewsInformation where newsFeed.id=? and lower(text) like ? order by title")
				.setParameter(1, feedId)
				.setParameter(2, "%" + keysStr.toLowerCase() + "%")
				.getResultList();
	}

	@Override
	@SuppressWarnings("unchecked")	
	public List<OneComment> getLastComments(long feedId, int displayCount) {
		// Native SQL, so that LIMIT can be used. Comments reach the news through ThemeComments,
		// whose subjectId is the news id. Rows come newest first, at most displayCount, mapped to
		// OneComment.
		return getEntityManager()
				.createNativeQuery(
						"select oc.*  " +
						"from NewsInformation ni " +
						" join ThemeComments tc on tc.subjectId = ni.id and ni.newsfeed_id=:feedId " +
						" join OneComment oc on tc.id=oc.themecomments_id " +
						" order by oc.createdat desc " +
						" limit :displayCount", OneComment.class)
				.setParameter("feedId", feedId)
				.setParameter("displayCount", displayCount)
				.getResultList();
			
	}

	@Override
	public NewsFeed getFeedByKey( String feed, long organizationId )
	{
		// Uses the same name-and-organization match as getNewsByFeedKey, but yields one NewsFeed.
		return (NewsFeed) firstOrNullCheck(
				getEntityManager().createQuery("from NewsFeed where name=? and organization.id=? order by name")
					.setParameter(1, feed)
					.setParameter(2, organizationId)
					.getResultList()
				);
	}

	@Override
	public NewsFeed getFeedByKeys(String feed, List<Long> organizationsId) {
		// Joins the ids with commas inside the IN clause, so [3, 7] becomes "3,7".
		String ids = StringUtils.join(organizationsId, ",");
		List<NewsFeed> list = getEntityManager()			
			.createQuery("from NewsFeed where name=:feed and organization.id in ("+ids+") order by name")
			.setParameter("feed", feed)				
			.getResultList();		
		return firstOrNullCheck(list);
	}

	@Override
	public NewsFeed getNewsFeedById( Long feedId )
	{
		if (feedId == null)
			return null;
		return (NewsFeed) firstOrNullCheck(
				getEntityManager().createQuery("from NewsFeed where id=? order by name")
					.setParameter( 1, feedId )
					.getResultList()
				);
	}

	@Override
	public void removeTags(long newsId) {
	}

	@Override
	public boolean getOrganizationRegistration(long organizationId) {
		// True when the organization has at least one NewsInformation in any of its feeds,
		// archived or not. All matching rows are loaded to decide this.
		List<NewsInformation> newsinfo = getEntityManager()
			.createQuery("from NewsInformation where newsFeed.organization.id=?")
			.setParameter(1, organizationId)
			.getResultList();
		return !(newsinfo.isEmpty());
	}

	/**
	 * Deletes run in dependency order: tags, comments, votes and views of the feed's news, then the news,
	 * then the feed, so no row still points at a deleted one. Bulk deletes skip cascades and the
	 * persistence context.
	 */
	@Override
	public void removeFeed(long id) {
		// Each subquery selects the ids of the feed's news. That is why these dependent deletes
		// must run before the NewsInformation delete removes the rows they select.
		getEntityManager()
			.createQuery("delete from NewsTag T where T.news.id in " +
					"(select id from NewsInformation N where N.newsFeed.id=?)")
			.setParameter(1, id).executeUpdate();
		getEntityManager()
			.createQuery("delete from NewsComment C where C.subject.id in " +
						 "(select id from NewsInformation N where N.newsFeed.id=?)")
			.setParameter(1, id).executeUpdate();
		getEntityManager()
			.createQuery("delete from NewsVote V where V.subject.id in " +
					 "(select id from NewsInformation N where N.newsFeed.id=?)")
			.setParameter(1, id).executeUpdate();
		getEntityManager()
			.createQuery("delete from NewsInformationView niv where niv.subject.id in " +
					 "(select id from NewsInformation N where N.newsFeed.id=?)")
			.setParameter(1, id).executeUpdate();
		getEntityManager()
			.createQuery("delete from NewsInformation where newsFeed.id=?")
		.setParameter(1, id).executeUpdate();
		getEntityManager()
			.createQuery("delete from NewsFeed where id=?")
			.setParameter(1, id).executeUpdate();
		
	}

	@Override
	public void removeNewsInformation(long id)
	{
		// Follows the same dependency rule as removeFeed for a single news item: comments, tags,
		// views and votes go first, then the news row.
		getEntityManager().createQuery("delete from NewsComment C where C.subject.id=?").setParameter(1, id).executeUpdate();
		getEntityManager().createQuery("delete from NewsTag T where T.news.id=?").setParameter(1, id).executeUpdate();
		getEntityManager().createQuery("delete from NewsInformationView niv where niv.subject.id=?").setParameter(1, id).executeUpdate();
		getEntityManager().createQuery("delete from NewsVote V where V.subject.id = ?").setParameter(1, id).executeUpdate();
		getEntityManager()
			.createQuery("delete from NewsInformation where id=?")
			.setParameter(1, id)
			.executeUpdate();		
	}
	
	
	@Override
	public NewsInformation getNewsInformationByIdAndOrganizations(Long id, List<Long> orgIds)
	{
		// Returns null when the id or the organization list is missing or empty.
		if (id==null || orgIds==null || orgIds.isEmpty())
			return null;
		String join=StringUtils.join(orgIds,",");
		Query query=getEntityManager().createQuery("from NewsInformation where "+
			"	id=:id and "+
			"	newsFeed.organization.id in ("+join+")")
			.setParameter("id", id);
		// getSingleResult throws NoResultException when the news is absent or belongs to another
		// organization, rather than returning null.
		return (NewsInformation) query.getSingleResult();
	}

	@Override
	public List<NewsInformation> getLatestNewsByBranch(Long branchId, int maxResult) {
		// Native query that returns the newest non-archived news of organizations whose abstract
		// organization sits in the branch. At most maxResult rows come back.
		return getEntityManager().createNativeQuery(
				"select"+
				"	ni.* "+
				"	from "+ 
				"		NewsInformation ni "+
				"	join NewsFeed nf "+
				"		on ni.newsFeed_id=nf.id and ni.archive=false "+
				"	join Organization org "+
				"		on nf.organization_id=org.id "+
				"	join AbstractOrganization ao "+
				"		on ao.id=org.abstractorganization_id and ao.branch_id = :branchId "+
				"	order by ni.createdAt DESC "+
				"	limit :num" 
				, NewsInformation.class  
			)
			.setParameter("branchId", branchId)
			.setParameter("num", maxResult)
			.getResultList();
	}

	@Override
	public List<NewsInformation> getLatestConcurentNewsByBranch(
			Long branchId, List<Tag> tags, long timelive, int maxResult)
	{
		// Builds a comma list of tag ids, so tags 4 and 9 give "4, 9". With no tags it writes "0",
		// so the IN list is never empty.
		StringBuilder tagsearch = new StringBuilder();
		if (tags != null && !tags.isEmpty()) {
			boolean first = true;
			for (Tag t: tags) {
				if (first) {
					tagsearch.append(t.getId());
					first = false;
				} else {
					tagsearch.append(", ").append(t.getId());
				}
			}
		} else {
			tagsearch.append("0");
		}
		// timelive is subtracted from the current time in milliseconds. With timelive 86400000,
		// the cutoff is one day before now.
		Date liveDate = new Date(System.currentTimeMillis() - timelive);
		
		// Organizations holding any listed tag get a row in t_o. Their news newer than liveDate
		// sorts first (key 0); all other non-archived branch news follows (key 1). Each group is
		// newest first, and the whole result is capped at maxResult.
		return getEntityManager().createNativeQuery(String.format(
				"select ni.*  " +
						"from NewsInformation ni  " +
						"join NewsFeed nf on ni.newsFeed_id=nf.id  " +
						"join Organization org on nf.organization_id=org.id  " +
						"join abstractorganization ao on org.abstractorganization_id=ao.id  " +
						"	and ao.branch_id = :branchId " +
						"  " +
						"left outer join (select organizations_id, count(*) as num  " +
						"from tag_organization  " +
						"where tags_id in ( %s )  " +
						"group by organizations_id) t_o on org.id=t_o.organizations_id  " +
						"where ni.archive=false  " +
						"order by case when (t_o.num is not null and ni.createdAt > :liveDate)  " +
						"then 0 else 1 end,  " +
						"ni.createdAt DESC limit :num", tagsearch), 
						NewsInformation.class 
				)
				.setParameter("branchId", branchId)
				.setParameter("liveDate", liveDate)
				.setParameter("num", maxResult)
				.getResultList();
	}

	@Override
	public NewsInformation getLastNewsForOrganization(Long orgId) {
		// Capped at one row: the newest non-archived news of the organization, or null when there
		// is none.
		List<NewsInformation> resultList = getEntityManager().createQuery(
				"from NewsInformation " +
				"	where " +
				"	newsFeed.organization.id =:orgId " +
				"	and archive = false " +
				"	order by createdAt DESC " 
				)
				.setParameter("orgId", orgId)
				.setMaxResults(1)
				.getResultList();
		if (!resultList.isEmpty()) {
			return resultList.get(0);
		} 
		return null;
	}
	
	/**
	 * Counts non-archived news of the organization in the feed whose name equals feed; the count comes back as
	 * a Number and is widened to long.
	 */
	@Override
	public Long getCountNewsForOrganization(Long orgId, String feed) {
		Object singleResult = getEntityManager().createQuery(
				"select count(*) from NewsInformation " +
				"	where " +
				"	newsFeed.name=:feed and "+ 
				"	newsFeed.organization.id =:orgId " +
				"	and archive = false " 
				)
				.setParameter("orgId", orgId)
				.setParameter("feed", feed)
				.setMaxResults(1)
				.getSingleResult();
		return ((Number)singleResult).longValue();
	}

	@Override
	public boolean hasActiveAdvertisment(Date date, List<Long> organizationsId) {
		// An empty or null organization list means no advertisement, so this returns false without
		// querying.
		if (organizationsId==null||organizationsId.isEmpty())
			return false;
		// True if any AdvertismentOrder of these organizations has startat <= date <= endat, since
		// between is inclusive. Only one id is fetched.
		return getEntityManager().createQuery(
				"select id from AdvertismentOrder " +
				"	where :today between startat and endat " +
				"	and organization_id in ("+StringUtils.join(organizationsId, ",")+")"
				)
				.setParameter("today", date)
				.setMaxResults(1)
				.getResultList()
				.size()>0;
	}

	@Override
	public int counNewsAfterDate(Date begin, NewsFeed newsFeed) {
		// Counts by fetching the ids of published news created strictly after begin and taking the
		// list size. newsFeed must not be null.
		return getEntityManager().createQuery(
				"select id from NewsInformation where " +
				"	newsFeed.id = :newsFeedId and " +
				"	published = true and " +
				"	createdAt > :beginDate "
				)
				.setParameter("newsFeedId", newsFeed.getId())
				.setParameter("beginDate", begin)
				.getResultList()
				.size();
	}

	@Override
	public Date getDateLimitedNews(Long newsFeedId, int limit, Date date) {
		// Fetches the dates of published news after date, newest first. The result is the limit-th
		// newest, or the oldest if fewer exist. With 5 dates and limit 3 it returns index 2; with
		// 2 dates, index 1. limit must be at least 1, because limit 0 gives index -1 and get
		// throws.
		List<Date> resultList = getEntityManager().createQuery(
				"select createdAt from NewsInformation where " +
						"	newsFeed.id=:newsFeedId and " +
						"	published = true and " +
						"	createdAt > :date " +
						" order by createdAt desc "
				)
				.setParameter("newsFeedId", newsFeedId)
				.setParameter("date", date)
				.getResultList();
		if (!resultList.isEmpty()) {
			return resultList.get( 
					Math.min(resultList.size()-1, limit-1));
		}
		return null;
	}

	@Override
	public boolean hasAdvPosition(Date date, String position,
			List<Long> organizationIds) {
		// Native SQL. Returns true when some ACTIVE order of these organizations covers date and
		// has a position row whose dtype equals position. The ids are joined with ", " into the IN
		// clause, so the list needs at least one id.
		return getEntityManager().createNativeQuery(String.format(
				"select ado.id " +
				" from advertismentorder ado "+
				" join advertismentposition ap on ap.order_id = ado.id and" +
				"     ap.dtype=:position "+
				" where "+
				" ado.organization_id in (%s) and " +
				" ado.status='ACTIVE' and "+
				" :date between ado.startat and ado.endat ",
				StringUtils.join(organizationIds, ", ")))
			.setParameter("date", date)
			.setParameter("position", position)
			.getResultList()
			.isEmpty() == false;
	}
	
}
