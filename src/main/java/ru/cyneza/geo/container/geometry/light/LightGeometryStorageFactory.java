/*
 * Builds LightGeometryStorage instances for one file, taken from the constructor or, when none was
 * given, from the 4geo.persistent.geometry.name system property read at each create call.
 */
package ru.cyneza.geo.container.geometry.light;

import ru.cyneza.geo.container.geometry.GeometryStorage;
import ru.cyneza.geo.container.geometry.GeometryStorageFactory;

@Deprecated
public class LightGeometryStorageFactory implements GeometryStorageFactory {

    private final String geometryFile;

    public LightGeometryStorageFactory() {
        this.geometryFile = null;
    }

    public LightGeometryStorageFactory(String geometryFile) {
        this.geometryFile = geometryFile;
    }

    @Override
    public GeometryStorage create() {
        // The interface method always creates an uncompressed storage.
        return create(false);
    }

    public GeometryStorage create(boolean useCompression) {
        String filename = geometryFile == null ? System.getProperty("4geo.persistent.geometry.name") : geometryFile;
        LightGeometryStorage result = new LightGeometryStorage(filename);
        result.setUseCompression(useCompression);
        // The password comes from the static getPassword, not from instance state.
        result.setPassword(getPassword());
        return result;
    }

    public static String getPassword() {
        return null;
    }

    public String getGeometryFile() {
        return geometryFile;
    }

}
