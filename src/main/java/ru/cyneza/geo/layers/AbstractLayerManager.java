/*
 * Base layer manager that holds the selected layer, the listeners and the geometry container
 * providers. Subclasses change state and then call the protected fire methods, which notify each
 * listener in registration order on the calling thread. createGeometryContainer asks the providers
 * in the order they were added.
 */
package ru.cyneza.geo.layers;

import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.container.GeometryContainer;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.LayerGroup;

public abstract class AbstractLayerManager implements LayerManager {

    private static final Logger logger = LoggerFactory.getLogger(AbstractLayerManager.class);

    /**
     * Выбранный слой
     */
    protected Layer selected;

    /**
     * Список слушателей
     */
    protected final List<LayerManagerListener> listeners = new ArrayList();
    /**
     * When several providers accept the same descriptor, the one added earliest wins.
     */
    protected final List<GeometryContainerProvider> containerProviders = new ArrayList();

    /**
     * Создается {@link GeometryContainer} для заданного слоя через первый подходящий {@link GeometryContainerProvider}.
     *
     * @param descriptor {@link LayerDescriptor} слоя
     * @return {@link GeometryContainer} или {@code null}, если его не удалось создать
     */
    protected GeometryContainer createGeometryContainer(LayerDescriptor descriptor) {
        // A layer without a container descriptor gets null and no provider is asked; the
        // descriptor argument itself must be non-null.
        if (descriptor.getGeometryContainerDesciptor() == null) {
            return null;
        }
        for (GeometryContainerProvider gcp : containerProviders) {
            if (gcp.isProviderFor(descriptor.getGeometryContainerDesciptor())) {
                // A provider that throws is logged and skipped, and the next matching provider is
                // tried; null comes back only when none matches or every match fails.
                try {
                    return gcp.getGeometryContainer(descriptor);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return null;
    }

    @Override
    public Layer getSelectedLayer() {
        return selected;
    }

    @Override
    public void setSelectedLayer(Layer selected) {
        // Compares by reference, so selecting the same layer again fires nothing, while any other
        // value, null included, is stored and announced.
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        fireSelectedChange();
    }

    /**
     * Оповещает слушателей о смене выбранного слоя
     */
    protected void fireSelectedChange() {
        // A listener that adds or removes listeners inside its callback makes this loop, like
        // every fire loop here, throw ConcurrentModificationException.
        for (LayerManagerListener l : listeners) {
            // Uses the getter rather than the field, so a subclass override decides what listeners
            // receive.
            l.layerChanged(getSelectedLayer());
        }
    }

    protected void fireLayersChanged(List<Layer> layers) {
        for (LayerManagerListener l : listeners) {
            l.layersChanged(layers);
        }
    }

    /**
     * Оповещает слушателей об изменении видимости слоя
     *
     * @param layer слой
     */
    protected void fireLayerVisibilyChanged(Layer layer) {
        for (LayerManagerListener l : listeners) {
            l.layerVisibilyChanged(layer);
        }
    }

    /**
     * Оповещает слушателей об удалении слоя
     *
     * @param layer удаленный слой
     */
    protected void fireLayerRemoved(Layer layer) {
        for (LayerManagerListener l : listeners) {
            l.layerRemoved(layer);
        }
    }

    /**
     * Оповещает слушателей о загрузке размера карты
     *
     * @param envelope {@link Envelope}
     */
    protected void fireEnvelopeLoaded(Envelope envelope) {
        for (LayerManagerListener l : listeners) {
            l.envelopeLoaded(envelope);
        }
    }

    @Override
    public void addListner(LayerManagerListener listner) {
        // Duplicates are kept and notified twice; removeListner drops only one occurrence, matched
        // by equals.
        listeners.add(listner);
    }

    @Override
    public void removeListner(LayerManagerListener listner) {
        listeners.remove(listner);
    }

    @Override
    public List<LayerManagerListener> getListners() {
        // The live list is returned, so edits made through it change who is notified.
        return listeners;
    }

    @Override
    public void addGeometryContainerProvider(GeometryContainerProvider gcp) {
        containerProviders.add(gcp);
    }

    @Override
    public void removeGeometryContainerProvider(GeometryContainerProvider gcp) {
        containerProviders.remove(gcp);
    }

    @Override
    public LayerGroup createLayerGroup() {
        // Position 0 is passed.
        return createLayerGroup(0);
    }

}
