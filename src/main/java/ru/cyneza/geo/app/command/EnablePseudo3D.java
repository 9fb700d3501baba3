package ru.cyneza.geo.app.command;

import ru.cyneza.geo.app.Application;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.layers.Layer;
import ru.cyneza.geo.layers.LayerManager;
import ru.cyneza.geo.render.JMap;

/**
 * Класс для отображения псевдо 3D на карте
 * метод getLoftX, getLoftY возвращает смещение на один этаж
 *
 */
public class EnablePseudo3D implements ActionCommand<Object> {

    // угол наклона в радианах (65 градусов)
    private final static float Z_ANGL = 1.134464F;

    /**
     * Computed once, when the class loads, from the global scale at that moment. Later scale
     * changes are not picked up.
     */
    @SuppressWarnings("MagicConstant")
    private final static float ONE_FLOR_HEIGHT = (float) (1.0 / JMap.getGlobalScale());

    /**
     * Per-floor offset: cos(65°) ≈ 0.423 and sin(65°) ≈ 0.906 times the floor height. For example,
     * with a global scale of 1 this gives about (0.42, 0.91).
     */
    public static float loftX = (float) Math.cos(Z_ANGL) * ONE_FLOR_HEIGHT;
    public static float loftY = (float) Math.sin(Z_ANGL) * ONE_FLOR_HEIGHT;

    @Override
    public void execute(Object object) {

        LayerManager layerManager = (LayerManager) Application.getBean("layerManager");
        JMap jMap = (JMap) Application.getBean("map");

        //инициация в логическом слое покрытия буффера изображения для 3D эффекта
        layerManager.enablePseudo3D(getLoftX(), getLoftY());

        //Пересчитываем размеры всех масштабируемых обектов в соответствии со старой или новой масштабной сеткой
        for (Layer layer : layerManager.getListAllLayers()) {
            // Only pseudo-3D layers that have renderable geometries are rescaled, both in plan and
            // in 3D, against the map's current rate and shift.
            if (layer.isPseudo3D() && layer.getRenderableGeometries() != null) {
                for (Geometry<?> geometry : layer.getRenderableGeometries()) {
                    geometry.rescale(jMap.getRate(), jMap.getWorldShiftX(), jMap.getWorldShiftY());
                    geometry.rescale3D(jMap.getRate(), jMap.getWorldShiftX(), jMap.getWorldShiftY());
                }
            }
        }

        //перерисовывем карту
        jMap.resetMap();
    }

    public static float getLoftX() {
        return loftX;
    }

    public static float getLoftY() {
        return loftY;
    }
}
