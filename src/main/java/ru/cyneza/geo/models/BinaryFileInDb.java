/*
 * JPA entity that stores a file's content in its own row, together with the content type and
 * extension needed to serve it back.
 */
package ru.cyneza.geo.models;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * Uploaded file kept in the database together with its content type and extension.
 */
@Entity
public class BinaryFileInDb extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String contentType;

	private String extension;

	/**
	 * Marked lazy so that rows can be listed without loading the content. For a basic field JPA
	 * treats this only as a hint, so whether it takes effect depends on the provider.
	 */
	@Basic(fetch = FetchType.LAZY)
	private byte[] bytes;

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

}
