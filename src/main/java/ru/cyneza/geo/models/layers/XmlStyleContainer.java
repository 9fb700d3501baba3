/*
 * Keeps layer styles in an in-memory map keyed by style name, converting them to and from XML
 * through one XStream factory. Construction optionally loads all stored style beans through
 * loadAll, which subclasses can override. Add, get and remove change only the map, and saveAll
 * writes it back through the DAO manager field. The constructors never set that field, so
 * setDaoManager must be called before saveAll.
 */
package ru.cyneza.geo.models.layers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.LayerStyleXMLBeanDao;
import ru.cyneza.geo.models.layers.container.StyleContainer;
import ru.cyneza.geo.models.serialization.XStreamBeanPatternFactory;

public class XmlStyleContainer implements StyleContainer {

    /**
     * Protected, so subclasses and loadAll share and change it directly.
     */
    protected Map<String, Style> cache = new HashMap<String, Style>();
    protected DaoManager daoManager;
    private final XStreamBeanPatternFactory xStreamBeanPatternFactory = new XStreamBeanPatternFactory();

    public XmlStyleContainer(ClassLoader classLoader) {
        // Without a DAO manager nothing is loaded and the cache starts empty.
        this(null, false, classLoader);
    }

    public XmlStyleContainer(DaoManager daoManager, ClassLoader classLoader) {
        this(daoManager, false, classLoader);
    }

    public XmlStyleContainer(DaoManager daoManager, boolean closeDaoManager, ClassLoader classLoader) {
        if (classLoader != null) {
            xStreamBeanPatternFactory.getxStream().setClassLoader(classLoader);
        }
        loadAll(daoManager, closeDaoManager);
    }

    /**
     * Reads every stored style bean once and does not keep the manager it is given.
     */
    protected void loadAll(DaoManager daoManager, boolean closeDaoManager) {
        // Without a DAO manager the container starts empty
        if (daoManager == null) {
            return;
        }
        List<LayerStyleXMLBean> beans = daoManager.findAll(LayerStyleXMLBean.class);
        for (LayerStyleXMLBean bean : beans) {
            Style style = bean.getBean(xStreamBeanPatternFactory);
            // The bean's stored name overrides whatever name the XML carried, so the cache key
            // always matches the stored name.
            style.setStyleName(bean.getStyleName());
            cache.put(style.getStyleName(), style);
        }
        // Closing is reached only after a load with a non-null manager.
        if (closeDaoManager) {
            daoManager.close();
        }
    }

    @Override
    public Style getStyle(String styleName) {
        return cache.get(styleName);
    }

    @Override
    public void addStyle(Style style) {
        // Overwrites any style with the same name and writes nothing to storage.
        cache.put(style.getStyleName(), style);
    }

    @Override
    public void removeStyle(String styleName) {
        cache.remove(styleName);
    }

    @Override
    public void saveAll() {
        // Throws NullPointerException unless setDaoManager was called first.
        LayerStyleXMLBeanDao beanDao = daoManager.getLayerStyleXmlBeanDao();
        for (Style style : cache.values()) {
            // Each style is stored under its name: an existing bean is updated and merged,
            // otherwise a new one is saved. Styles removed from the cache are not deleted from
            // storage.
            LayerStyleXMLBean bean = beanDao.findByName(style.getStyleName());
            if (bean == null) {
                bean = new LayerStyleXMLBean();
                bean.setStyleName(style.getStyleName());
                bean.setBean(style, xStreamBeanPatternFactory);

                beanDao.save(bean);

            } else {

                bean.setBean(style, xStreamBeanPatternFactory);
                beanDao.merge(bean);

            }
        }
    }

    public DaoManager getDaoManager() {
        return daoManager;
    }

    public void setDaoManager(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public String getStyleXML(Style style) {
        // A null style gives an empty string.
        if (style == null) {
            return "";
        }
        // This bean is never saved and only carries the XML conversion.
        LayerStyleXMLBean xmlBean = new LayerStyleXMLBean();
        xmlBean.setStyleName(style.getStyleName());
        xmlBean.setBean(style, xStreamBeanPatternFactory);
        return xmlBean.getXml();
    }

    @Override
    public Style getStyleFromXml(String xml) {
        // Unlike the descriptor container, null or empty text is not checked here and goes
        // straight to the bean.
        LayerStyleXMLBean xmlBean = new LayerStyleXMLBean();
        xmlBean.setXml(xml);
        return xmlBean.getBean(xStreamBeanPatternFactory);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, Style> getCache() {
        return cache;
    }
}
