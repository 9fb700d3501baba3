package ru.cyneza.geo.layers;

import ru.cyneza.container.GeometryContainer;
import ru.cyneza.geo.models.layers.GeometryContainerDescriptor;
import ru.cyneza.geo.models.layers.LayerDescriptor;

public interface GeometryContainerProvider {


    /**
     * Проверяет, может ли провайдер создать контейнер для заданного дескриптора.
     *
     * @param descriptor {@link GeometryContainerDescriptor}
     * @return <code>true</code>, если провайдер обслуживает данный дескриптор
     */
    boolean isProviderFor(GeometryContainerDescriptor descriptor);

    /**
     * Возвращает {@link GeometryContainer} для заданного дескриптора слоя.
     *
     * @param descriptor {@link LayerDescriptor}
     * @return {@link GeometryContainer}
     */
    GeometryContainer getGeometryContainer(LayerDescriptor descriptor);
}
