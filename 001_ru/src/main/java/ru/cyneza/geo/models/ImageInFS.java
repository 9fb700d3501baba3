package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.Transient;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

@Entity
public class ImageInFS extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String contentType;

	private int width;

	private int height;

	@Transient
	private byte[] bytes;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

}
