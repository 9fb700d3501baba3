/*
 * Finds the advertisement position active on the current date in a branch's own time zone and
 * returns its content: the selected news item, or a rubric's sponsor HTML. Each public method
 * first works out the branch-local date, then asks AdvertismentPositionDao for active positions
 * and keeps the first one. More than one match is logged as an error but not rejected. No match
 * gives null.
 */
package ru.cyneza.geo.models.advertisment;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.dalbeno.log.LoggerFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

import ru.cyneza.geo.dao.AdvertismentPositionDao;
import ru.cyneza.geo.models.RSBranch;
import ru.cyneza.geo.models.advertisment.position.portal.NewsRubricBannerPosition;
import ru.cyneza.geo.models.advertisment.position.portal.SelectedNewsPosition;
import ru.cyneza.news.models.Rubric;
import ru.cyneza.news.models.Tiding;
import ru.cyneza.util.DateUtils;

/**
 * Методы для получения актуальных реклам на порталах.
 */
public class PortalAdvertismentService {

  private static final Logger logger = LoggerFactory.make();

  /**
   * Each call asks this manager for the DAO; nothing is cached here.
   */
  private final DaoManager daoManager;

  public PortalAdvertismentService(DaoManager daoManager) {
    this.daoManager = daoManager;
  }

  public Tiding getSelectedNews(RSBranch branch) {
    SelectedNewsPosition pos = extractFirst(daoManager.getDao(AdvertismentPositionDao.class).findActiveSelectedNewsPosition(getLocalDate(branch), branch));
    return (pos == null) ? null : pos.getNews();
  }

  /**
   * Returns null for an empty list. For two or more items, it logs an error naming the first
   * item's class and still returns that first item, so the result depends on the DAO's order. A
   * null list throws.
   */
  private <T> T extractFirst(List<T> list) {
    if (list.size() == 0) {
      return null;
    }
    if (list.size() > 1) {
      logger.error("Illegal adevertisment position: {}. Too match.", list.get(0).getClass().getSimpleName());
    }
    return list.get(0);
  }

  /**
   * Passes the current instant and the branch's time zone to DateUtils.toLocalDate. Near midnight,
   * two branches can therefore get different dates.
   */
  private Date getLocalDate(RSBranch branch) {
    Calendar calendar = Calendar.getInstance();
    return DateUtils.toLocalDate(calendar, new Date(), branch.getTimeZone());
  }

  public String getRubricSponsor(RSBranch branch, Rubric rubric) {
    // Same flow as getSelectedNews, narrowed to one rubric; returns the position's HTML, or null
    // if none is active.
    NewsRubricBannerPosition pos = extractFirst(daoManager.getDao(AdvertismentPositionDao.class).findActiveNewsRubricBannerPosition(getLocalDate(branch), branch, rubric));
    return (pos == null) ? null : pos.getHtml();
  }

}
