/*
 * Vector layer that shows only the geometries whose id is in its elected list. Ids are added and
 * removed separately from the geometries themselves. Both query and getAllElectedGeometry filter
 * the layer's renderable geometries against that list on every call.
 */
package ru.cyneza.geo.layers;

import com.vividsolutions.jts.geom.Envelope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.cyneza.geo.geom.Geometry;
import ru.cyneza.geo.models.layers.LayerDescriptor;

/**
 * Слой для хранения выбранных ранее объектов
 */
public class ElectedVectorGeometryLayer extends VectorGeometryLayer implements ElectedLayer {

    /**
     * May hold duplicates: an id added twice stays elected after one removeElectedGeometry, since
     * remove(Object) deletes a single occurrence.
     */
    private final List<Long> electedGeometries = Collections.synchronizedList(new ArrayList<Long>());

    public ElectedVectorGeometryLayer(LayerDescriptor descriptor) {
        super(descriptor);
    }

    @Override
    public List<Geometry<?>> query(Envelope envelope) {
        List<Geometry<?>> approved = new ArrayList<Geometry<?>>();
        for (Geometry<?> g : getRenderableGeometries()) {
            // An elected id that matches no renderable geometry is simply ignored; each contains
            // check scans the whole list.
            if (electedGeometries.contains(g.getId()) && g.getEnvelope().intersects(envelope)) {
                approved.add(g);
            }
        }
        return approved;

    }

    @Override
    public void addElectedGeometry(Long id) {
        synchronized (electedGeometries) {
            electedGeometries.add(id);
        }
    }

    @Override
    public void removeAll() {
        synchronized (electedGeometries) {
            electedGeometries.clear();
        }
    }

    @Override
    public void removeElectedGeometry(Long id) {
        synchronized (electedGeometries) {
            // The Long parameter selects List.remove(Object), so this removes by value rather than
            // by index.
            electedGeometries.remove(id);
        }
    }

    @Override
    public List<Geometry<?>> getAllElectedGeometry() {
        List<Geometry<?>> approved = new ArrayList<Geometry<?>>();
        for (Geometry<?> g : getRenderableGeometries()) {
            if (electedGeometries.contains(g.getId())) {
                approved.add(g);
            }
        }
        return approved;
    }
}
