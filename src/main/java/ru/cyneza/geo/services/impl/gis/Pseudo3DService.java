package ru.cyneza.geo.services.impl.gis;

/**
 * Builds the pseudo-3D layers for the geo object this service was set up for.
 */
public interface Pseudo3DService {
    /**
     * Создание 3D слоев псевдопроекции для текущего GEO объекта
     *
     * @return true после создания слоев
     */
    public boolean create3DLayers();
}
