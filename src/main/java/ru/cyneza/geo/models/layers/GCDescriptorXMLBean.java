/*
 * JPA entity that stores GeometryContainerDescriptor objects as XML through XMLEntityBean, along
 * with a name. Both setAliases overrides register the same four descriptor classes under their
 * simple class names, so the bean factory and the pattern factory map identical element names to
 * identical classes.
 */
package ru.cyneza.geo.models.layers;

import javax.persistence.Entity;

import ru.cyneza.geo.models.XMLEntityBean;
import ru.cyneza.geo.models.serialization.BeanFactory;
import ru.cyneza.geo.models.serialization.PatternFactory;

@Entity
public class GCDescriptorXMLBean extends XMLEntityBean<GeometryContainerDescriptor> {

    private String name;

    /**
     * Keep this list and the PatternFactory list in step; a class added to only one would resolve
     * in one factory and not in the other.
     */
    @Override
    protected void setAliases(BeanFactory<String> factory) {
        factory.alias(GeometryContainerDescriptor.class.getSimpleName(), GeometryContainerDescriptor.class);
        factory.alias(DatabaseGCDescriptor.class.getSimpleName(), DatabaseGCDescriptor.class);
        factory.alias(PostgresGCDescriptor.class.getSimpleName(), PostgresGCDescriptor.class);
        factory.alias(GeometryStorageDescriptor.class.getSimpleName(), GeometryStorageDescriptor.class);
    }

    @Override
    protected void setAliases(PatternFactory<String> factory) {
        factory.alias(GeometryContainerDescriptor.class.getSimpleName(), GeometryContainerDescriptor.class);
        factory.alias(DatabaseGCDescriptor.class.getSimpleName(), DatabaseGCDescriptor.class);
        factory.alias(PostgresGCDescriptor.class.getSimpleName(), PostgresGCDescriptor.class);
        factory.alias(GeometryStorageDescriptor.class.getSimpleName(), GeometryStorageDescriptor.class);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
