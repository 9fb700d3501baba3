package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.Transient;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Image kept in the file store; the bytes travel with the object only until the store has written them.
 */
@Entity
public class ImageInFS extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String contentType;

	/**
	 * Not persisted: a freshly loaded entity always has null bytes, whatever the file store holds.
	 */
	@Transient
	private byte[] bytes;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

}
