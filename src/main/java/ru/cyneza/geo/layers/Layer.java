package ru.cyneza.geo.layers;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Font;
import java.util.List;

import ru.cyneza.container.GeometryContainer;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.models.layers.LayerDescriptor;
import ru.cyneza.geo.models.layers.Style;

/**
 * Слой, который хранит все используемые объекты
 */
public interface Layer {

    /**
     * Дескриптор слоя.
     *
     * @return {@link LayerDescriptor}
     */
    LayerDescriptor getLayerDescriptor();

    /**
     * Replaces the descriptor describing this layer.
     */
    void setLayerDescriptor(LayerDescriptor layerDescriptor);

    /**
     * Перестраивает индекс слоя
     */
    void rebuildIndex();

    /**
     * Возвращает все геометрии, находящиеся внутри {@link Envelope} #envelope.
     *
     * @param envelope {@link Envelope}
     * @return {@link List} все геометрии, находящиеся внутри {@link Envelope}.
     */
    List<Geometry<?>> query(Envelope envelope);

    /**
     * Размер слоя - {@link Envelope} который хранит в себе габариты всех объектов слоя.
     *
     * @return {@link Envelope}
     */
    Envelope getFullExtent();

    /**
     * Добавляет геометрию в слой.
     *
     * @param g {@link Geometry}
     */
    void addGeometry(Geometry<?> g);

    /**
     * Добавляет {@link Geometry} в заданный слой с заданным id
     *
     * @param g  {@link Geometry}
     * @param id идентификатор
     */
    void addGeometry(Geometry<?> g, long id);

    /**
     * Возвращает геометрии слоя, которые мы можем отобразить в данный момент.
     * То есть все геометрии лежащие в рисуемой области.
     *
     * @return {@link List} геометрий слоя.
     */
    List<Geometry<?>> getRenderableGeometries();

    /**
     * Возвращает все геометрии слоя.
     *
     * @return {@link List} геометрий слоя.
     */
    List<Geometry<?>> getGeometries();

    /**
     * Replaces the layer's whole geometry list.
     */
    void setGeometries(List<Geometry<?>> geometries);

    /**
     * Удаляет заданную геометрию из слоя.
     *
     * @param g {@link Geometry}
     */
    void removeGeometry(Geometry<?> g);

    /**
     * Возвращает {@link GeometryContainer}, то есть типо места хранения геометрии данного слоя.
     *
     * @return {@link GeometryContainer}
     */
    GeometryContainer getGeometryContainer();

    /**
     * Устанавливает {@link GeometryContainer}
     *
     * @param container {@link GeometryContainer}
     */
    void setGeometryContainer(GeometryContainer container);

    /**
     * Возвращает {@link Style} стиль отображения объектов данного слоя.
     *
     * @return {@link Style}
     */
    Style getStyle();

    /**
     * Возвращает шрифт для рисования лейблов из стиля отображения объектов данного слоя.
     *
     * @return {@link Font}
     */
    Font getFontForCurrentRate();

    /**
     * Видимость слоя.
     *
     * @return {@code true}, если слой видим.
     */
    boolean isVisible();

    /**
     * Устанавливает видимость слоя.
     *
     * @param visible {@code true}, чтобы показать слой.
     */
    void setVisible(boolean visible);

    /**
     * Обновляет геометрию в слое.
     *
     * @param geometry {@link Geometry}
     */
    void updateGeometry(Geometry<?> geometry);

    /**
     * Включает режим псевдо 3D.
     *
     * @param horizontalAngle горизонтальный угол
     * @param verticalAngle   вертикальный угол
     */
    void enablePseudo3D(double horizontalAngle, double verticalAngle);

    /**
     * Выключение режима (pseudo3D).
     *
     * @see #enablePseudo3D(double horizontalAngle, double verticalAngle)
     */
    void disablePseudo3D();

    /**
     * Включен ли режим псевдо 3D.
     *
     * @return {@code true}, если режим включен
     */
    boolean isPseudo3D();
}
