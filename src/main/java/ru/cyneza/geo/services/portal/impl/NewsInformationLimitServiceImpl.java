/*
 * Decides whether an organization may add another news item to a feed, and how long until the
 * limit frees up. The limits are read as text from the configuration key-value service on every
 * call. The two fields are filled by Tapestry IoC injection, so they stay null if the class is
 * built by hand.
 */
package ru.cyneza.geo.services.portal.impl;

import com.googlecode.telvelix.dao.DaoManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.tapestry5.ioc.annotations.Inject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.NewsFeedDao;
import ru.cyneza.geo.models.AbstractOrganization;
import ru.cyneza.geo.models.Organization;
import ru.cyneza.geo.models.widgets.news.NewsFeed;
import ru.cyneza.geo.services.ConfigurationKeyValueService;
import ru.cyneza.geo.services.portal.NewsInformationLimitService;
import ru.cyneza.util.DateUtils;

public class NewsInformationLimitServiceImpl implements NewsInformationLimitService {

    private static final Logger LOGGER = LoggerFactory.getLogger(NewsInformationLimitServiceImpl.class);

    private static final String CABINET_FIRSTNEWSLIMIT = "cabinet.first_news_limit";

    private static final String CABINET_INTERVAL_NEW_NEWS = "cabinet.interval_new_news";

    private static final String CABINET_NEWSLIMIT = "cabinet.news_limit";

    @Inject
    private DaoManager daoManager;
    @Inject
    private ConfigurationKeyValueService configurationService;


    @Override
    public boolean checkAddNews(AbstractOrganization abstractOrganization, NewsFeed step2model) {
        // Collects the ids of every organization under the abstract organization so the
        // advertisement check covers all of them at once.
        List<Long> organizationsId = new ArrayList<>();
        for (Organization org : abstractOrganization.getOrganizations()) {
            organizationsId.add(org.getId());
        }
        NewsFeedDao newsFeedDao = daoManager.getDao(NewsFeedDao.class);
        int firstnewslimit = Integer.parseInt(configurationService.getValue(CABINET_FIRSTNEWSLIMIT));
        // A feed with no news list, or with at most the free limit, is always allowed. With a
        // limit of 3, a feed holding 3 items passes here, and one holding 4 goes on to the checks
        // below.
        if (step2model.getNewsInformation() == null || step2model.getNewsInformation().size() <= firstnewslimit) {
            //Первые firstnewslimit новостей без ограничений
            return true;
        } else { //есть рекламный пост?
            // An active advertisement for any of the collected organizations at the current moment
            // lifts the rate limit entirely.
            boolean hasActiveAdvertisment =
                    newsFeedDao.hasActiveAdvertisment(new Date(), organizationsId);
            if (hasActiveAdvertisment) {
                return true;
            } else { //иначе только ограниченное число новостей за интервал времени
                // Only the two parses inside this block are logged and rethrown wrapped in a
                // RuntimeException; a bad first-news limit above throws NumberFormatException
                // directly.
                try {
                    int newslimit =  Integer.parseInt(configurationService.getValue(CABINET_NEWSLIMIT));
                    long newsinterval =  Long.parseLong(configurationService.getValue(CABINET_INTERVAL_NEW_NEWS));
                    Date endDate = new Date();
                    // The window is the interval in milliseconds ending now. With an interval of
                    // 86400000, it covers the last 24 hours.
                    Date beginDate = new Date(endDate.getTime() - newsinterval);
                    int counNewsAfterDate = newsFeedDao.counNewsAfterDate(beginDate,step2model);
                    // Strictly less than the limit: with a limit of 5 and 5 news already in the
                    // window, adding is refused.
                    if (counNewsAfterDate < newslimit) {
                        return true;
                    }
                    return false;
                } catch (NumberFormatException e) {
                    LOGGER.error(e.getMessage());
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public String getRemainTimes(NewsFeed step2model) {

        int newslimit =  Integer.parseInt(configurationService.getValue(CABINET_NEWSLIMIT));
        long newsinterval =  Long.parseLong(configurationService.getValue(CABINET_INTERVAL_NEW_NEWS));
        long currenttime = System.currentTimeMillis();
        Date currentDate = new Date(currenttime);
        Date startdate = new Date(currenttime - newsinterval);

        NewsFeedDao newsFeedDao = daoManager.getDao(NewsFeedDao.class);
        // The DAO returns the date of the news item that counts against the limit inside the
        // window, or null when there is nothing to wait for.
        Date newsDate = newsFeedDao.getDateLimitedNews(step2model.getId(), newslimit,startdate);
        if (newsDate == null) {
            return null;
        }
        // Time left is newsDate + interval − now. For a one-day interval and a news date 20 hours
        // ago, this gives 4 hours, formatted with rounding to minutes.
        return DateUtils.longToStrTimeLeftRoundMinutes(newsDate.getTime() - currentDate.getTime() + newsinterval);
    }
}
