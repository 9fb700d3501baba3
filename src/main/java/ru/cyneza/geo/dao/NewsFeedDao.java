package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.geo.models.Tag;
import ru.cyneza.geo.models.comments.OneComment;
import ru.cyneza.geo.models.widgets.news.NewsFeed;
import ru.cyneza.geo.models.widgets.news.NewsInformation;

/**
 * Handles news feeds, news items, tags and comments, keyed by Long.
 */
public interface NewsFeedDao extends com.googlecode.telvelix.dao.Dao<Long,NewsFeed> {

	public List<NewsFeed> getNewsFeed(Long townId);

	public NewsFeed getNewsFeedById(Long id);

	/**
	 * A feed is picked by its key together with a branch id.
	 */
	public NewsFeed getFeedByKey(String feedKey, long branchId);

	public void removeTags(long tagId);

	public List<NewsInformation> getNewsByFeed(Long feedId);

	/**
	 * Looks a feed up by key, here within one organization.
	 */
	public List<NewsInformation> getNewsByFeedKey(String feedKey, long organizationId);

	/**
	 * News carrying the tag whose text contains the search string.
	 */
	public List<NewsInformation> getNewsByString(long tagId, String searchString);

	public List<NewsInformation> getLatestNewsByTown(long townId);

	/**
	 * The newest comments in the town, at most maxResult of them.
	 */
	public List<OneComment> getLastComments(long townId, int maxResult);

	public boolean getOrganizationRegistration(long tagId);

	public void removeFeed(long id);

	/**
	 * Returns the news item only when it belongs to one of the listed organizations.
	 */
	public NewsInformation getNewsInformationByIdAndOrganizations(Long newsId, List<Long> organizationsIds);
	
	/**
	 * News in the feed, excluding archived items.
	 */
	public List<NewsInformation> getNewsByFeedNotArchive(Long feedId);
	
	public List<NewsInformation> getLatestNewsByBranch(Long branchId, int maxResult);
	
	public NewsInformation getLastNewsForOrganization(Long organizationId);

	/**
	 * The feed with this key among the listed organizations.
	 */
	public NewsFeed getFeedByKeys(String key,List<Long> organizationIds);
	
	/**
	 * Latest news in the branch with matching tags, for an organization's competitors.
	 */
	public List<NewsInformation> getLatestConcurentNewsByBranch(Long branchId, List<Tag> tags, long organizationId,
			int maxResult);
	/**
	 * Возвращает все количество новостей для организации
	 * @return Количество новостей
	 */
	public Long getCountNewsForOrganization(Long id,String nameFeed);

	/**
	 * Removes one news item by id.
	 */
	public void removeNewsInformation(long newsInfId);
	
	/*** 
	 * метод проверяет наличие активной рекламы, плавающий баннер или на верхнем городском облаке
	 * @param date дата за которую проводится проверка
	 * @param organizationIds
	 * @return
	 */
	public boolean hasActiveAdvertisment(Date date, List<Long> organizationIds);
	
	/*** 
	 * метод Проверяет наличие активной позиции для рекламы
	 * @param date дата, за которую производится проверка 
	 * @param position имя позиции
	 * @param organizationIds id
	 * @return 
	 */
	public boolean hasAdvPosition(Date date, String position, List<Long> organizationIds);

	/*** 
	 * фуекция возвращает дату N-ой новости по отсчету от текущей даты 
	 * @param newsFeedId
	 * @param limit номер позиции
	 * @param date текущая дата
	 * @return
	 */
	public Date getDateLimitedNews(Long newsFeedId, int limit, Date date);
	
	/*** 
	 * функция возвращает количество новостей в текущей ленте начиная с определенной даты
	 * @param date
	 * @param feed
	 * @return
	 */
	public int counNewsAfterDate(Date date, NewsFeed feed);

}
