/*
 * JPA entity that describes a file by its format and size; only those two values go to the
 * database.
 */
package ru.cyneza.geo.models;

import javax.persistence.Entity;
import javax.persistence.Transient;

import com.googlecode.telvelix.models.jpa.EntityBeanSeq;

/**
 * File kept in the file store, known by its format and size.
 */
@Entity
public class FileInFS extends EntityBeanSeq {

	private static final long serialVersionUID = 1L;

	private String format;

	private long size;

	/**
	 * Transient, so the content is never written to this table and is null on a loaded instance
	 * until it is set in memory.
	 */
	@Transient
	private byte[] bytes;

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

}
