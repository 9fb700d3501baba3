package ru.cyneza.geo.cad.tools;

import java.util.Collection;

import ru.cyneza.geo.geom.Geometry;

/**
 * Общий интерфейс для инструментов, результатом работы которых является группа геометрий.
 *
 */
public interface MultigeometryEditorTool extends EditorTool {

    /**
     * @deprecated Не имеет смысла.
     */
    @Override
    @Deprecated
    public Geometry<?> getGeometry();

    /**
     * Получение нарисованных геометрий
     *
     * @return вновь созданные геометрии.
     */
    public Collection<Geometry<?>> getGeometries();
}
