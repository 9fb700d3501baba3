/*
 * Caches the active FooterContent rows, sorted by rateOrder descending, and reloads them once the
 * data is older than five minutes. The list reference is written and read under a static mutex,
 * which every instance shares.
 */
package ru.cyneza.geo.services.portal;

import com.googlecode.telvelix.dao.DaoManager;
import com.googlecode.telvelix.dao.Order;
import com.googlecode.telvelix.dao.filter.DefaultFilter;

import java.util.ArrayList;
import java.util.List;

import org.apache.tapestry5.ioc.annotations.Inject;

import ru.cyneza.geo.models.portal.FooterContent;

public class FooterContentCacheService {

    /**
     * 1000 * 60 * 5 = 300000 ms, which is five minutes.
     */
    private static final long UPDATE_INTERVAL = 1000 * 60 * 5;
    private List<FooterContent> footerContents;
    protected static volatile Object mutex = new Object();

    @Inject
    private DaoManager daoManager;
    /**
     * время последнего обновления
     */
    private Long lastUpdate;

    public FooterContentCacheService() {
    }

    public List<FooterContent> getFooterContents() {
        // Reloads on the first call, or once more than 300000 ms have passed since the last
        // reload.
        if (footerContents == null || lastUpdate == null || System.currentTimeMillis() - lastUpdate > UPDATE_INTERVAL) {
            updateCache();
        }
        synchronized (mutex) {
            return footerContents;
        }
    }

    @SuppressWarnings("unchecked")
    private void updateCache() {
        // The timestamp is taken before the query runs, so the next five minutes count from the
        // start of the reload.
        lastUpdate = System.currentTimeMillis();
        DefaultFilter defaultFilter = new DefaultFilter();
        defaultFilter = defaultFilter.eq("active", true);
        synchronized (mutex) {
            footerContents = daoManager.getGenericDao().findAll(FooterContent.class, defaultFilter, Order.desc("rateOrder"));
            // A null result becomes an empty list, so a reload never leaves the field null.
            if (footerContents == null) {
                footerContents = new ArrayList<FooterContent>();
            }
        }

    }


}
