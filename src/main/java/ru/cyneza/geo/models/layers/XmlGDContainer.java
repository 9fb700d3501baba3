/*
 * Keeps geometry-container descriptors in an in-memory map keyed by name, converting them to and
 * from XML through one XStream factory. The constructors load every stored XML bean into the map
 * once, and after that add, get and remove touch only the map. saveAll writes the map back through
 * the DAO manager field. The constructors never assign that field, so setDaoManager must be called
 * before saveAll.
 */
package ru.cyneza.geo.models.layers;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.cyneza.geo.dao.DaoManager;
import ru.cyneza.geo.dao.GCDescriptorXMLBeanDao;
import ru.cyneza.geo.models.layers.container.GDContainer;
import ru.cyneza.geo.models.serialization.XStreamBeanPatternFactory;

public class XmlGDContainer implements GDContainer {

    /**
     * A later put with the same name replaces the earlier descriptor, and a null name is an
     * allowed key.
     */
    private Map<String, GeometryContainerDescriptor> cache = new HashMap<String, GeometryContainerDescriptor>();
    private DaoManager daoManager;
    /**
     * Every XML conversion in this container uses this single factory, so a class loader set in
     * the constructor applies to all of them.
     */
    private final XStreamBeanPatternFactory xStreamBeanPatternFactory = new XStreamBeanPatternFactory();

    public XmlGDContainer(DaoManager daoManager, ClassLoader classLoader) {
        this(daoManager, false, classLoader);
    }

    /**
     * The passed manager is used only to load the beans and is not stored; when closeDaoManager is
     * true it is closed once loading ends.
     */
    public XmlGDContainer(DaoManager daoManager, boolean closeDaoManager, ClassLoader classLoader) {
        // With a null loader, XStream keeps its default class loader.
        if (classLoader != null) {
            xStreamBeanPatternFactory.getxStream().setClassLoader(classLoader);
        }
        List<GCDescriptorXMLBean> beans = daoManager.findAll(GCDescriptorXMLBean.class);
        for (GCDescriptorXMLBean bean : beans) {
            // If two stored beans share a name, the one read last stays in the cache.
            cache.put(bean.getName(), bean.getBean(xStreamBeanPatternFactory));
        }
        if (closeDaoManager) {
            daoManager.close();
        }
    }

    public DaoManager getDaoManager() {
        return daoManager;
    }

    public void setDaoManager(DaoManager daoManager) {
        this.daoManager = daoManager;
    }

    @Override
    public void addDescriptor(GeometryContainerDescriptor descriptor) {
        // Replaces any cached descriptor with the same name and writes nothing to storage.
        cache.put(descriptor.getName(), descriptor);
    }

    @Override
    public GeometryContainerDescriptor getDescriptor(String geometryContainer) {
        return cache.get(geometryContainer);
    }

    @Override
    public void removeDescriptor(String name) {
        cache.remove(name);
    }

    @Override
    public void saveAll() {
        // Throws NullPointerException unless setDaoManager was called, because the constructors
        // leave the field null.
        GCDescriptorXMLBeanDao beanDao = daoManager.getGCDescriptorXMLBeanDao();
        for (GeometryContainerDescriptor gcDesriptor : cache.values()) {
            // Each descriptor is stored under its name: an existing bean is updated and merged,
            // otherwise a new bean is saved. Names removed from the cache stay in storage.
            GCDescriptorXMLBean bean = beanDao.findByName(gcDesriptor.getName());
            if (bean == null) {
                bean = new GCDescriptorXMLBean();
                bean.setName(gcDesriptor.getName());
                bean.setBean(gcDesriptor, xStreamBeanPatternFactory);
                beanDao.save(bean);
            } else {
                bean.setBean(gcDesriptor, xStreamBeanPatternFactory);
                beanDao.merge(bean);
            }
        }
    }

    @Override
    public String getDescriptorXML(GeometryContainerDescriptor descriptor) {
        // A null descriptor yields an empty string instead of XML.
        if (descriptor == null) {
            return "";
        }
        // The bean is never persisted and is used only for its XML conversion.
        GCDescriptorXMLBean xmlBean = new GCDescriptorXMLBean();
        xmlBean.setName(descriptor.getName());
        xmlBean.setBean(descriptor, xStreamBeanPatternFactory);
        return xmlBean.getXml();
    }

    @Override
    public GeometryContainerDescriptor getDescriptorFromXml(String xml) {
        // Null or empty text gives null without touching XStream.
        if (xml == null || xml.length() == 0) {
            return null;
        }
        GCDescriptorXMLBean xmlBean = new GCDescriptorXMLBean();
        xmlBean.setXml(xml);
        return xmlBean.getBean(xStreamBeanPatternFactory);
    }

    @Override
    public Collection<GeometryContainerDescriptor> getDescriptors() {
        // A live view of the cache: later additions show through it, and removing from it removes
        // from the cache.
        return cache.values();
    }

    /**
     * Returns the map itself, so callers' changes alter this container's state.
     */
    public Map<String, GeometryContainerDescriptor> getCache() {
        return cache;
    }
}
