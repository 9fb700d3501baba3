/*
 * Pairs a layer name with a geometry layer id and serializes them as a UTF string followed by a
 * long. The package-private no-argument constructor lets LayersLinks create empty links and fill
 * them with read.
 */
package ru.cyneza.geo.layers.container;

import java.io.IOException;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;

public class LayerLink implements WriteableBean, ReadableBean {
    protected String layerName;
    protected long geometriesLayerId;

    LayerLink() {
    }

    public LayerLink(String layerName, long geometriesLayerId) {
        this.layerName = layerName;
        this.geometriesLayerId = geometriesLayerId;
    }

    public String getLayerName() {
        return layerName;
    }

    public long getGeometriesLayerId() {
        return geometriesLayerId;
    }

    @Override
    public void write(DataOutputStream stream) throws IOException {
        stream.writeUTF(layerName);
        stream.writeLong(geometriesLayerId);
    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // Must read in the same order write uses, string then long, or the fields are misaligned.
        layerName = stream.readUTF();
        geometriesLayerId = stream.readLong();
    }
}
