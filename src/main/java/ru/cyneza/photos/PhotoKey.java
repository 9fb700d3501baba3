/*
 * Serializable key of a photo: the id of a map object, a point on it and a file name, each a plain
 * property.
 */
package ru.cyneza.photos;

import java.io.Serializable;

/**
 * Ключ фотографий: объект карты, точка на нем и имя файла.
 */
public class PhotoKey implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long geoId;
	private String name;
	/**
	 * Boxed Float coordinates stay null until set, so a key may have no point.
	 */
	private Float x;
	private Float y;

	public Long getGeoId() {
		return geoId;
	}

	public void setGeoId(Long geoId) {
		this.geoId = geoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Float getX() {
		return x;
	}

	public void setX(Float x) {
		this.x = x;
	}

	public Float getY() {
		return y;
	}

	public void setY(Float y) {
		this.y = y;
	}
}
