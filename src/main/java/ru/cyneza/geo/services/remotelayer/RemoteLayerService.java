package ru.cyneza.geo.services.remotelayer;

import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

import ru.cyneza.geo.geom.Geometry;

/**
 * Every geometry operation is addressed by the layer id passed as its first argument.
 */
public interface RemoteLayerService {

    public static final String LAYER_NAME_TAG = "LAYER_NAME";
    
    public static final String SUCCESS = "SUCCESS";

    public static final String ERROR_MESSAGE = "ERROR_MESSAGE";

    public static final String GEOMETRY_CONTAINER = "GEOMETRY_CONTAINER";

    /**
     * выдает описатель для адреса удаленнного слоя.
     */
    public byte[] getRemoteLayerDescriptor(byte[] serviceFullAddress);

    void addGeometry(long id, Geometry<?> geom);

    void addGeometryId(long id, Geometry<?> geom, long dbId);

    Envelope getFullExtent(long id);

    List<Geometry<?>> getGeometries(long id);

    List<Geometry<?>> getRenderableGeometries(long id);

    int getSRID(long id);

    /**
     * Returns the geometries of the layer that fall within the given envelope.
     */
    List<Geometry<?>> query(long id, Envelope queryEnvelope);

    void rebuildIndex(long id);

    void removeGeometry(long id, Geometry<?> geom);

    void setGeometries(long id, List<Geometry<?>> geoms);

    /**
     * обновляет геометрию.
     * При этом обновляется все кроме данных идентифицирующая геометрию: этот id и dbId геометрии
     * @param id инетификатор слоя
     * @param geom геометрия
     */
    void updateGeometry(long id, Geometry<?> geom);
    
    /**
     * обновляет геометрию.
     * При этом обновляется только данные идентифицирующие геометрию: этот id и/или dbId геометрии
     * @param id инетификатор слоя
     * @param geom геометрия
     */
    void updateGeometryMetadata(long id, Geometry<?> geom);

}
