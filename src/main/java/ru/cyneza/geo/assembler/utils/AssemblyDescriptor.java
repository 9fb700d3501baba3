package ru.cyneza.geo.assembler.utils;

import ru.cyneza.geo.models.layers.LayerDescriptor;

/**
 * Описатель слоя для геометрий, которые читает сборщик: стилей и контейнеров у него нет.
 */
public class AssemblyDescriptor extends LayerDescriptor {
    /**
     * Fixed so serialized descriptors stay readable after a recompile.
     */
    private static final long serialVersionUID = 1L;
}
