/*
 * Keeps the browser history in the local store through HistoryUrlDao, one record per URL with a
 * visit count, and serves it back for pattern lookups, a most-visited list and icons. Each method
 * opens its own DAO manager from the factory, which must be set first. Icons are stored as raw
 * pixels plus width and height and rebuilt into images on demand, with the style's no-icon image
 * as fallback.
 */
package ru.cyneza.geo.managers;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.app.ImageUtils;
import ru.cyneza.geo.dao.DaoManagerDesktop;
import ru.cyneza.geo.dao.DaoManagerFactory;
import ru.cyneza.geo.dao.HistoryUrlDao;
import ru.cyneza.geo.gui.style.Style;
import ru.cyneza.geo.models.browserhistory.HistoryUrl;

/**
 * Управление данными истории браузера,
 * добавление, удаление
 * */

public class HistoryUrlManager {

    private final static Logger logger = LoggerFactory.getLogger(HistoryUrlManager.class);
    private static final int maxHistorySize = 200;
    /**
     * 20 with the current limit: round(200 × 0.10).
     */
    private static final int eraseCount = Math.round(maxHistorySize * 0.10f);

    private DaoManagerFactory daoManagerFactory;
    private Style style;

    public void add(HistoryUrl url){

        try {
            DaoManagerDesktop daoManager = getDaoManagerFactory().createDaoManager();
            HistoryUrlDao dao = daoManager.getHistoryUlrDao();
            // Looking up by URL text decides between updating the stored record and inserting a
            // new one.
            HistoryUrl exsisted = dao.find(url.getUrl());
            if (exsisted != null){
                // Copying the id makes merge update the stored row instead of adding a duplicate;
                // a stored record with a null count keeps the count the caller supplied.
                url.setId(exsisted.getId());
                if (exsisted.getVisitCount() != null){
                    url.setVisitCount(new Long(exsisted.getVisitCount()+1));
                }
            } else {
                List<HistoryUrl> historyAll = dao.finaAllOrderedByVisitCount();
                // Trimming runs only before an insert and only when the store already holds more
                // than the limit, removing the first eraseCount entries of the DAO's visit-count
                // ordering. At 200 records nothing is removed and the store grows to 201; the next
                // new URL cuts it to 181 and then adds one, giving 182.
                if (historyAll.size() > maxHistorySize){
                    daoManager.begin();
                    for (int i = 0; i < eraseCount; i++){
                        dao.remove(historyAll.get(i));
                    }
                    daoManager.commit();
                }
            }
            daoManager.begin();
            dao.merge(url);
            daoManager.close();
        } catch (Exception e){
            // Any failure is logged and dropped; the caller is not told the visit was not
            // recorded.
            logger.error(e.getMessage(), e);
        }
    }

    public List<HistoryUrl> getLike(String urlPattern){
        DaoManagerDesktop daoManager = getDaoManagerFactory().createDaoManager();
        HistoryUrlDao dao = daoManager.getHistoryUlrDao();
        List<HistoryUrl> history = dao.findUrlLike(urlPattern);
        daoManager.close();
        return history;
    }

    /**
     * icon must not be null, since its width and height are read directly. The new record starts
     * at one visit, timed in milliseconds since the epoch.
     */
    public void add(String contentUrl, String contentTitle, BufferedImage icon) {
        HistoryUrl history = new HistoryUrl();
        history.setUrl(contentUrl);
        history.setTitle(contentTitle);
        history.setTime(new Long(Calendar.getInstance().getTime().getTime()));
        history.setVisitCount(new Long(1l));
        history.setIcon(ImageUtils.getPixels(icon));
        history.setIconWidth(icon.getWidth());
        history.setIconHeight(icon.getHeight());
        add(history);
    }

    /**
     * Returns exactly count items when count is positive, and an empty list otherwise.
     */
    public List<HistoryUrl> getLastest(int count){
        DaoManagerDesktop daoManager = getDaoManagerFactory().createDaoManager();
        HistoryUrlDao dao = daoManager.getHistoryUlrDao();
        List<HistoryUrl> historyAll = dao.finaAllOrderedByVisitCount();
        List<HistoryUrl> lastest = new ArrayList<HistoryUrl>();
        int i = historyAll.size() - 1;
        // Walks the visit-count ordering from its end and stops taking records at the first one
        // with five or fewer visits, since i then no longer moves; each slot after that is a
        // placeholder. With counts [1, 3, 7, 9] and count 3 the result is the records with 9 and
        // 7, then one placeholder.
        while (count > 0){
            if (i >= 0 && historyAll.get(i).getVisitCount() > 5){
                lastest.add(historyAll.get(i));
                i--;
            } else {
                lastest.add(getEmptyHistoryUrl());
            }
            count--;
        }
        daoManager.close();
        return lastest;
    }

    /**
     * Placeholder without an icon, so getIcon returns the style's no-icon image for it.
     */
    private HistoryUrl getEmptyHistoryUrl() {
        HistoryUrl url = new HistoryUrl();
        url.setTitle("");
        url.setUrl("#");
        url.setIcon(null);
        return url;
    }

    public BufferedImage getIcon(HistoryUrl url) {
        // Any of the three fields missing falls back, so a partly stored icon is never decoded;
        // style must be set for this path.
        if (url.getIcon() == null || url.getIconWidth() == null || url.getIconHeight() == null) {
            return getStyle().getBrowserNoIcon();
        }
        return ImageUtils.getBufferedImage(url.getIcon(), url.getIconWidth(), url.getIconHeight());
    }

    public ImageIcon getImageIcon(HistoryUrl url) {
        return new ImageIcon(getIcon(url));
    }

    public DaoManagerFactory getDaoManagerFactory() {
        return daoManagerFactory;
    }

    public void setDaoManagerFactory(DaoManagerFactory daoManagerFactory) {
        this.daoManagerFactory = daoManagerFactory;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
