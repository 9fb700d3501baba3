package ru.cyneza.geo.layers;

import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

/**
 * Слушатель менеджера слоев.
 */
public interface LayerManagerListener {

    /**
     * Меняется текущий выбранный слой.
     *
     * @param layer {@link Layer}
     */
    void layerChanged(Layer layer);

    /**
     * The whole list of layers after a change, not only the changed ones.
     */
    void layersChanged(List<Layer> layers);

    /**
     * Удаляем слой из менеджера
     *
     * @param layer {@link Layer}
     */
    void layerRemoved(Layer layer);

    /**
     * Изменяется видимость слоя
     *
     * @param layer {@link Layer}
     */
    void layerVisibilyChanged(Layer layer);

    /**
     * Изменяем стиль слоя
     *
     * @param l {@link Layer}
     */
    void layerStyleChanged(Layer l);

    /**
     * Загрузка размера карты.
     *
     * @param envelope {@link Envelope}
     */
    void envelopeLoaded(Envelope envelope);
}
