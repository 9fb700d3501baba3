/*
 * Keeps every layer's geometries in one file as a map from layer id to lists of flat Object
 * arrays, built and read back by Persister and written or read by Serializer with the storage's
 * password and compression setting. Loading rebuilds the in-memory map and index; saving rewrites
 * the whole file from all layers.
 */
package ru.cyneza.geo.container.geometry.light;

import com.vividsolutions.jts.index.strtree.STRtree;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.cryptography.PasswordGenerator;
import ru.cyneza.geo.container.geometry.AbstractGeometryStorage;
import ru.cyneza.geo.container.geometry.serialize.SerializeGeometryStorage;
import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.render.JMap;

@Deprecated
public class LightGeometryStorage extends AbstractGeometryStorage {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private boolean useCompression = false;

    public LightGeometryStorage() {

    }

    public LightGeometryStorage(String fileName) {
        setFileName(fileName);
    }

    @Override
    protected boolean doRealLoadGeometry() {
        // The empty map is installed before anything is read, so a missing file leaves an empty
        // storage and the method returns false; the map is then filled in place, so the installed
        // reference sees the loaded layers.
        Map<Long, List<Geometry<?>>> created = new HashMap<Long, List<Geometry<?>>>();
        setAllGeometry(created);
        File inputFile = new File(getFileName());
        if (!inputFile.exists()) {
            return false;
        }
        Serializer serializer = new Serializer(useCompression);
        Persister persister = new Persister();
        // Each value holds one array per geometry in the Persister layout; corrupt WKB inside an
        // array surfaces as IllegalStateException from materialize.
        Map<Long, List<Object[]>> loaded = (Map<Long, List<Object[]>>) serializer.deSerialize(getFileName(), password);
        for (Long id: loaded.keySet()) {
            List<Geometry<?>> layer = new ArrayList<Geometry<?>>();
            created.put(id, layer);
            for (Object[] flat: loaded.get(id)) {
                Geometry<?> geom = persister.materialize(flat);
                layer.add(geom);
            }
        }
        try {
            try {
                // A failed index rebuild is only logged; the geometries stay loaded and the load
                // still counts as successful.
                rebuildIndex();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            return true;
        } finally {

        }
    }

    @Override
    public void removeAndSaveGeometry() {
        Persister persister = new Persister();
        Serializer serializer = new Serializer(useCompression);
        Map<Long, List<Object[]>> toSave = new HashMap<Long, List<Object[]>>();
        // Every layer is flattened, not only changed ones, and the file is overwritten with the
        // result.
        for (Long id: getAllGeometry().keySet()) {
            List<Object[]> layer = new ArrayList<Object[]>();
            toSave.put(id, layer);

            for (Geometry<?> geom: (List<Geometry<?>>) (List) getAllGeometry().get(id)) {
                Object[] flat = persister.flat(geom);
                layer.add(flat);
            }
        }

        serializer.serialize(getFileName(), toSave, password);
    }

    @Override
    public void saveShapeSemantik(Geometry<?> shape) {
        // Any single-shape change triggers a full rewrite of the file.
        removeAndSaveGeometry();
    }

    /**
     * Converts a SerializeGeometryStorage file into this format in a new file beside it, using the
     * same generated password for both. Before saving, each layer gets a temporary STRtree so
     * JMap.calculateOptimizeSwitchColor is given the layer together with a spatial index over it.
     */
    public static void main(String[] args) {
        SerializeGeometryStorage ss = new SerializeGeometryStorage("var/gis.geometry.bin");
        ss.setPassword(new PasswordGenerator().generate(7385965, 8));
        ss.invokeLoadGeometryAndWait();
        LightGeometryStorage ls = new LightGeometryStorage("var/gis.geometry.bin.new");
        ls.setPassword(new PasswordGenerator().generate(7385965, 8));
        for (Long id: ss.getAllGeometry().keySet()) {
            List<Geometry<?>> layer = (List) ss.getAllGeometry().get(id);
            STRtree index = new STRtree();
            for (Geometry<?> geometry: layer) {
                index.insert(geometry.getEnvelope(), geometry);
            }
            JMap.calculateOptimizeSwitchColor(layer, index);
        }
        ls.setAllGeometry(ss.getAllGeometry());
        ls.removeAndSaveGeometry();
    }

    public void setUseCompression(boolean useCompression) {
        this.useCompression = useCompression;
    }

    public boolean isUseCompression() {
        return useCompression;
    }
}
