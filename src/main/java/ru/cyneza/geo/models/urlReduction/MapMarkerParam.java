/*
 * Entity holding one map marker's latitude, longitude, style string, text, marker url and optional
 * zoom; the accessors copy values in and out with no checks.
 */
package ru.cyneza.geo.models.urlReduction;

import javax.persistence.Entity;
import javax.persistence.Lob;

import org.hibernate.annotations.Type;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Map marker saved for a short link: position, zoom, style and text.
 */
@Entity
public class MapMarkerParam extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive doubles, as is lon, so an unset position reads as 0, not null.
	 */
	private double lat;

	private double lon;

	private String style;

	/**
	 * A text column lets the marker text run past an ordinary string column length.
	 */
	@Lob
	@Type(type = "org.hibernate.type.TextType")
	private String text;

	private String markerUrl;

	/**
	 * Boxed, so a marker may have no zoom (null).
	 */
	private Integer zoom;

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getMarkerUrl() {
		return markerUrl;
	}

	public void setMarkerUrl(String markerUrl) {
		this.markerUrl = markerUrl;
	}

	public Integer getZoom() {
		return zoom;
	}

	public void setZoom(Integer zoom) {
		this.zoom = zoom;
	}

}
