/*
 * JPA entity, with its identity inherited from EntityBeanSeq, that stores the settings of one
 * exportable map layer. It holds a layer name and a table name, an XML style, flags for active,
 * direction and selectable, a linked direction layer id, a drawing order and a layer type. Every
 * accessor only reads or writes its own field; no method checks values or ties fields together.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class RSExportLayer extends EntityBeanSeq {

    private String layerName;
    private String tableName;
    /**
     * The style is mapped to a non-null column of length 8092; nothing in this class checks the
     * length before saving.
     */
    @Column(nullable = false, length = 8092)
    private String styleXML;
    private boolean active;
    private boolean direction;
    /**
     * This is a boxed Long, so it may be null, unlike the primitive flags and zorder, which
     * default to false and 0.
     */
    private Long directionLayerId;
    private boolean selectable;
    private int zorder;
    /**
     * Stored in the column layer_type rather than in a column named type.
     */
    @Column(name = "layer_type")
    private String type;
    /**
     * The column name is given explicitly as ispseudo3dallowed.
     */
    @Column(name = "ispseudo3dallowed")
    private boolean pseudo3DAllowed;

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getStyleXML() {
        return styleXML;
    }

    public void setStyleXML(String styleXML) {
        this.styleXML = styleXML;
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

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setZorder(int zorder) {
        this.zorder = zorder;
    }

    public int getZorder() {
        return zorder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPseudo3DAllowed() {
        return pseudo3DAllowed;
    }

    public void setPseudo3DAllowed(boolean pseudo3DAllowed) {
        this.pseudo3DAllowed = pseudo3DAllowed;
    }

}
