package ru.cyneza.geo.dao;

import java.util.Date;
import java.util.List;

import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.advertisment.position.AdvertismentPosition;
import ru.cyneza.geo.models.advertisment.position.portal.NewsRubricBannerPosition;
import ru.cyneza.geo.models.advertisment.position.portal.SelectedNewsPosition;
import ru.cyneza.news.models.Rubric;

/**
 * DAO for advertising positions; "active" queries also return positions scheduled to show later.
 */
public interface AdvertismentPositionDao extends com.googlecode.telvelix.dao.Dao<Long, AdvertismentPosition> {

    /**
     * Найти (потенциально) активные позиции заявки, которые на данный момент показываются,
     * а также будут показываться
     */
    public List<SelectedNewsPosition> findActiveSelectedNewsPosition(Date date, RSBranch rsBranch);

    /**
     * Найти все (потенциально) активные позиции заявки
     *
     * @param from начальная дата
     * @param to   конечная дата
     * @return список активных позиций
     */
    public <T extends AdvertismentPosition> List<T> findActiveIntersects(Class<? extends AdvertismentPosition> clazz, RSBranch rsBranch, Date from, Date to);

    /**
     * Найти все (потенциально) активные позиции
     *
     * @return список активных позиций
     */
    List<AdvertismentPosition> findActive(RSBranch branch);

    /**
     * Найти (потенциально) активные позиции заявки, которые на данный момент показываются,
     * а также будут показываться для выбранной рубрики из баннерных размещений по рубрикам
     */
    List<NewsRubricBannerPosition> findActiveNewsRubricBannerPosition(Date date, RSBranch rsBranch, Rubric rubric);


    /**
     * Names of positions active on the date for any of the given organization ids.
     */
    List<String> findActivePositionNamesForOrganizations(Date date, List<Long> organizationId);
}
