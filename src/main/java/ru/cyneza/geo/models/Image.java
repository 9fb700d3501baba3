/*
 * JPA entity describing a stored image by width, height, file name and content type; it holds no
 * image data of its own.
 */
package ru.cyneza.geo.models;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

import javax.persistence.Entity;

@Entity
public class Image extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive ints, so width and height default to 0 until set.
	 */
	private int width;

	private int height;

	private String fileName;

	private String contentType;

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

}
