/*
 * Embeddable value holding a map's extent as min and max corner coordinates, its maximum
 * resolution, a center point and a zoom level, stored as columns of whichever entity embeds it.
 * Every field is a nullable wrapper, so an unset value stays null rather than zero. clone gives a
 * field-by-field copy whose setters change only the copy.
 */
package ru.cyneza.geo.models.playbill;

import javax.persistence.Embeddable;

@Embeddable
public class MapInfo implements Cloneable {
    /**
     * Extent is two corners, min and max per axis; nothing here checks that min lies below max.
     */
    private Double mapMinX;
    private Double mapMinY;
    private Double mapMaxX;
    private Double mapMaxY;
    private Double maxResolution;
    private Double centerX;
    private Double centerY;
    /**
     * Whole-numbered, unlike the coordinates; null means no zoom was set.
     */
    private Integer zoom;

    @Override
    public MapInfo clone() {
        try {
            // Object.clone copies each reference, and since Double and Integer are immutable the
            // copy shares no changeable state.
            return (MapInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // This should never happen
            return null;
        }
    }

    public Double getMapMinX() {
        return mapMinX;
    }
    public void setMapMinX(Double mapMinX) {
        this.mapMinX = mapMinX;
    }
    public Double getMapMinY() {
        return mapMinY;
    }
    public void setMapMinY(Double mapMinY) {
        this.mapMinY = mapMinY;
    }
    public Double getMapMaxX() {
        return mapMaxX;
    }
    public void setMapMaxX(Double mapMaxX) {
        this.mapMaxX = mapMaxX;
    }
    public Double getMapMaxY() {
        return mapMaxY;
    }
    public void setMapMaxY(Double mapMaxY) {
        this.mapMaxY = mapMaxY;
    }
    public Double getMaxResolution() {
        return maxResolution;
    }
    public void setMaxResolution(Double maxResolution) {
        this.maxResolution = maxResolution;
    }
    public void setCenterX(Double centerX) {
        this.centerX = centerX;
    }
    public Double getCenterX() {
        return centerX;
    }
    public void setCenterY(Double centerY) {
        this.centerY = centerY;
    }
    public Double getCenterY() {
        return centerY;
    }
    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }
    public Integer getZoom() {
        return zoom;
    }
}
