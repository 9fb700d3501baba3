/*
 * Abstract entity that stores an object as XML text in the xml_data column and keeps the rebuilt
 * object in a transient cache. getBean parses the XML on its first call through a BeanFactory,
 * after the subclass registers its aliases on that factory. setBean writes the XML through a
 * PatternFactory, and setXml clears the cache so the next getBean parses again. All subclasses
 * share one table under single-table inheritance.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.models.serialization.BeanFactory;
import ru.cyneza.geo.models.serialization.PatternFactory;

/**
 * Simple entity bean which can be serialized to XML. Next properties can be customized: Class name, bean field names.
 *
 * @param <T> type of associated bean
 *
 */
@Entity
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
public abstract class XMLEntityBean<T> extends EntityBeanSeq {

    private final transient Logger logger = LoggerFactory.getLogger(getClass());
    @Column(name = "xml_data", nullable = false, length = 8092)
    private String xml;
    /**
     * Transient cache that is not saved; null means the XML has not been parsed yet or the cache
     * was cleared by setXml.
     */
    transient T bean;

    protected abstract void setAliases(BeanFactory<String> beanFactory);

    protected abstract void setAliases(PatternFactory<String> patternFactory);

    /**
     * A failed parse is logged and returns null without caching, so each later call tries again;
     * once a parse succeeds, factories passed in later calls are ignored.
     */
    public T getBean(BeanFactory<String> beanFactory) {
        if (bean == null) {
            try {
                setAliases(beanFactory);
                bean = (T) beanFactory.fromPattern(xml);
            } catch (Exception e) {
                logger.error("Cast class exception", e);
                return null;
            }
        }
        return bean;
    }

    /**
     * On success the setXml call clears the bean cache again, so the next getBean parses the new
     * XML. If conversion throws, the error is logged, the old XML stays, and the field keeps the
     * new object.
     */
    public void setBean(T bean, PatternFactory<String> patternFactory) {
        try {
            this.bean = bean;
            setAliases(patternFactory);
            setXml(patternFactory.toPattern(bean));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.bean = null;
        this.xml = xml;
    }

    @Override
    public String toString() {
        // Shows only the cached object; until getBean succeeds it returns a fixed message.
        if (bean != null) {
            return bean.toString();
        } else {
            return "Method getBean() not invoked";
        }
    }
}
