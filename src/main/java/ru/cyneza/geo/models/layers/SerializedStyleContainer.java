/*
 * Loads and saves styles in one of two modes. If the LayerStyleBean table has rows, the styles
 * come from those rows. Otherwise the XML handling inherited from XmlStyleContainer is used.
 * loadAll picks the mode and fills the shared cache, keyed by style name. saveAll then writes the
 * cache back in the same mode, unless setXmlMode has changed it in between.
 */
package ru.cyneza.geo.models.layers;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.GenericDao;

public class SerializedStyleContainer extends XmlStyleContainer {

    private final static Logger logger = LoggerFactory
            .getLogger(SerializedStyleContainer.class);

    protected boolean xmlMode;

    public SerializedStyleContainer(DaoManager daoManager, ClassLoader classLoader) {
        super(daoManager, classLoader);
    }

    public SerializedStyleContainer(DaoManager daoManager, boolean closeDaoManager , ClassLoader classLoader) {
        super(daoManager, closeDaoManager, classLoader);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void loadAll(DaoManager daoManager, boolean closeDaoManager) {
        List<LayerStyleBean> beans = null;
        try {
            // An empty result or an exception both lead to XML mode. The exception's message is
            // logged and is not thrown again.
            beans = daoManager.findAll(LayerStyleBean.class);
            if (beans.size() > 0) {
                xmlMode = false;
            } else {
                xmlMode = true;
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
            xmlMode = true;
        }
        if (xmlMode) {
            super.loadAll(daoManager, closeDaoManager);
        } else {
            for (LayerStyleBean bean : beans) {
                Style style = bean.getStyle();
                // The name stored on the bean overrides the name inside the style, so the cache
                // key always matches the bean row.
                style.setStyleName(bean.getStyleName());
                cache.put(style.getStyleName(), style);
            }
            // The DAO manager is closed here only in serialized mode. In XML mode the flag is
            // passed to the superclass instead.
            if (closeDaoManager) {
                daoManager.close();
            }
        }
        // serialized mode if exists not empty LayerStyleBean table
    }

    @SuppressWarnings("unchecked")
    @Override
    public void saveAll() {
        if (xmlMode) {
            super.saveAll();
        } else {
            // This uses the inherited daoManager field, not the parameter given to loadAll.
            GenericDao beanDao = daoManager.getGenericDao();
            for (Style style : cache.values()) {
                List<LayerStyleBean> allStyles = beanDao
                        .findAllByProperty(LayerStyleBean.class, "styleName",
                                style.getStyleName());
                // The style name is the match key. With no match, a new row is saved. Otherwise
                // the first match is updated, and any further rows with that name are left as they
                // are.
                if (allStyles.size() == 0) {
                    LayerStyleBean bean = new LayerStyleBean();
                    bean.setStyleName(style.getStyleName());
                    // Every cached style must be an InternalStyle in serialized mode, or this cast
                    // throws ClassCastException.
                    bean.setStyle((InternalStyle) style);
                    beanDao.save(bean);
                } else {
                    LayerStyleBean bean = allStyles.get(0);
                    bean.setStyle((InternalStyle) style);
                    beanDao.merge(bean);
                }
            }
        }
    }

    public void setXmlMode(boolean xmlMode) {
        this.xmlMode = xmlMode;
    }

    @Override
    public Map<String, Style> getCache() {
        // Returns the live cache map, so callers that change it also change what saveAll writes.
        return cache;
    };
}
