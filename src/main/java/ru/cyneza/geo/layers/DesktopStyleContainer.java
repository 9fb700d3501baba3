/*
 * Keeps styles in memory, keyed by style name, and saves the whole map to one file with Java
 * serialization. The constructor loads the file when it exists, and the file is written again only
 * on saveAll. Styles can also be turned into XML text and back through a bean that uses the shared
 * XStream pattern factory.
 */
package ru.cyneza.geo.layers;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.cyneza.container.serial.objectcontainer.AbstractObjectContainer;
import ru.cyneza.container.serial.objectcontainer.JavaSerializeObjectContainer;
import ru.cyneza.geo.models.layers.LayerStyleXMLBean;
import ru.cyneza.geo.models.layers.Style;
import ru.cyneza.geo.models.layers.container.StyleContainer;
import ru.cyneza.geo.models.serialization.XStreamBeanPatternFactory;

public class DesktopStyleContainer implements StyleContainer {

    protected Map<String, Style> cache = new HashMap<String, Style>();
    protected String fileName = null;

    public DesktopStyleContainer(String fileName) {
        this.fileName = fileName;
        loadAll();
    }

    protected void loadAll() {
        if (new File(fileName).exists()) {
            AbstractObjectContainer conatiner = createObjectContainer(AbstractObjectContainer.State.READ);
            try {
                // Replaces the map with the loaded object, so styles added earlier are dropped;
                // the file must hold a Map of styles.
                cache = (Map) conatiner.load();
            } finally {
                conatiner.close();
            }
        }
    }

    @Override
    public Style getStyle(String styleName) {
        return cache.get(styleName);
    }

    @Override
    public void addStyle(Style style) {
        // A style with the same name replaces the earlier one; the name is read only here, so
        // renaming the style later leaves it under its old key.
        cache.put(style.getStyleName(), style);
    }

    @Override
    public void removeStyle(String styleName) {
        cache.remove(styleName);
    }

    @Override
    public void saveAll() {
        AbstractObjectContainer objectContainer = createObjectContainer(AbstractObjectContainer.State.WRITE_CREATE_NEW);
        try {
            // The current map must be serializable, as the cast requires.
            objectContainer.save((Serializable) cache);
        } finally {
            objectContainer.close();
        }

    }

    public void setCache(Map<String, Style> cache) {
        this.cache = cache;
    }

    protected AbstractObjectContainer createObjectContainer(AbstractObjectContainer.State state) {
        JavaSerializeObjectContainer objectContainer = new JavaSerializeObjectContainer();
        objectContainer.setFileName(fileName);
        objectContainer.setState(state);
        objectContainer.setPassword(null);
        return objectContainer;
    }

    @Override
    public String getStyleXML(Style style) {
        if (style == null) {
            // A null style yields an empty string rather than null.
            return "";
        }
        LayerStyleXMLBean xmlBean = new LayerStyleXMLBean();
        xmlBean.setStyleName(style.getStyleName());
        xmlBean.setBean(style, XStreamBeanPatternFactory.getInstance());
        return xmlBean.getXml();
    }

    @Override
    public Style getStyleFromXml(String xml) {
        LayerStyleXMLBean xmlBean = new LayerStyleXMLBean();
        xmlBean.setXml(xml);
        return xmlBean.getBean(XStreamBeanPatternFactory.getInstance());
    }

}
