/*
 * An ordered list of LayerLinks serialized as an int count followed by each link in turn. Lookup
 * by layer name is a linear scan.
 */
package ru.cyneza.geo.layers.container;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;

public class LayersLinks implements ReadableBean, WriteableBean {
    protected List<LayerLink> links = new ArrayList<LayerLink>();

    public boolean isEmpty() {
        // Also treats a null list as empty, so lookups return null instead of failing.
        return links == null || links.size() == 0;
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // Entries are appended to the current list, not replacing it. A stored count of 2, for
        // example, reads and adds two links after any already present.
        Integer size = stream.readInt();
        if (size != null) {
            for (int i = 0; i < size; i++) {
                LayerLink layerLink = new LayerLink();
                layerLink.read(stream);
                links.add(layerLink);
            }
        }
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeInt(links.size());
        for (LayerLink l : links) {
            l.write(stream);
        }
    }

    /**
     * Returns null when the list is empty or no name matches.
     */
    public Long getGeometryLayerId(String layerName) {
        if (isEmpty()) {
            return null;
        }
        for (LayerLink l : links) {
            // With duplicate names, the first link in list order wins.
            if (l.getLayerName().equals(layerName)) {
                return l.getGeometriesLayerId();
            }
        }
        return null;
    }

    public void add(LayerLink layerLink) {
        links.add(layerLink);
    }
}
