/*
 * JPA entity describing a map layer: its name, the names of its style and geometry container,
 * flags, an optional direction layer id and an optional full extent held as four nullable
 * coordinates. The style and the geometry container are kept by name and looked up through
 * transient StyleContainer and GDContainer objects, which must be set before getStyleObject or
 * getGeometryContainerDesciptor is called. write and read convert the persisted fields to and from
 * a binary stream in a fixed order.
 */
package ru.cyneza.geo.models.layers;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;
import com.vividsolutions.jts.geom.Envelope;

import java.io.IOException;

import javax.persistence.Entity;

import ru.cyneza.container.serial.stream.DataInputStream;
import ru.cyneza.container.serial.stream.DataOutputStream;
import ru.cyneza.container.serial.stream.ReadableBean;
import ru.cyneza.container.serial.stream.WriteableBean;
import ru.cyneza.geo.models.layers.container.GDContainer;
import ru.cyneza.geo.models.layers.container.StyleContainer;

@Entity
public class LayerDescriptor extends EntityBeanSeq implements WriteableBean, ReadableBean {

    private String name;
    private String style;
    private String geometryContainer;
    /**
     * Java-transient, so JPA does not persist these and the stream methods skip them; a loaded or
     * read descriptor has no containers until setStyleContainer and setGdContainer are called.
     */
    private transient StyleContainer styleContainer;
    private transient GDContainer gdContainer;
    /**
     * Primitive flags, all false on a new descriptor.
     */
    private boolean selectable;
    private boolean active;
    private boolean direction;
    private boolean pseudo3DAllowed;
    private Long directionLayerId;
    /**
     * setFullExtent sets or clears all four bounds together; if any one is null, getFullExtent
     * returns null.
     */
    private Double extentMinX;
    private Double extentMaxX;
    private Double extentMinY;
    private Double extentMaxY;

    public LayerDescriptor() {}

    /**
     * Only the style container is supplied; gdContainer stays null until it is set.
     */
    public LayerDescriptor(StyleContainer styleContainer) {
        this.styleContainer = styleContainer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Style getStyleObject() {
        // Looks up the style by its stored name; with no StyleContainer set, this throws
        // NullPointerException.
        return styleContainer.getStyle(style);
    }

    public GeometryContainerDescriptor getGeometryContainerDesciptor() {
        // Looks up the descriptor by its stored name; with no GDContainer set, this throws
        // NullPointerException.
        return gdContainer.getDescriptor(geometryContainer);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDirection() {
        return direction;
    }

    public void setDirection(boolean direction) {
        this.direction = direction;
    }

    public Long getDirectionLayerId() {
        return directionLayerId;
    }

    public void setDirectionLayerId(Long directionLayerId) {
        this.directionLayerId = directionLayerId;
    }

    public StyleContainer getStyleContainer() {
        return styleContainer;
    }

    public void setStyleContainer(StyleContainer styleContainer) {
        this.styleContainer = styleContainer;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public GDContainer getGdContainer() {
        return gdContainer;
    }

    public void setGdContainer(GDContainer gdContainer) {
        this.gdContainer = gdContainer;
    }

    public void setGeometryContainer(String geometryContainer) {
        this.geometryContainer = geometryContainer;
    }

    public boolean isPseudo3DAllowed() {
        return pseudo3DAllowed;
    }

    public void setPseudo3DAllowed(boolean pseudo3DAllowed) {
        this.pseudo3DAllowed = pseudo3DAllowed;
    }

    public String getStyle() {
        return style;
    }

    public String getGeometryContainer() {
        return geometryContainer;
    }

    public Double getExtentMaxX() {
        return extentMaxX;
    }

    public Double getExtentMinX() {
        return extentMinX;
    }

    public Double getExtentMaxY() {
        return extentMaxY;
    }

    public Double getExtentMinY() {
        return extentMinY;
    }

    public void setExtentMaxX(Double extentMaxX) {
        this.extentMaxX = extentMaxX;
    }

    public void setExtentMaxY(Double extentMaxY) {
        this.extentMaxY = extentMaxY;
    }

    public void setExtentMinX(Double extentMinX) {
        this.extentMinX = extentMinX;
    }

    public void setExtentMinY(Double extentMinY) {
        this.extentMinY = extentMinY;
    }

    public Envelope getFullExtent() {
        // All four bounds must be present; a single missing bound gives null rather than a partial
        // envelope. The JTS Envelope constructor takes x1, x2, y1, y2, hence the order minX, maxX,
        // minY, maxY.
        if (getExtentMinX() != null && getExtentMinY() != null && getExtentMaxX() != null && getExtentMaxY() != null) {
            return new Envelope(getExtentMinX(), getExtentMaxX(), getExtentMinY(), getExtentMaxY());
        } else {
            return null;
        }
    }

    public void setFullExtent(Envelope fullExtent) {
        // A null reference, or a JTS null envelope with no extent such as one from new Envelope(),
        // clears all four bounds, so getFullExtent later returns null.
        if (fullExtent == null || fullExtent.isNull()) {
            setExtentMinX(null);
            setExtentMaxX(null);
            setExtentMinY(null);
            setExtentMaxY(null);
        } else {
            // Example: an envelope spanning (10, 5) to (20, 8) stores minX 10, maxX 20, minY 5,
            // maxY 8, and getFullExtent rebuilds Envelope(10, 20, 5, 8).
            setExtentMinX(fullExtent.getMinX());
            setExtentMaxX(fullExtent.getMaxX());
            setExtentMinY(fullExtent.getMinY());
            setExtentMaxY(fullExtent.getMaxY());
        }

    }

    /**
     * Field order here must match read() exactly, since the stream holds no names. A null Long or
     * Double field, such as a layer with no extent, is written as the stream's null mark and read back as null.
     */
    @Override
    public void write(DataOutputStream stream) throws IOException {
        // The transient containers are not written, so whoever reads the descriptor back must
        // attach them again.
        stream.writeLong(getId());
        stream.writeUTF(name);
        stream.writeUTF(style);
        stream.writeUTF(geometryContainer);
        stream.writeBoolean(selectable);
        stream.writeBoolean(active);
        stream.writeBoolean(direction);
        stream.writeBoolean(pseudo3DAllowed);
        stream.writeLong(directionLayerId);
        stream.writeDouble(extentMinX);
        stream.writeDouble(extentMaxX);
        stream.writeDouble(extentMinY);
        stream.writeDouble(extentMaxY);

    }

    @Override
    public void read(DataInputStream stream) throws IOException {
        // Each read must match the write at the same position; swapping two reads of the same
        // type, for example minX and maxX, would silently exchange the values with no error.
        setId(stream.readLong());
        name = stream.readUTF();
        style = stream.readUTF();
        geometryContainer = stream.readUTF();
        selectable = stream.readBoolean();
        active = stream.readBoolean();
        direction = stream.readBoolean();
        pseudo3DAllowed = stream.readBoolean();
        directionLayerId = stream.readLong();
        extentMinX = stream.readDouble();
        extentMaxX = stream.readDouble();
        extentMinY = stream.readDouble();
        extentMaxY = stream.readDouble();
    }
}
