/*
 * Keeps geometry container descriptors in memory, keyed by name, and stores the whole map in one
 * file with Java serialization. The constructor loads the file if it exists. Edits change only the
 * map, and nothing reaches disk until saveAll overwrites the file. Descriptors can also be
 * converted to and from XML text, separately from the map.
 */
package ru.cyneza.geo.layers;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import ru.cyneza.container.serial.objectcontainer.AbstractObjectContainer;
import ru.cyneza.container.serial.objectcontainer.JavaSerializeObjectContainer;
import ru.cyneza.geo.models.layers.GCDescriptorXMLBean;
import ru.cyneza.geo.models.layers.GeometryContainerDescriptor;
import ru.cyneza.geo.models.layers.container.GDContainer;
import ru.cyneza.geo.models.serialization.XStreamBeanPatternFactory;

public class DesktopGDContainer implements GDContainer {

    /**
     * Replaced wholesale by loadAll or setCache; names are unique, so adding a descriptor with an
     * existing name replaces the old one.
     */
    protected Map<String, GeometryContainerDescriptor> cache = new HashMap<String, GeometryContainerDescriptor>();
    protected String fileName = null;

    public DesktopGDContainer(String fileName) {
        this.fileName = fileName;
        loadAll();
    }

    @Override
    public void addDescriptor(GeometryContainerDescriptor desctiprtor) {
        cache.put(desctiprtor.getName(), desctiprtor);
    }

    @Override
    public GeometryContainerDescriptor getDescriptor(String geometryContainer) {
        return cache.get(geometryContainer);
    }

    @Override
    public void removeDescriptor(String name) {
        cache.remove(name);
    }

    protected void loadAll() {
        if (new File(fileName).exists()) {
            AbstractObjectContainer conatiner = createObjectContainer(AbstractObjectContainer.State.READ);
            try {
                // The loaded object replaces the map reference and discards anything added before;
                // a file holding something other than a Map fails with ClassCastException.
                cache = (Map) conatiner.load();
            } finally {
                conatiner.close();
            }
        }
    }

    @Override
    public void saveAll() {
        AbstractObjectContainer objectContainer = createObjectContainer(AbstractObjectContainer.State.WRITE_CREATE_NEW);
        try {
            // The cast needs the current map to be serializable; the default HashMap is, and any
            // map passed to setCache must be too.
            objectContainer.save((Serializable) cache);
        } finally {
            objectContainer.close();
        }

    }

    protected AbstractObjectContainer createObjectContainer(AbstractObjectContainer.State state) {
        JavaSerializeObjectContainer objectContainer = new JavaSerializeObjectContainer();
        objectContainer.setFileName(fileName);
        objectContainer.setState(state);
        objectContainer.setPassword(null);
        return objectContainer;
    }

    @Override
    public String getDescriptorXML(GeometryContainerDescriptor desctiprtor) {
        // A null descriptor gives an empty string, while the reverse conversion turns null or
        // empty text into null.
        if (desctiprtor == null) {
            return "";
        }

        GCDescriptorXMLBean xmlBean = new GCDescriptorXMLBean();
        xmlBean.setName(desctiprtor.getName());
        xmlBean.setBean(desctiprtor, XStreamBeanPatternFactory.getInstance());
        return xmlBean.getXml();
    }

    @Override
    public GeometryContainerDescriptor getDescriptorFromXml(String xml) {
        if (xml == null || xml.length() == 0) return null;
        GCDescriptorXMLBean xmlBean = new GCDescriptorXMLBean();
        xmlBean.setXml(xml);
        return xmlBean.getBean(XStreamBeanPatternFactory.getInstance());
    }

    @Override
    public Collection<GeometryContainerDescriptor> getDescriptors() {
        // A view of the current map; after loadAll or setCache, a view returned earlier still
        // points at the old map.
        return cache.values();
    }

    public void setCache(Map<String, GeometryContainerDescriptor> cache) {
        this.cache = cache;
    }

}
