/*
 * Contract for a name-keyed store of geometry-container descriptors, covering lookup, add, remove,
 * bulk save and conversion of single descriptors to and from XML text.
 */
package ru.cyneza.geo.models.layers.container;

import java.util.Collection;

import ru.cyneza.geo.models.layers.GeometryContainerDescriptor;

public interface GDContainer {

    GeometryContainerDescriptor getDescriptor(String geometryContainer);

    void saveAll();

    void removeDescriptor(String name);

    void addDescriptor(GeometryContainerDescriptor descriptor);

    Collection<GeometryContainerDescriptor> getDescriptors();

    String getDescriptorXML(GeometryContainerDescriptor descriptor);

    GeometryContainerDescriptor getDescriptorFromXml(String xml);
}
